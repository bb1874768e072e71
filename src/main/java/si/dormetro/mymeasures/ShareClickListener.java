/*
 * Collects the share selection (checked images plus the items of each shared folder other than the
 * selected one) by the same rules updateShareButton counts with. It then hands the list to the
 * activity and opens the share dialog.
 */
package si.dormetro.mymeasures;

import android.view.View;

import java.util.ArrayList;

class ShareClickListener implements View.OnClickListener
{
	final FolderOptionsPanel menu;

	ShareClickListener(FolderOptionsPanel m)
	{
		menu = m;
	}

	@Override
	public void onClick(View v)
	{
		ArrayList<ImageItem> shares = new ArrayList<ImageItem>();
		for (ImageItem i : menu.owner.storage.images)
			if (i.checked)
				shares.add(i);
		for (int i=0; i<menu.owner.storage.folders.size(); i++)
		{
			// The comparison is by reference to folderView's selected item, so the selected
			// folder's items are never added here.
			if (menu.owner.storage.folders.get(i) != menu.owner.folderView.items.get(menu.owner.folderView.selectedIndex))
			{
				if (menu.owner.storage.folders.get(i).shared)
					shares.addAll(menu.owner.storage.folders.get(i).items);
			}
		}

		// Dialog 8 opens only if something was collected; its buttons act on the kept list.
		if (shares.size()!=0)
		{
			((AbstractMyMeasuresActivity)menu.context).shareItems = shares;
			((AbstractMyMeasuresActivity)menu.context).showDialog(AbstractMyMeasuresActivity.DIALOG_SHARE);
		}
	}
}
