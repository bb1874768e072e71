/*
 * Opens or closes the arrow type toolbar after closing the colour and unit toolbars, so neither
 * stays open beside it.
 */
package si.dormetro.mymeasures;

import android.view.View;
import android.view.ViewGroup;

class ArrowTypeToolbarToggleListener implements View.OnClickListener {

    final ArrowView owner;

    ArrowTypeToolbarToggleListener(ArrowView owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        owner.hideColorToolbar();
        owner.hideUnitToolbar();
        int[] coords = new int[2];
        owner.editTypeButton.getLocationOnScreen(coords);
        float x = coords[0];
        ViewGroup.MarginLayoutParams mParams = (ViewGroup.MarginLayoutParams) owner.typeToolbar.getLayoutParams();
        // The left margin is the type button's screen x plus 10 dp, so x = 200 at density 3 gives
        // 230 px; it is set before either opening or closing.
        mParams.setMargins((int) (x + 10.0f * owner.density), 0, 0, 0);
        if (!owner.typeToolbarVisible) {
            owner.showTypeToolbar();
        } else {
            owner.hideTypeToolbar();
        }
    }
}
