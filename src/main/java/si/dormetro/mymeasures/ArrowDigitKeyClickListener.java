package si.dormetro.mymeasures;

import android.view.View;
import android.widget.Button;

class ArrowDigitKeyClickListener implements View.OnClickListener {

    final ArrowView owner;

    ArrowDigitKeyClickListener(ArrowView owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        owner.hideColorToolbar();
        // Feet-inch entry goes through appendInputWithSign, and every other unit uses appendInput.
        // The view is redrawn after either.
        if ("ft-in".equals(owner.measurement.getUnits())) {
            owner.appendInputWithSign(((Button) v).getText());
        } else {
            owner.appendInput(((Button) v).getText());
        }
        owner.parent.invalidate();
    }
}
