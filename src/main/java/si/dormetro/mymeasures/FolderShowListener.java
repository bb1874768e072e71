/*
 * When the show animation ends, clears the folder's idle animations and only then sets
 * layoutReady, so the layout counts as ready once the animation has finished.
 */
package si.dormetro.mymeasures;

import android.view.animation.Animation;

class FolderShowListener implements Animation.AnimationListener
{
	final FolderManipulate folder;

	FolderShowListener(FolderManipulate f)
	{
		folder = f;
	}

	@Override
	public void onAnimationEnd(Animation a)
	{
		folder.clearIdleAnimations();
		folder.layoutReady = true;
	}

	@Override
	public void onAnimationRepeat(Animation a) {}

	@Override
	public void onAnimationStart(Animation a) {}

}
