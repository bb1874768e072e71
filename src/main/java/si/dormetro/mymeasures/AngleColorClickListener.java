/*
 * Applies a colour picked from the angle editor's colour toolbar: the toolbar is closed, the
 * clicked button's id chooses the value stored in AngleView.color, and the colour buttons and
 * parent view are then refreshed.
 */
package si.dormetro.mymeasures;

import android.graphics.Color;
import android.view.View;

class AngleColorClickListener implements View.OnClickListener {

    final AngleView owner;

    AngleColorClickListener(AngleView owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        owner.hideColorToolbar();
        // An id outside the eight colour buttons falls to default and leaves the colour unchanged,
        // but the toolbar still closes and the view still redraws.
        switch (v.getId()) {
            case R.id.colorButtonBlack:
                owner.color = Color.BLACK;
                break;
            case R.id.colorButtonRed:
                owner.color = Color.RED;
                break;
            case R.id.colorButtonOrange:
                owner.color = Measurement.COLOR_ORANGE;
                break;
            case R.id.colorButtonYellow:
                owner.color = Color.YELLOW;
                break;
            case R.id.colorButtonGreen:
                owner.color = Color.GREEN;
                break;
            case R.id.colorButtonBlue:
                owner.color = Measurement.COLOR_BLUE;
                break;
            case R.id.colorButtonPink:
                owner.color = Color.MAGENTA;
                break;
            case R.id.colorButtonWhite:
                owner.color = Color.WHITE;
                break;
            default:
        }
        owner.updateColorButtons();
        owner.parent.invalidate();
    }
}
