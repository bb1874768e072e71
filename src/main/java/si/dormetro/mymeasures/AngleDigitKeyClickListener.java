/*
 * Appends the clicked key's label to the angle text through appendKey, after closing the colour
 * toolbar, and redraws the parent view.
 */
package si.dormetro.mymeasures;

import android.view.View;
import android.widget.Button;

class AngleDigitKeyClickListener implements View.OnClickListener {

    final AngleView owner;

    AngleDigitKeyClickListener(AngleView owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        owner.hideColorToolbar();
        owner.appendKey(((Button) v).getText());
        owner.parent.invalidate();
    }
}
