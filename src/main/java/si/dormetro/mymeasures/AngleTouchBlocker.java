/*
 * Returns true from onTouch, so every touch on the view it is set on is consumed there and goes no
 * further.
 */
package si.dormetro.mymeasures;

import android.view.MotionEvent;
import android.view.View;

class AngleTouchBlocker implements View.OnTouchListener {

    final AngleView owner;

    AngleTouchBlocker(AngleView owner) {
        this.owner = owner;
    }

    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
