/*
 * Handles a click by dismissing the dialog given to its constructor; it reads neither the clicked
 * view nor the activity.
 */
package si.dormetro.mymeasures;

import android.app.Dialog;
import android.view.View;

class RateLaterClickListener implements View.OnClickListener {

    private final Dialog dialog;

    final AbstractMyMeasuresActivity activity;

    RateLaterClickListener(AbstractMyMeasuresActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }


    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
