/*
 * Handles the delete key of the AngleView number pad by removing the last character of the owner's
 * text, undoing a typed "/" as a whole step. It sets the slash/dot key label back to the separator
 * just removed, then redraws the parent.
 */
package si.dormetro.mymeasures;

import android.view.View;

class AngleDeleteKeyClickListener implements View.OnClickListener {

    final AngleView owner;

    AngleDeleteKeyClickListener(AngleView owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        // "?" is the empty placeholder. Nothing is removed from it, and text of a single character
        // falls back to it.
        if (!"?".equals(owner.text)) {
            if (owner.text.length() == 1) {
                owner.text = "?";
            } else {
                String last = owner.text.substring(owner.text.length() - 1);
                if (".".equals(last)) {
                    // Removing the dot makes the separator key offer "." again.
                    owner.slashDotButton.setText(".");
                    owner.text = owner.text.substring(0, owner.text.length() - 1);
                } else if ("/".equals(last)) {
                    // A space means a whole part precedes the fraction, so it turns back into "."
                    // as "/" goes: "3 5/" becomes "3.5".
                    if (owner.text.contains(" ")) {
                        owner.text = owner.text.replace(" ", ".");
                        owner.text = owner.text.substring(0, owner.text.length() - 1);
                    } else {
                        if ("0/".equals(owner.text)) {
                            owner.text = "0.";
                        } else {
                            // Restores the leading "0." dropped when "/" was typed, so "5/"
                            // becomes "0.5".
                            owner.text = "0." + owner.text.substring(0, owner.text.length() - 1);
                        }
                    }
                    owner.slashDotButton.setText("/");
                } else {
                    owner.text = owner.text.substring(0, owner.text.length() - 1);
                }
            }
            owner.parent.invalidate();
        }
    }
}
