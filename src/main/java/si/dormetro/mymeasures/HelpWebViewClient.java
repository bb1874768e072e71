/*
 * Turns help page load errors into messages for MainController.messageHandler: ERROR_CONNECT sends
 * 1 and every other error code sends 2.
 */
package si.dormetro.mymeasures;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class HelpWebViewClient extends WebViewClient {
    final MainController controller;

    HelpWebViewClient(MainController controller) {
        this.controller = controller;
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        switch (errorCode) {
            case WebViewClient.ERROR_CONNECT:
                controller.messageHandler.sendEmptyMessage(1);
                break;
            default:
                controller.messageHandler.sendEmptyMessage(2);
                break;
        }
        // The default WebViewClient handling still runs after the message is queued.
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
}
