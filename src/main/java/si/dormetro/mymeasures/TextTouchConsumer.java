package si.dormetro.mymeasures;

import android.view.MotionEvent;
import android.view.View;

/**
 * Installed while the text panel is open. Returning true swallows every touch on the drawing view.
 */
class TextTouchConsumer implements View.OnTouchListener {

	final TextItem item;
	
	TextTouchConsumer(TextItem item) {
		this.item = item;
	}
	
	/**
	 * Consume, i.e. do nothing, except consume the event.
	 * 
	 * @param view that was touched.
	 * @param event {@link MotionEvent}
	 * @return true, meaning consumed.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return true;
	}

}
