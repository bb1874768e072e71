/*
 * Click handler for export whose effect depends on the activity's license type: types 1 and 3 open
 * dialog 8 and select the export tool, types 2 and 4 open dialog 9 without selecting it, and any
 * other type does nothing.
 */
package si.dormetro.mymeasures;

import android.view.View;

class ExportButtonListener implements View.OnClickListener {
	final DrawEditor outer;

	ExportButtonListener(DrawEditor o) {
		outer = o;
	}
    public void onClick(View v) {
      	if ((((AbstractMyMeasuresActivity)outer.context).getLicenseType() == 1) || (((AbstractMyMeasuresActivity)outer.context).getLicenseType() == 3)) {
      		((AbstractMyMeasuresActivity)outer.context).showDialog(8);
			outer.selectTool(DrawEditor.TOOL_EXPORT);
      	}
      	else if ((((AbstractMyMeasuresActivity)outer.context).getLicenseType() == 2) || (((AbstractMyMeasuresActivity)outer.context).getLicenseType() == 4)) {
      		((AbstractMyMeasuresActivity)outer.context).showDialog(9);
      	}
    }
};
