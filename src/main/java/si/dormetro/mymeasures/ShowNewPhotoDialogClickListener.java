/*
 * Opens the activity's new-photo dialog on click; the panel's context is cast to Activity, so it
 * must be one.
 */
package si.dormetro.mymeasures;

import android.app.Activity;
import android.view.View;

class ShowNewPhotoDialogClickListener implements View.OnClickListener
{
	final FolderOptionsPanel menu;

	ShowNewPhotoDialogClickListener(FolderOptionsPanel m)
	{
		menu = m;
	}

	@Override
	public void onClick(View v)
	{
		 ((Activity)menu.context).showDialog(AbstractMyMeasuresActivity.DIALOG_NEW_PHOTO);
	}
}
