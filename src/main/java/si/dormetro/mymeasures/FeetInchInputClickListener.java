package si.dormetro.mymeasures;

import android.view.View;
import android.widget.Button;

class FeetInchInputClickListener implements View.OnClickListener {

    final ArrowView owner;

    FeetInchInputClickListener(ArrowView owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        owner.hideColorToolbar();
        // Feet-inch entry goes through appendInput, and every other unit uses appendInputWithSign.
        // The view is redrawn after either.
        if ("ft-in".equals(owner.measurement.getUnits())) {
            owner.appendInput(((Button) v).getText());
        } else {
            owner.appendInputWithSign(((Button) v).getText());
        }
        owner.parent.invalidate();
    }
}
