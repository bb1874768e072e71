/*
 * Click handler that closes the delete dialog without setting a result, so the caller gets
 * Android's default canceled result.
 */
package si.dormetro.mymeasures;

import android.view.View;

    class CancelDeleteClickListener implements View.OnClickListener
{
    final DeleteDialogActivity activity;

    CancelDeleteClickListener(DeleteDialogActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        activity.finish();
    }
}
