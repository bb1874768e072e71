/*
 * Forwards a click on the help page's contact button to MainController.sendSupportEmail.
 */
package si.dormetro.mymeasures;

import android.view.View;

class ContactClickListener implements View.OnClickListener {

    final MainController controller;

    ContactClickListener(MainController controller) {
        this.controller = controller;
    }

    public void onClick(View v) {
        controller.sendSupportEmail();
    }
}
