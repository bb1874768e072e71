/*
 * Click handler for the draw tool button, with three cases keyed on the editor's enabled flag and
 * its selected tool. The first tap on an enabled editor selects drawing and disables the editor.
 * Later taps on the already selected draw tool toggle the mode toolbar, and a tap while another
 * tool is selected returns to drawing.
 */
package si.dormetro.mymeasures;

import android.view.View;
import android.view.animation.AnimationUtils;

class DrawButtonListener implements View.OnClickListener {
	final DrawEditor outer;

	DrawButtonListener(DrawEditor o) {
		outer = o;
	}
    public void onClick(View v) {
    	if (outer.isEnabled()) {
			outer.drawImage.setImageResource(R.drawable.arrow_1);
    		outer.selectTool(DrawEditor.TOOL_DRAW);
			outer.setEnabled(false);
    	}
    	else if (outer.selectedTool == DrawEditor.TOOL_DRAW) {
    		if (!outer.drawToolbarShown) {
    			outer.resetToolColors();
    			outer.drawToolbar.setVisibility(View.VISIBLE);
    			outer.drawToolbar.startAnimation(AnimationUtils.loadAnimation(outer.context, R.anim.toolbar_show));
	  			outer.drawToolbarShown = true;
    		}
    		else {
    			outer.hideDrawToolbar();
    			outer.selectTool(DrawEditor.TOOL_DRAW);
    		}
    	}
    	else {
    		outer.hideDrawToolbar();
			outer.selectTool(DrawEditor.TOOL_DRAW);
    	}
    }
};
