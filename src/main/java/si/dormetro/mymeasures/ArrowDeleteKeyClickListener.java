package si.dormetro.mymeasures;

import android.view.View;

class ArrowDeleteKeyClickListener implements View.OnClickListener {

    final ArrowView owner;

    ArrowDeleteKeyClickListener(ArrowView owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        // Feet-inch text is shortened by deleteLastCharWithSign, and other units by deleteLastChar.
        if ("ft-in".equals(owner.measurement.getUnits())) {
            owner.deleteLastCharWithSign();
        } else {
            owner.deleteLastChar();
        }
    }
}
