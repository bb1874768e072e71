/*
 * Enters share mode: sets shareMode, slides the options flipper left to the share page (child 2),
 * and refreshes the share button's count and colour.
 */
package si.dormetro.mymeasures;

import android.view.View;
import android.view.animation.AnimationUtils;

class ShareModeClickListener implements View.OnClickListener
{
	final FolderOptionsPanel menu;

	ShareModeClickListener(FolderOptionsPanel m)
	{
		menu = m;
	}

	@Override
	public void onClick(View v)
	{
		menu.shareMode = true;
		menu.flipper.setOutAnimation(AnimationUtils.loadAnimation(menu.context, R.anim.push_left_out_page));
		menu.flipper.setInAnimation(AnimationUtils.loadAnimation(menu.context, R.anim.push_left_in_page));
		menu.flipper.setDisplayedChild(2);
		// Called after the flip so the confirm label matches the current checks when the page
		// appears.
		menu.updateShareButton();
	}
}
