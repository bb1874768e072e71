package si.dormetro.mymeasures;

import android.view.MotionEvent;
import android.view.View;

class ScreenTouchBlocker implements View.OnTouchListener {

    final AngleView owner;

    ScreenTouchBlocker(AngleView owner) {
        this.owner = owner;
    }

    public boolean onTouch(View v, MotionEvent event) {
        // Consuming every touch keeps it from reaching the views underneath.
        return true;
    }
}
