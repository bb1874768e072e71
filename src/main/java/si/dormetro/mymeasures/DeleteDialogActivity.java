/*
 * Untitled confirmation screen for deleting an image. It shows the question text, presets the
 * result to cancelled and passes delete and cancel clicks to listeners that receive this activity.
 */
package si.dormetro.mymeasures;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class DeleteDialogActivity extends Activity{
	private static final String TAG = "DeleteDialogActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because requesting a window feature after the content is
		// set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.delete_image);
		Intent callingIntent = getIntent();
		// The orientation extra is only logged here.
		Log.d(TAG, "orientation = " + callingIntent.getStringExtra("orientation"));
		// Set a default result
		setResult(Activity.RESULT_CANCELED);
		Button delete = (Button)findViewById(R.id.buttonDeleteImage);
		Button cancel = (Button)findViewById(R.id.buttonCancelDeleteImage);
		TextView title = (TextView)findViewById(R.id.textViewImageName);
		title.setText(getString(R.string.delete_question));
		delete.setOnClickListener(new ConfirmDeleteClickListener(this));
		cancel.setOnClickListener(new CancelDeleteClickListener(this));
	}

}
