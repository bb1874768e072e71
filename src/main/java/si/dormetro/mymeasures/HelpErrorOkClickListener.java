/*
 * On OK in the help error dialog, dismisses the dialog and clicks the stored button;
 * MainController passes the help close button, so OK also leaves the help page.
 */
package si.dormetro.mymeasures;

import android.content.DialogInterface;
import android.widget.Button;

class HelpErrorOkClickListener implements DialogInterface.OnClickListener {

    final MainController controller;
    private final Button button;

    HelpErrorOkClickListener(MainController controller, Button button) {
        this.controller = controller;
        this.button = button;
    }

    public void onClick(DialogInterface dialog, int id) {
        controller.helpDialog.dismiss();
        button.performClick();
    }
}
