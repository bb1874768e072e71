/*
 * Opens or closes the arrow unit toolbar after closing the colour and type toolbars, so neither
 * stays open beside it.
 */
package si.dormetro.mymeasures;

import android.view.View;
import android.view.ViewGroup;

class ArrowUnitToolbarToggleListener implements View.OnClickListener {

    final ArrowView owner;

    ArrowUnitToolbarToggleListener(ArrowView owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        owner.hideColorToolbar();
        owner.hideTypeToolbar();
        int[] coords = new int[2];
        owner.editUnitButton.getLocationOnScreen(coords);
        float x = coords[0];
        ViewGroup.MarginLayoutParams mParams = (ViewGroup.MarginLayoutParams) owner.unitToolbar.getLayoutParams();
        // The left margin is the unit button's screen x plus 10 dp, so x = 100 at density 2 gives
        // 120 px; it is set before either opening or closing.
        mParams.setMargins((int) (x + 10.0f * owner.density), 0, 0, 0);
        if (!owner.unitToolbarVisible) {
            owner.showUnitToolbar();
        } else {
            owner.hideUnitToolbar();
        }
    }
}
