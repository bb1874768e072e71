/*
 * Handles the rate-now button: stores alreadyRated in the activity and in the private
 * GlobalPrefsFile preferences, opens the address from getStoreName with a view intent, then
 * dismisses the dialog.
 */
package si.dormetro.mymeasures;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

class RateNowClickListener implements View.OnClickListener
{

	private final Dialog dialog;
	final AbstractMyMeasuresActivity activity;

	RateNowClickListener(AbstractMyMeasuresActivity a, Dialog d)
	{
		activity = a;
		dialog = d;
	}

	@Override
	public void onClick(View v)
	{
		activity.alreadyRated = true;
		SharedPreferences prefs = activity.getSharedPreferences("GlobalPrefsFile",
				android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("alreadyRated", activity.alreadyRated);
		// commit writes synchronously, so the flag is saved before the store page is opened.
		editor.commit();

		Intent i = new Intent(android.content.Intent.ACTION_VIEW);
		i.setData(Uri.parse(activity.getStoreName()));
		activity.startActivity(i);

		dialog.dismiss();
	}
}
