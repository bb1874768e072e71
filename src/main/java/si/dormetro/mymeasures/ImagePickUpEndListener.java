/*
 * Animation listener that clears the given ImageManipulate's isPickedUp flag when the animation
 * ends, and ignores the start and repeat events.
 */
package si.dormetro.mymeasures;

import android.view.animation.Animation;

class ImagePickUpEndListener implements Animation.AnimationListener
{
	final ImageManipulate image;

	ImagePickUpEndListener(ImageManipulate i)
	{
		image = i;
	}

	@Override
	public void onAnimationEnd(Animation a)
	{
		// The picked-up state lasts until this animation finishes.
		image.isPickedUp = false;
	}

	@Override
	public void onAnimationRepeat(Animation a) {}

	@Override
	public void onAnimationStart(Animation a) {}

}
