/*
 * Clears the owning FolderManipulate's dragging flag when the animation ends, which lets the next
 * drag move in FolderTouchListener play a new lift animation; start and repeat are ignored.
 */
package si.dormetro.mymeasures;

import android.view.animation.Animation;

class FolderDragStartEndListener
        implements Animation.AnimationListener {
    final FolderManipulate owner;

    FolderDragStartEndListener(FolderManipulate owner) {
        this.owner = owner;
    }

    public void onAnimationEnd(Animation animation) {
        this.owner.dragging = false;
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
