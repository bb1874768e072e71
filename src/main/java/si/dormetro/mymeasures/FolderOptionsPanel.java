/*
 * Builds the three-page options bar inside the controller's flipper: a main page with new, share
 * and edit buttons, an edit page with a done button, and a share page with confirm and cancel
 * buttons. Each button gets a listener that holds this panel and reaches storage, views and the
 * flags through it. Those listeners flip pages and set editMode or shareMode. updateShareButton
 * recounts the share selection and relabels the confirm button; ShareModeClickListener calls it
 * when share mode opens.
 */
package si.dormetro.mymeasures;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

public class FolderOptionsPanel
{

	MainController owner;
	Context context;
	LinearLayout mainLayout;
	LinearLayout shareLayout;
	LinearLayout editLayout;
	ViewFlipper flipper;
	/**
	 * These flags are set by the mode listeners; this class only gives them their starting values.
	 */
	boolean editMode = false;
	boolean shareMode = false;

	Button newButton;
	Button editButton;
	Button shareButton;
	Button shareConfirmButton;
	Button shareCancelButton;
	Button editDoneButton;

	public FolderOptionsPanel(MainController controller)
	{
		owner = controller;
		context = owner.context;
		flipper = owner.optionsFlipper;

		LayoutInflater li = LayoutInflater.from(context);
		mainLayout = (LinearLayout)li.inflate(R.layout.folder_options_main, null);
		editLayout = (LinearLayout)li.inflate(R.layout.folder_options_edit, null);
		shareLayout = (LinearLayout)li.inflate(R.layout.folder_options_share, null);
		// The order of addView fixes the child indices the listeners pass to setDisplayedChild: 0
		// is main, 1 is edit and 2 is share.
		flipper.addView(mainLayout);
		flipper.addView(editLayout);
		flipper.addView(shareLayout);

		newButton = (Button)mainLayout.findViewById(R.id.ButtonOptionsNew);
		shareButton = (Button)mainLayout.findViewById(R.id.ButtonOptionsShare);
		editButton = (Button)mainLayout.findViewById(R.id.ButtonOptionsEdit);
		editDoneButton = (Button)editLayout.findViewById(R.id.ButtonEditDone);
		shareConfirmButton = (Button)shareLayout.findViewById(R.id.ButtonShareShare);
		shareCancelButton = (Button)shareLayout.findViewById(R.id.ButtonShareCancel);

		newButton.setOnClickListener(new ShowNewPhotoDialogClickListener(this));
		shareButton.setOnClickListener(new ShareModeClickListener(this));
		editButton.setOnClickListener(new EditModeClickListener(this));
		editDoneButton.setOnClickListener(new ExitEditModeClickListener(this));
		shareConfirmButton.setOnClickListener(new ShareClickListener(this));
		shareCancelButton.setOnClickListener(new CancelShareClickListener(this));
	}

	// Counts checked images plus the contents of shared folders other than the selected one
	public void updateShareButton()
	{
		int count = 0;
		for (ImageItem i : owner.storage.images)
			if (i.checked)
				count++;
		for (int i=0; i<owner.storage.folders.size(); i++)
		{
			// The comparison is by reference to the folder selected in folderView, so a shared
			// selected folder adds nothing. selectedIndex must be a valid index into
			// folderView.items.
			if (owner.storage.folders.get(i) != owner.folderView.items.get(owner.folderView.selectedIndex))
			{
				if (owner.storage.folders.get(i).shared)
					count += owner.storage.folders.get(i).items.size();
			}
		}
		// For example, two checked images and one other shared folder holding three items give
		// "Share (5)" on the blue background; a count of 0 gives the black one.
		shareConfirmButton.setText("Share ("+count+")");
		if (count == 0)
			shareConfirmButton.setBackgroundResource(R.drawable.black_button_menu);
		else
			shareConfirmButton.setBackgroundResource(R.drawable.blue_button_menu);
	}
}
