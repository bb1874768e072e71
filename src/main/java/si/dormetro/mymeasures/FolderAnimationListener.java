/*
 * When the animation it listens to ends, stops every animation on the owning FolderManipulate and
 * then rebuilds its pages; start and repeat events are ignored.
 */
package si.dormetro.mymeasures;

import android.view.animation.Animation;

class FolderAnimationListener
        implements Animation.AnimationListener {
    final FolderManipulate owner;

    FolderAnimationListener(FolderManipulate owner) {
        this.owner = owner;
    }

    public void onAnimationEnd(Animation animation) {
        this.owner.clearAllAnimations();
        this.owner.rebuildPages();
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
