/*
 * Sets the arrow's type, 1 to 5, from the clicked type button; the type toolbar is closed first,
 * then the buttons are refreshed, the parent redrawn and the owner's fit animation started on the
 * parent view.
 */
package si.dormetro.mymeasures;

import android.view.View;

class TypeButtonClickListener implements View.OnClickListener {

    final ArrowView owner;

    TypeButtonClickListener(ArrowView owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        owner.hideTypeToolbar();
        // Unknown ids leave arrowType as it was, but the refresh, redraw and animation still run.
        switch (v.getId()) {
            case R.id.type1Button:
                owner.arrowType = 1;
                break;
            case R.id.type2Button:
                owner.arrowType = 2;
                break;
            case R.id.type3Button:
                owner.arrowType = 3;
                break;
            case R.id.type4Button:
                owner.arrowType = 4;
                break;
            case R.id.type5Button:
                owner.arrowType = 5;
                break;
            default:
        }
        owner.updateTypeButtons();
        owner.parent.invalidate();
        owner.parent.startAnimation(owner.createFitAnimation());
    }
}
