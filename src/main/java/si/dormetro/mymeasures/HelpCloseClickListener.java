/*
 * Leaves the help page: the activity's flipper gets right-push in and out animations, set before
 * setDisplayedChild(1) so that switch uses them, and the draw editor reselects the tool held in
 * previousTool.
 */
package si.dormetro.mymeasures;

import android.view.View;

class HelpCloseClickListener implements View.OnClickListener {

    final MainController controller;

    HelpCloseClickListener(MainController controller) {
        this.controller = controller;
    }

    public void onClick(View v) {
        ((AbstractMyMeasuresActivity) controller.context).flipper.setOutAnimation(controller.context, R.anim.push_right_out_page);
        ((AbstractMyMeasuresActivity) controller.context).flipper.setInAnimation(controller.context, R.anim.push_right_in_page);
        ((AbstractMyMeasuresActivity) controller.context).flipper.setDisplayedChild(1);
        controller.drawEditor.selectTool(controller.drawEditor.previousTool);
    }
}
