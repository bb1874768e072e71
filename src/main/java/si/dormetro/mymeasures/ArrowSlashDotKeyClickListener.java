package si.dormetro.mymeasures;

import android.view.View;

class ArrowSlashDotKeyClickListener implements View.OnClickListener {

    final ArrowView owner;

    ArrowSlashDotKeyClickListener(ArrowView owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        // The key label cycles "-", ".", "/", then empty, and each click appends the character
        // shown. Once the label is empty, clicks do nothing. Feet-inch uses appendInputWithSign and
        // other units use appendInput.
        if ("-".equals(owner.slashDotButton.getText())) {
            if ("ft-in".equals(owner.measurement.getUnits())) {
                owner.appendInputWithSign("-");
            } else {
                owner.appendInput("-");
            }
            owner.slashDotButton.setText(".");
            owner.parent.invalidate();
        } else if (".".equals(owner.slashDotButton.getText())) {
            if ("ft-in".equals(owner.measurement.getUnits())) {
                owner.appendInputWithSign(".");
            } else {
                owner.appendInput(".");
            }
            owner.slashDotButton.setText("/");
            owner.parent.invalidate();
        } else if ("/".equals(owner.slashDotButton.getText())) {
            if ("ft-in".equals(owner.measurement.getUnits())) {
                owner.appendInputWithSign("/");
            } else {
                owner.appendInput("/");
            }
            owner.slashDotButton.setText("");
            owner.parent.invalidate();
        }
    }
}
