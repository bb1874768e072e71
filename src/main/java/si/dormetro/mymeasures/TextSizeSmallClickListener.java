package si.dormetro.mymeasures;

import android.view.View;

class TextSizeSmallClickListener implements View.OnClickListener {

	final TextItem item;
	
	TextSizeSmallClickListener(TextItem item) {
		this.item = item;
	}
	
	/**
	 * Must equal TextItem.SIZE_SMALL exactly, because sizes are compared with ==.
	 */
	@Override
	public void onClick(View view) {
		// Small text size
		item.selectSize(10.0f);
	}

}
