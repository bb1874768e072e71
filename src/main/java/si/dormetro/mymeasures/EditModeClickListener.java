package si.dormetro.mymeasures;

import android.view.View;
import android.view.animation.AnimationUtils;

class EditModeClickListener implements View.OnClickListener
{
	private final FolderOptionsPanel menu;

	EditModeClickListener(FolderOptionsPanel folderOptionsPanel)
	{
		menu = folderOptionsPanel;
	}

	@Override
	public void onClick(View v)
	{
		// Child 1 is the edit layout, slid in from the right.
		menu.editMode = true;
		menu.flipper.setOutAnimation(AnimationUtils.loadAnimation(menu.context, R.anim.push_left_out_page));
		menu.flipper.setInAnimation(AnimationUtils.loadAnimation(menu.context, R.anim.push_left_in_page));
		menu.flipper.setDisplayedChild(1);

		// Pages are rebuilt before animations are cleared and the edit icons shown; edit mode then
		// starts with everything in storage marked as editing.
		menu.owner.folderView.rebuildPages();
		menu.owner.folderView.clearAllAnimations();
		menu.owner.folderView.showEditIcons();
		menu.owner.imageGrid.showDeleteButtons();
		menu.owner.storage.setAllEditing(true);
	}
}
