package si.dormetro.mymeasures;

import android.content.DialogInterface;

class RefreshClickListener implements DialogInterface.OnClickListener {
	final AbstractMyMeasuresActivity activity;

	RefreshClickListener(AbstractMyMeasuresActivity listActivity) {
		activity = listActivity;
	}

	/**
	 * Any button opens the store page; whichButton is ignored.
	 */
	public void onClick(DialogInterface dialog, int whichButton) {
		activity.openStorePage();
	}
}
