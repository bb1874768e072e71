/*
 * Handles the medium size button; selectSize fades it, restores the previous button and resizes
 * the edit box.
 */
package si.dormetro.mymeasures;

import android.view.View;

class TextSizeMediumClickListener implements View.OnClickListener {

	final TextItem item;
	
	TextSizeMediumClickListener(TextItem item) {
		this.item = item;
	}
	
	@Override
	public void onClick(View view) {
		// Medium text size
		item.selectSize(TextItem.SIZE_MEDIUM);
	}

}
