/*
 * Records that the user chose not to rate, both in activity.notRated and in the private
 * "GlobalPrefsFile" preferences, then closes the dialog.
 */
package si.dormetro.mymeasures;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

class NotRatedClickListener implements View.OnClickListener {
    private final Dialog dialog;
	final AbstractMyMeasuresActivity activity;

    NotRatedClickListener(AbstractMyMeasuresActivity activityRef, Dialog dialog) {
        this.activity = activityRef;
		this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

    	activity.notRated = true;

    	SharedPreferences prefs = activity.getSharedPreferences("GlobalPrefsFile", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("notRated", activity.notRated);
		// commit writes to storage before it returns, so the flag is on disk by the time the
		// dialog closes.
		editor.commit();
    	
    	dialog.dismiss();
    	

    }
    
}
