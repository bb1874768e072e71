/*
 * Click handler that switches the shared draw editor into arrow-drawing mode through setDrawMode.
 */
package si.dormetro.mymeasures;

import android.view.View;

class ArrowButtonListener implements View.OnClickListener {
	final DrawEditor outer;

	ArrowButtonListener(DrawEditor o) {
		outer = o;
	}
    public void onClick(View v) {
    	outer.setDrawMode(DrawEditor.MODE_ARROW);
    }
};
