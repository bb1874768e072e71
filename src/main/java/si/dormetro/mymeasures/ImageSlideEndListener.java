package si.dormetro.mymeasures;

import android.view.animation.Animation;

class ImageSlideEndListener implements Animation.AnimationListener
{
	final ImageManipulate image;

	ImageSlideEndListener(ImageManipulate im)
	{
		image = im;
	}

	@Override
	public void onAnimationEnd(Animation a)
	{
		// layoutIdle becomes true only when the slide animation ends, not when it starts.
		image.layoutIdle = true;
	}

	@Override
	public void onAnimationRepeat(Animation a) {}

	@Override
	public void onAnimationStart(Animation a) {}

}
