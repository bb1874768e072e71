/*
 * Applies the orientation chosen in a dialog: landscape when the given radio button is checked,
 * portrait otherwise. It then dismisses the dialog, whichever view the listener is attached to.
 */
package si.dormetro.mymeasures;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;

/**
 * Dialog listener for selecting orientation options
 */
class OrientationClickListener implements View.OnClickListener {
	final AbstractMyMeasuresActivity activity;
	private final RadioButton button;
	private final Dialog dialog;

	OrientationClickListener(AbstractMyMeasuresActivity listActivity, RadioButton button, Dialog dialog) {
		this.activity = listActivity;
		this.button = button;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		if(button.isChecked()) {
			activity.rotateImage(Orientation.LANDSCAPE);
		} else {
			activity.rotateImage(Orientation.PORTRAIT);
		}
		dialog.dismiss();
	}
}
