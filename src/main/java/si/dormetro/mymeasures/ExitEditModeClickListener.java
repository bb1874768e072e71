package si.dormetro.mymeasures;

import android.view.View;
import android.view.animation.AnimationUtils;

class ExitEditModeClickListener implements View.OnClickListener
{
	private final FolderOptionsPanel menu;

	ExitEditModeClickListener(FolderOptionsPanel m)
	{
		menu = m;
	}

	@Override
	public void onClick(View view)
	{
		// Returns to child 0, the main layout, sliding right to mirror entering edit mode.
		menu.editMode = false;
		menu.flipper.setOutAnimation(AnimationUtils.loadAnimation(menu.context, R.anim.push_right_out_page));
		menu.flipper.setInAnimation(AnimationUtils.loadAnimation(menu.context, R.anim.push_right_in_page));
		menu.flipper.setDisplayedChild(0);
		
		// Same rebuild as entering edit mode, but the edit icons are hidden and every editing mark
		// is cleared.
		menu.owner.folderView.rebuildPages();
		menu.owner.folderView.clearAllAnimations();
		menu.owner.folderView.hideEditIcons();
		menu.owner.imageGrid.hideDeleteButtons();
		menu.owner.storage.setAllEditing(false);
	}
}
