/*
 * Ends arrow editing by calling resetState on the owning ArrowView when Done is clicked.
 */
package si.dormetro.mymeasures;

import android.view.View;

class ArrowDoneClickListener implements View.OnClickListener {

    final ArrowView owner;

    ArrowDoneClickListener(ArrowView owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        owner.resetState();
    }
}
