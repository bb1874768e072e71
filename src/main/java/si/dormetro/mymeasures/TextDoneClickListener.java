package si.dormetro.mymeasures;

import android.view.View;

class TextDoneClickListener implements View.OnClickListener {

	final TextItem item;
	
	TextDoneClickListener(TextItem item) {
		this.item = item;
	}
	
	@Override
	public void onClick(View view) {
		// The text and size are committed before resetState() closes the panel, so the forced
		// redraw already shows the new values.
		item.text = item.textBox.getText().toString();
		item.textSize = item.selectedSize ;
		item.textPaint.setTextSize(item.textSize * item.density);
		// Force a repaint of the window so that the text outline is OK
		((AbstractMyMeasuresActivity)item.getContext()).layouts.drawEditor.getDrawableArea().invalidate();
		item.invalidate();
		item.resetState();
	}

}
