/*
 * Switches the arrow measurement's unit from the unit toolbar. When the switch enters or leaves
 * feet-inch, it rewrites the typed text between the two notations, then refreshes the unit
 * buttons, view and slash-dot label.
 */
package si.dormetro.mymeasures;

import android.view.View;

class UnitSelectClickListener implements View.OnClickListener {

    final ArrowView owner;

    UnitSelectClickListener(ArrowView owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        owner.hideUnitToolbar();

        // True at first only when the unit was ft-in. A non-ft-in button keeps that value, marking
        // an exit from ft-in, and the ft-in button flips it, marking an entry. Switches between
        // other units leave the text alone.
        boolean unitChanged = "ft-in".equals(owner.measurement.getUnits());
        switch (v.getId()) {
            case R.id.unitInchButton:
                owner.measurement.setUnits("in");
                break;
            case R.id.unitFeetButton:
                owner.measurement.setUnits("ft");
                break;
            case R.id.unitYardButton:
                owner.measurement.setUnits("yd");
                break;
            case R.id.unitFeetInchButton:
                unitChanged = !unitChanged;
                owner.measurement.setUnits("ft-in");
                break;
            case R.id.unitMilimeterButton:
                owner.measurement.setUnits("mm");
                break;
            case R.id.unitCentimeterButton:
                owner.measurement.setUnits("cm");
                break;
            case R.id.unitMeterButton:
                owner.measurement.setUnits("m");
                break;
            default:
        }
        if (unitChanged) {
            // Entering ft-in: "5 3/4" has no dot, so the space becomes "-" giving "5-3/4", then
            // the slash becomes "." giving "5-3.4".
            if ("ft-in".equals(owner.measurement.getUnits())) {
                if (owner.text.contains(".")) {
                    owner.text = owner.text.replace(".", "-");
                } else if (owner.text.contains(" ")) {
                    owner.text = owner.text.replace(" ", "-");
                }
                if (owner.text.contains("/")) {
                    owner.text = owner.text.replace("/", ".");
                }
            }
            else {
                if (owner.text.contains("/")) { // 23.3/4"
                    owner.text = owner.text.substring(0, owner.text.indexOf("/")).replace(" ", ".");
                }
                // Leaving ft-in: "5-3.4" becomes "5-3/4" and then "5 3/4". Text without a
                // fraction, such as "5-3", skips this and becomes "5.3" below.
                if (owner.text.contains(".")) {
                    owner.text = owner.text.replace(".", "/");
                    if (owner.text.contains("-")) {
                        owner.text = owner.text.replace("-", " ");
                    }
                }
                if (owner.text.contains("-")) {
                    owner.text = owner.text.replace("-", ".");
                }
            }
        }
        owner.updateUnitButtons();
        owner.parent.invalidate();
        owner.updateSlashDotLabel();
    }
}
