/*
 * Click handler that closes the draw editor, which saves the page and flips back to the first
 * view.
 */
package si.dormetro.mymeasures;

import android.view.View;

class DoneButtonListener implements View.OnClickListener {
	final DrawEditor outer;

	DoneButtonListener(DrawEditor o) {
		outer = o;
	}
    public void onClick(View v) {
    	outer.closeEditor();
    }
};
