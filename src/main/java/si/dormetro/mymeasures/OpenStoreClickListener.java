/*
 * Dialog button listener that sends a click on any button to the activity's openStorePage.
 */
package si.dormetro.mymeasures;

import android.content.DialogInterface;

class OpenStoreClickListener implements DialogInterface.OnClickListener {
	final AbstractMyMeasuresActivity activity;

	OpenStoreClickListener(AbstractMyMeasuresActivity listActivity) {
		activity = listActivity;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		activity.openStorePage();
	}
}
