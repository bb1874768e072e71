/*
 * Click handler that switches the shared draw editor into angle-drawing mode through setDrawMode.
 */
package si.dormetro.mymeasures;

import android.view.View;

class AngleButtonListener implements View.OnClickListener {
	final DrawEditor outer;

	AngleButtonListener(DrawEditor o) {
		outer = o;
	}
    public void onClick(View v) {
    	outer.setDrawMode(DrawEditor.MODE_ANGLE);
    }
};
