package si.dormetro.mymeasures;

import android.view.animation.Animation;

class ImageShowListener implements Animation.AnimationListener
{
	final ImageManipulate image;

	ImageShowListener(ImageManipulate im)
	{
		image = im;
	}

	@Override
	public void onAnimationEnd(Animation a)
	{
		// layoutIdle becomes true only when the show animation ends, not when it starts.
		image.layoutIdle = true;
	}

	@Override
	public void onAnimationRepeat(Animation a) {}

	@Override
	public void onAnimationStart(Animation a) {}

}
