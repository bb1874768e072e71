/*
 * Handles the large size button wired by recalculate; selectSize ignores clicks on the already
 * selected size.
 */
package si.dormetro.mymeasures;

import android.view.View;

class TextSizeLargeClickListener implements View.OnClickListener {

	final TextItem item;
	
	TextSizeLargeClickListener(TextItem item) {
		this.item = item;
	}
	
	@Override
	public void onClick(View view) {
		// Large text size
		item.selectSize(TextItem.SIZE_LARGE);
	}

}
