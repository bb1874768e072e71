/*
 * When the refresh animation ends, reflows the image pages and then clears the animations; start
 * and repeat do nothing.
 */
package si.dormetro.mymeasures;

import android.view.animation.Animation;

class ImageRefreshListener implements Animation.AnimationListener
{
	final ImageManipulate image;

	ImageRefreshListener(ImageManipulate im)
	{
		image = im;
	}

	@Override
	public void onAnimationEnd(Animation a)
	{
		image.reflowPages();
		image.clearAnimations();
	}

	@Override
	public void onAnimationRepeat(Animation a) {}

	@Override
	public void onAnimationStart(Animation a) {}

}
