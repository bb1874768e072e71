/*
 * Acts on export results by message code: 0 closes the drawing editor, 1 reports success and 2
 * reports failure, while other codes are ignored.
 */
package si.dormetro.mymeasures;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ExportResultHandler extends Handler {

    final AbstractMyMeasuresActivity activity;

    ExportResultHandler(AbstractMyMeasuresActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Both flipper animations are cleared before closeEditor, so a child change during
                // the close happens without animation.
                activity.flipper.setInAnimation(null);
                activity.flipper.setOutAnimation(null);
                activity.layouts.drawEditor.closeEditor();
                break;
            case 1:
                // Success may arrive without a progress dialog, so it is dismissed only if one
                // exists.
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                Toast.makeText(activity, R.string.successful_export, Toast.LENGTH_SHORT).show();
                break;
            case 2:
                activity.showExportFailure();
                break;
            default:
                break;
        }
    }
}
