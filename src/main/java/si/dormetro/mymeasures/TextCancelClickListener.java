/*
 * Closes the text editor via resetState, keeping the item's old text and size.
 */
package si.dormetro.mymeasures;

import android.view.View;

class TextCancelClickListener implements View.OnClickListener {

	final TextItem item;
	
	TextCancelClickListener(TextItem item) {
		this.item = item;
	}
	
	@Override
	public void onClick(View view) {
		item.resetState();
	}

}
