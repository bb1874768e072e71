/*
 * Click handler that sets push-left animations and then slides the activity's view flipper to its
 * fourth child, opens the help content through the activity's layouts, and selects help as the
 * tool. Selecting help also records the prior tool in previousTool.
 */
package si.dormetro.mymeasures;

import android.view.View;

class HelpButtonListener implements View.OnClickListener {
	final DrawEditor outer;

	HelpButtonListener(DrawEditor o) {
		outer = o;
	}
    public void onClick(View v) {
        
        ((AbstractMyMeasuresActivity)outer.context).flipper.setInAnimation(outer.context, R.anim.push_left_in_page);
        ((AbstractMyMeasuresActivity)outer.context).flipper.setOutAnimation(outer.context, R.anim.push_left_out_page);
        ((AbstractMyMeasuresActivity)outer.context).flipper.setDisplayedChild(3);
        ((AbstractMyMeasuresActivity)outer.context).layouts.openHelp();
        
		outer.selectTool(DrawEditor.TOOL_HELP);
    }
};
