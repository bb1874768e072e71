/*
 * Keeps the activity it was built with but does nothing on any click, so the button has no action
 * of its own.
 */
package si.dormetro.mymeasures;

import android.content.DialogInterface;

/**
 * Dialog listener that does nothing when clicked
 */
class ContinueLiteClickListener implements DialogInterface.OnClickListener {
	final AbstractMyMeasuresActivity activity;

	ContinueLiteClickListener(AbstractMyMeasuresActivity listActivity) {
		activity = listActivity;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
	}
}
