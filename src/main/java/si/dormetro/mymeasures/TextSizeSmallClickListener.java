/*
 * Small size button handler; the drawn text changes only when Done copies the selection into
 * textSize.
 */
package si.dormetro.mymeasures;

import android.view.View;

class TextSizeSmallClickListener implements View.OnClickListener {

	final TextItem item;
	
	TextSizeSmallClickListener(TextItem item) {
		this.item = item;
	}
	
	@Override
	public void onClick(View view) {
		// Small text size
		item.selectSize(TextItem.SIZE_SMALL);
	}

}
