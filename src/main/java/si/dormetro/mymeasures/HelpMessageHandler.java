/*
 * Shows the shared help error dialog with text chosen by message code, as sent by
 * HelpWebViewClient: 1 for a connection problem and 2 for any other load error.
 */
package si.dormetro.mymeasures;

import android.os.Handler;
import android.os.Message;

class HelpMessageHandler extends Handler {

    final MainController controller;

    HelpMessageHandler(MainController controller) {
        this.controller = controller;
    }

    public void handleMessage(Message msg) {
        // Other codes do nothing, and the dialog's message is replaced before every show, so old
        // text never carries over.
        switch (msg.what) {
            case 1:
                controller.helpDialog.setMessage(controller.context.getResources().getString(R.string.help_connection_problem));
                controller.helpDialog.show();
                break;
            case 2:
                controller.helpDialog.setMessage(controller.context.getResources().getString(R.string.help_error));
                controller.helpDialog.show();
                break;
            default:
                break;
        }
    }
}
