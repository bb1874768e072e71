package si.dormetro.mymeasures;

import android.view.View;

class CallbackClickListener implements View.OnClickListener {

    final AngleView owner;

    CallbackClickListener(AngleView owner) {
        this.owner = owner;
    }

    /**
     * Any click returns the AngleView to its reset state.
     */
    public void onClick(View v) {
        owner.resetState();
    }
}
