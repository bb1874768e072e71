/*
 * Leaves share mode: slides the options flipper right back to the main page (child 0), hides the
 * share checks on checked images and the share icons on shared folders, then clears every folder's
 * shared flag and the activity's kept share list.
 */
package si.dormetro.mymeasures;

import android.view.View;
import android.view.animation.AnimationUtils;

class CancelShareClickListener implements View.OnClickListener
{
	final FolderOptionsPanel menu;

	CancelShareClickListener(FolderOptionsPanel m)
	{
		menu = m;
	}

	@Override
	public void onClick(View v)
	{
		menu.shareMode = false;
		menu.flipper.setOutAnimation(AnimationUtils.loadAnimation(menu.context, R.anim.push_right_out_page));
		menu.flipper.setInAnimation(AnimationUtils.loadAnimation(menu.context, R.anim.push_right_in_page));
		menu.flipper.setDisplayedChild(0);
		for (ImageItem i : menu.owner.storage.images)
			if (i.checked)
				i.hideShareCheck();
		for (FolderItem i : menu.owner.storage.folders)
			if (i.shared)
				i.hideShareIcon();
		// Runs after both loops, since they read the checked and shared flags that decide which
		// icons to hide.
		menu.owner.storage.setAllShared(false);
		// A list kept by a cancelled share dialog must not reach the editor's Export.
		((AbstractMyMeasuresActivity)menu.context).shareItems = null;
	}
}
