/*
 * Ends angle editing by calling resetState on the owning AngleView when Done is clicked.
 */
package si.dormetro.mymeasures;

import android.view.View;

class AngleDoneClickListener implements View.OnClickListener {

    final AngleView owner;

    AngleDoneClickListener(AngleView owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        owner.resetState();
    }
}
