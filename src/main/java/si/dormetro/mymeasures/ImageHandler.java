/*
 * Dispatches work by message code: 0 reflows the image pages, 1 marks the layout idle, and 2
 * clears disappearing children on every page, the image view and the holder's root layout. Other
 * codes do nothing.
 */
package si.dormetro.mymeasures;

import android.os.Handler;
import android.os.Message;

class ImageHandler extends Handler
{
	final ImageManipulate image;

	ImageHandler(ImageManipulate i)
	{
		image = i;
	}

	@Override
	public void handleMessage(Message m)
	{
		switch (m.what)
		{
			case 0:
				image.reflowPages();
				break;
			case 1:
				image.layoutIdle = true;
				break;
			case 2:
				for (int i=0; i<image.pages.size(); i++)
					image.pages.get(i).clearDisappearingChildren();
				image.clearDisappearingChildren();
				image.holder.rootLayout.clearDisappearingChildren();
				break;
		}
	}
}
