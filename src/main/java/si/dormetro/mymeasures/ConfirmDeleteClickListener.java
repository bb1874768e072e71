/*
 * Click handler that confirms a delete by setting the dialog's result to OK and then closing it.
 */
package si.dormetro.mymeasures;

import android.view.View;

    class ConfirmDeleteClickListener implements View.OnClickListener
{
    final DeleteDialogActivity activity;

    ConfirmDeleteClickListener(DeleteDialogActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        // The result has to be set before finish() for it to reach the activity that opened the
        // dialog.
        activity.setResult(DeleteDialogActivity.RESULT_OK);
        activity.finish();
    }
}
