/*
 * Lets one key enter first a decimal point and then a slash: each click appends the shown label to
 * the angle text, advances the label and redraws.
 */
package si.dormetro.mymeasures;

import android.view.View;

class AngleSlashDotKeyClickListener implements View.OnClickListener {

    final AngleView owner;

    AngleSlashDotKeyClickListener(AngleView owner) {
        this.owner = owner;
    }

    /**
     * The label goes "." to "/" to empty, and once it is empty, clicks do nothing.
     */
    public void onClick(View v) {
        if (".".equals(owner.slashDotButton.getText())) {
            owner.appendKey(".");
            owner.slashDotButton.setText("/");
            owner.parent.invalidate();
        } else if ("/".equals(owner.slashDotButton.getText())) {
            owner.appendKey("/");
            owner.slashDotButton.setText("");
            owner.parent.invalidate();
        }
    }
}
