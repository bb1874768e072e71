package si.dormetro.mymeasures;

import android.view.View;

class TextSizeMediumClickListener implements View.OnClickListener {

	final TextItem item;
	
	TextSizeMediumClickListener(TextItem item) {
		this.item = item;
	}
	
	/**
	 * Must equal TextItem.SIZE_MEDIUM exactly, because sizes are compared with ==.
	 */
	@Override
	public void onClick(View view) {
		// Medium text size
		item.selectSize(15.0f);
	}

}
