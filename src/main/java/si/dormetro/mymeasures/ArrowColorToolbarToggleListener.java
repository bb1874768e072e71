/*
 * Opens or closes the arrow editor's colour toolbar after closing its unit and type toolbars, so
 * neither stays open beside it.
 */
package si.dormetro.mymeasures;

import android.view.View;
import android.view.ViewGroup;

class ArrowColorToolbarToggleListener implements View.OnClickListener {

    final ArrowView owner;

    ArrowColorToolbarToggleListener(ArrowView owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        owner.hideUnitToolbar();
        owner.hideTypeToolbar();
        int[] coords = new int[2];
        owner.editColorButton.getLocationOnScreen(coords);
        float x = coords[0];
        ViewGroup.MarginLayoutParams mParams = (ViewGroup.MarginLayoutParams) owner.colorToolbar.getLayoutParams();
        // The left margin is the colour button's screen x plus 10 dp, so x = 300 at density 1.5
        // gives 315 px; it is set before either opening or closing.
        mParams.setMargins((int) (x + 10.0f * owner.density), 0, 0, 0);
        if (!owner.colorToolbarVisible) {
            owner.showColorToolbar();
        } else {
            owner.hideColorToolbar();
        }
    }
}
