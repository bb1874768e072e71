/*
 * Click handler for the eraser: clears the editor's locked flag, closes the mode toolbar and
 * selects the erase tool.
 */
package si.dormetro.mymeasures;

import android.view.View;

class EraseButtonListener implements View.OnClickListener {
	final DrawEditor outer;

	EraseButtonListener(DrawEditor o) {
		outer = o;
	}
    public void onClick(View v) {
    	outer.locked = false;
    	outer.hideDrawToolbar();
    	outer.selectTool(DrawEditor.TOOL_ERASE);
    }
};
