/*
 * When an animation ends, clears the disappearing children left on each folder page, on the folder
 * view itself and on the owner's root layout; start and repeat do nothing.
 */
package si.dormetro.mymeasures;

import android.view.animation.Animation;

class FolderClearListener implements Animation.AnimationListener
{
	final FolderManipulate folder;

	FolderClearListener(FolderManipulate f)
	{
		folder = f;
	}
	
	@Override
	public void onAnimationEnd(Animation a)
	{
		for (int i=0; i<folder.pages.size(); i++)
			folder.pages.get(i).clearDisappearingChildren();
		folder.clearDisappearingChildren();
		folder.owner.rootLayout.clearDisappearingChildren();
	}

	@Override
	public void onAnimationRepeat(Animation a) {}

	@Override
	public void onAnimationStart(Animation a) {}

}
