/*
 * Click handler that switches the shared draw editor into text mode through setDrawMode.
 */
package si.dormetro.mymeasures;

import android.view.View;

class TextButtonListener implements View.OnClickListener {
	final DrawEditor outer;

	TextButtonListener(DrawEditor o) {
		outer = o;
	}
    public void onClick(View v) {
    	outer.setDrawMode(DrawEditor.MODE_TEXT);
    }
};
