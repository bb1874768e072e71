/*
 * Opens or closes the angle editor's colour toolbar, first moving it next to the colour button.
 */
package si.dormetro.mymeasures;

import android.view.View;
import android.view.ViewGroup;

class AngleColorToolbarToggleListener implements View.OnClickListener {

    final AngleView owner;

    AngleColorToolbarToggleListener(AngleView owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        int[] coords = new int[2];
        owner.editColorButton.getLocationOnScreen(coords);
        float x = coords[0];
        ViewGroup.MarginLayoutParams mParams = (ViewGroup.MarginLayoutParams) owner.colorToolbarLayout.getLayoutParams();
        // The left margin is the button's screen x plus 10 dp, so x = 300 at density 2 gives 320
        // px; it is set whether the toolbar is about to open or close.
        mParams.setMargins((int) (x + 10.0f * owner.density), 0, 0, 0);
        if (!owner.isColorToolbarShown) {
            owner.showColorToolbar();
        } else {
            owner.hideColorToolbar();
        }
    }
}
