package si.dormetro.mymeasures;

import android.view.View;

class TextSizeLargeClickListener implements View.OnClickListener {

	final TextItem item;
	
	TextSizeLargeClickListener(TextItem item) {
		this.item = item;
	}
	
	/**
	 * Must equal TextItem.SIZE_LARGE exactly, because sizes are compared with ==.
	 */
	@Override
	public void onClick(View view) {
		// Large text size
		item.selectSize(20.0f);
	}

}
