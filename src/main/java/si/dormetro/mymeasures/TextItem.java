package si.dormetro.mymeasures;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

import si.dormetro.geometry.Vectors;

/**
 * TextItem displays text
 *
 */
public class TextItem extends Measurement {
	/**
	 * TYPE_NAME is what getTypeName() returns. SIZE_TAG names the element that writeDetails()
	 * writes the font size into.
	 */
	static final String TYPE_NAME = "text";	
	static final String SIZE_TAG = "size";	
	private static final String LOG_TAG = "TextView";
	
	/**
	 * ARGB colour. An alpha of 0x77 (119) gives a semi-transparent black box behind the text.
	 */
	private static final int BACKGROUND_COLOR = 0x77000000;
	private static final int TEXT_COLOR = 0xFFEEEEEE;
	/**
	 * These values are compared with == in the highlight code, so they must stay exact and distinct.
	 */
	static final float SIZE_SMALL = 10.0f;
	static final float SIZE_MEDIUM = 15.0f;
	static final float SIZE_LARGE = 20.0f;
	
	/** Outside the magnifier, rounded corners */
	private static final float CORNER_RADIUS_SMALL = 10.0f;
	/** In the magnifier, much rounder corners */
	private static final float CORNER_RADIUS_LARGE = 25.0f;
	
	private Paint fillPaint;
	
	/** The text editing box */
	EditText textBox;

	/** Buttons for changing the size of the text and
	 * done and cancel */
	private Button smallButton, mediumButton, largeButton, doneButton, cancelButton;
	/** The selected size, one of SIZE_SMALL etc */
	float selectedSize = -1;
	/** The text font size currently in use */
	float textSize;
	TextPaint textPaint;
	
	/**
	 * Create a text item 
	 * @param parent screen we will live on
	 * @param startP one corner of the text box
	 * @param endP the opposite corner of the text box
	 */
	public TextItem(View parent,PositionPoint startP, PositionPoint endP) {
		// Unlike the other constructor, this one starts with empty text and leaves anti-aliasing
		// unset.
		super(parent, startP, endP);
		textSize = SIZE_MEDIUM;
		fillPaint = new Paint();
		fillPaint.setColor(BACKGROUND_COLOR);
		textPaint = new TextPaint();
        textPaint.setColor(TEXT_COLOR);
        text = "";
	}

	/**
	 * size is in the same units as SIZE_SMALL etc. It is multiplied by density only when drawn.
	 */
	public TextItem(View parent,PositionPoint startP, PositionPoint endP, String text, float size) {
		super(parent, startP, endP, text);
		this.textSize = size;
		fillPaint = new Paint();
		fillPaint.setColor(BACKGROUND_COLOR);
		textPaint = new TextPaint();
        textPaint.setColor(TEXT_COLOR);
        textPaint.setAntiAlias(true);
	}

	/**
	 * Select a different size for the font, 
	 * one of SIZE_SMALL etc.
	 * The current selection is un-highlighted, the
	 * new one is highlighted, and the text box's
	 * size is adjusted.
	 * @param size to use
	 */
	void selectSize(float size) {
		// Clicking the size that is already selected does nothing. recalculate() must have run
		// first, so that textBox and the buttons are set.
		if (selectedSize != size) {
			unhighlightSizeButton();
			selectedSize = size;
			highlightSizeButton();
			textBox.setTextSize(selectedSize);
		}	
	}

	/* Draw the given text upright, or close
	 * it is possible to determine that.
	 * If there are too many characters to fit the
	 * rectangle, then the centering is lost and
	 * the text starts at the top. */
	private void drawUpright(Canvas canvas, RectF r, float topS, float leftS) {
		// Create the text field, with size and colour set
		StaticLayout layout = new StaticLayout(text, textPaint, (int) r.width(), Layout.Alignment.ALIGN_CENTER, 1, 0, false);
		// A guess at where to centre the text
		float topText, heightT;
		// If the laid-out text is taller than the box, it starts at the top and is clipped to the
		// box. Otherwise it is centred. For example, a box height of 100 and a layout height of 40
		// put the text 30 below the top.
		if (layout.getHeight() >= r.height()) {
			topText = topS;
			heightT = r.height();
		} else {
			topText = topS + ((r.height() - layout.getHeight()) / 2);
			heightT = layout.getHeight();
		}

		// The clip is in the translated coordinates, so it covers only the box area starting at
		// its top left.
		canvas.translate(leftS, topText);
		canvas.clipRect(new Rect(0, 0, (int) r.width(), (int) heightT));
		layout.draw(canvas);
	}
	
	/* Draw the given text rotated 90 degrees
	 */
	private void drawRotated90(Canvas canvas, RectF r, float topS, float leftS) {
		// Create the text field, with size and colour set
		StaticLayout layout = new StaticLayout(text, textPaint, (int) r.height(), Layout.Alignment.ALIGN_CENTER, 1, 0, false);
		// A guess at where to centre the text
		float topText, heightT;
		if (layout.getHeight() >= r.height()) {
			topText = topS;
			heightT = r.height();
		} else {
			topText = topS + ((r.height() - layout.getHeight()) / 2);
			heightT = layout.getHeight();
		}

		// First shift to the top left corner
		canvas.translate(leftS, topS);
		// Rotate 90 deg
		canvas.rotate(90, 0, 0);
		// Move up so it is in the middle again
		canvas.translate(0, -(r.width() + layout.getHeight()) / 2);

		// The layout width is r.height() because after the 90 degree turn the lines run down the
		// box. For a width of 200 and a layout height of 40, the shift places the text 80 to 120
		// from the left edge, which centres it across the box.
		layout.draw(canvas);
	}
	
	/* Draw the given text rotated 180 degrees
	 * 
	 */
	private void drawRotated180(Canvas canvas, RectF r, float topS, float leftS) {
		// Create the text field, with size and colour set
		StaticLayout layout = new StaticLayout(text, textPaint, (int) (r.width()), Layout.Alignment.ALIGN_CENTER, 1, 0, false);
		// A guess at where to centre the text
		float topText, heightT;
		if (layout.getHeight() >= r.height()) {
			topText = topS;
			heightT = r.height();
		} else {
			topText = topS + ((r.height() - layout.getHeight()) / 2);
			heightT = layout.getHeight();
		}

		// Push the canvas to the right edge, halfway down
		canvas.translate(leftS + r.width(), topS + (r.height() / 2));
		// Rotate 180 deg
		canvas.rotate(180, 0, 0);
		// Shift up so it is in the middle again
		canvas.translate(0, -(layout.getHeight() / 2));

		// Clip so nothing happens outside the displayed area.
		canvas.clipRect(new Rect(0, 0, (int) r.width(), (int) heightT));
		// After the 180 degree turn the layout's rows run upward on screen. Shifting by half its
		// height centres the text on the box's middle line.
		layout.draw(canvas);
	}	

	/* Draw the given text rotated 270 degrees
	 */
	private void drawRotated270(Canvas canvas, RectF r, float topS, float leftS) {
		// Create the text field, with size and colour set
		StaticLayout layout = new StaticLayout(text, textPaint, (int) r.height(), Layout.Alignment.ALIGN_CENTER, 1, 0, false);
		// A guess at where to centre the text
		float topText, heightT;
		if (layout.getHeight() >= r.height()) {
			topText = topS;
			heightT = r.height();
		} else {
			topText = topS + ((r.height() - layout.getHeight()) / 2);
			heightT = layout.getHeight();
		}

		// First shift to the bottom right corner
		canvas.translate(leftS + r.width(), topS + r.height());
		// Rotate 270 deg
		canvas.rotate(270, 0, 0);
		// Move up so it is in the middle again
		canvas.translate(0, -(r.width() + layout.getHeight()) / 2);

		// After the 270 degree turn the text reads from the bottom up. The shift moves it left
		// from the right edge so that it sits centred across the box's width.
		layout.draw(canvas);
	}

	/**
	 * Unhighlight the current selection
	 */
	private void unhighlightSizeButton(){
		// -1 means no size is selected. Any size other than the three constants leaves every
		// button unchanged.
		if (selectedSize != -1) { 
			if (selectedSize == SIZE_SMALL) {
				smallButton.getBackground().setAlpha(255);
				smallButton.invalidate();
			} else if (selectedSize == SIZE_MEDIUM) {
				mediumButton.getBackground().setAlpha(255);
				mediumButton.invalidate();
			} else if (selectedSize == SIZE_LARGE) {
				largeButton.getBackground().setAlpha(255);
				largeButton.invalidate();
			} 
		}		
	}
	
	/**
	 * Highlight the current selection
	 */
	private void highlightSizeButton(){
		if (selectedSize != -1) { 
			if (selectedSize == SIZE_SMALL) {
				// An alpha of 119 marks the selected button; 255 restores it in
				// unhighlightSizeButton().
				smallButton.getBackground().setAlpha(119);
				smallButton.invalidate();
			} else if (selectedSize == SIZE_MEDIUM) {
				mediumButton.getBackground().setAlpha(119);
				mediumButton.invalidate();
			} else if (selectedSize == SIZE_LARGE) {
				largeButton.getBackground().setAlpha(119);
				largeButton.invalidate();
			} 
		}		
	}
		
	/**
	 * Distance to the centre 
	 */
	@Override
	public float distanceTo(float xPos, float yPos) {
		// This is the centre of the rectangle, whichever corner is the start. For example, a start
		// of (10,40) and an end of (30,0) give a centre of (20,20).
		return Vectors.distance(xPos, yPos, Math.abs(startPoint.posX - endPoint.posX)/2f + Math.min(startPoint.posX,endPoint.posX),
				Math.abs(startPoint.posY- endPoint.posY)/2f + Math.min(startPoint.posY,endPoint.posY));
	}
	
	/**
	 * Open the text editing panel; the touch consumer
	 * stays in place until resetState() is called.
	 */
	@Override
	public void recalculate() {
		//Set the touch listener for view events to something
		//that will consume the events.
		parent.setOnTouchListener(new TextTouchConsumer(this));
		
		// getContext() must be an AbstractMyMeasuresActivity. Flipper child 2 is the text panel,
		// and resetState() returns to child 1.
		AbstractMyMeasuresActivity thisActivity = (AbstractMyMeasuresActivity) getContext();
		Log.d(LOG_TAG,"displayedChild before = " + thisActivity.flipper.getDisplayedChild());
		thisActivity.flipper.setDisplayedChild(2);
		Log.d(LOG_TAG,"displayedChild after = " + thisActivity.flipper.getDisplayedChild());

		//Bring up the keyboard
		InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	    // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, which resetState()
	    // does.
	    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 
	        InputMethodManager.HIDE_IMPLICIT_ONLY);
	    
		//Fill the text box and hook up the text size buttons
		textBox = (EditText) thisActivity.findViewById(R.id.textBox);
	    textBox.setText(text);
	    textBox.setTextSize(textSize);
	    textBox.requestFocus();
	    
	    smallButton = (Button) thisActivity.findViewById(R.id.textSizeSmall);
		smallButton.setOnClickListener(new TextSizeSmallClickListener(this));
		
		mediumButton = (Button) thisActivity.findViewById(R.id.textSizeMedium);
		mediumButton.setOnClickListener(new TextSizeMediumClickListener(this));
		
		largeButton = (Button) thisActivity.findViewById(R.id.textSizeLarge);
		largeButton.setOnClickListener(new TextSizeLargeClickListener(this));
		
		// selectedSize is seeded from the stored size. This highlights the current button, and
		// Done keeps that size if no other button is pressed.
		selectedSize = textSize;
		highlightSizeButton();
	    
		cancelButton = (Button) thisActivity.findViewById(R.id.textCancel);
		cancelButton.setOnClickListener(new TextCancelClickListener(this));
		
		doneButton = (Button) thisActivity.findViewById(R.id.textDone);
		doneButton.setOnClickListener(new TextDoneClickListener(this));
		
	}

	/**
	 * Draw the textual item to the canvas.
	 */
	@Override
	public void drawShape(Canvas canvas,float scaleX, float scaleY, float offsetX, float offsetY) {
		// Nothing is drawn while the item is selected.
		if (!isSelected()) {
			// The size is reapplied on every draw because drawShapeWithHandles() changes density
			// temporarily.
			textPaint.setTextSize(textSize * density);

			boolean inMagnifier = parent.isDrawingInMagnifier();
			
			// Model coordinates are converted to screen coordinates, then swapped so that left <=
			// right and top <= bottom for the RectF.
			float start_x = startPoint.posX / scaleX + offsetX;
			float start_y = startPoint.posY / scaleY + offsetY;
			float end_x = endPoint.posX / scaleX + offsetX;
			float end_y = endPoint.posY / scaleY + offsetY;
			if (start_x > end_x) {
				float temp = start_x;
				start_x = end_x;
				end_x = temp;
			}
			if (start_y > end_y) {
				float temp = start_y;
				start_y = end_y;
				end_y = temp;
			}
			
			RectF r = new RectF(start_x, start_y, end_x, end_y);
	
			if (inMagnifier) {
				canvas.drawRoundRect(r, CORNER_RADIUS_LARGE * density, CORNER_RADIUS_LARGE * density, fillPaint);
			} else {
				canvas.drawRoundRect(r, CORNER_RADIUS_SMALL * density, CORNER_RADIUS_SMALL * density, fillPaint);
			}
			
			// Determine how the text is to be oriented.
			canvas.save();
			// In the magnifier the text is drawn at twice its size (20/10). The
			// saved size is restored after drawing.
			float textSizeOld = textPaint.getTextSize();
			if (inMagnifier) {
				textPaint.setTextSize(textSizeOld * SIZE_LARGE / SIZE_SMALL);
			}
			try {
				ExifInterface exif = new ExifInterface( parent.getImageView().getPhoto().imagePath);
				// The photo's EXIF orientation, together with the document orientation, picks the
				// rotation: a photo shown upright turns the text 90 degrees less than one shown
				// turned. 0 is the fallback value when the tag is absent. On an IOException only
				// the background box is drawn.
				switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)){
				case ExifInterface.ORIENTATION_NORMAL:
				case ExifInterface.ORIENTATION_UNDEFINED:
					if (parent.getImageView().getImageRotation() == MyImageView.ORIENTATION_UPRIGHT) {
						drawUpright(canvas, r, start_y, start_x);
					} else {
						drawRotated90(canvas, r, start_y, start_x);
					}
					break;
					
				case ExifInterface.ORIENTATION_ROTATE_90:
					if (parent.getImageView().getImageRotation() == MyImageView.ORIENTATION_UPRIGHT) {
						drawRotated270(canvas, r, start_y, start_x);
					} else {
						drawUpright(canvas, r, start_y, start_x);						
					}
					break;
				
				case ExifInterface.ORIENTATION_ROTATE_180:
					if (parent.getImageView().getImageRotation() == MyImageView.ORIENTATION_UPRIGHT) {
						drawRotated180(canvas, r, start_y, start_x);
					} else {
						drawRotated270(canvas, r, start_y, start_x);						
					}
					break;
					
				case ExifInterface.ORIENTATION_ROTATE_270:
					if (parent.getImageView().getImageRotation() == MyImageView.ORIENTATION_UPRIGHT) {
						drawRotated90(canvas, r, start_y, start_x);
					} else {
						drawRotated180(canvas, r, start_y, start_x);						
					}
					break;

				default:
					if (parent.getImageView().getImageRotation() == MyImageView.ORIENTATION_UPRIGHT) {
						drawUpright(canvas, r, start_y, start_x);
					} else {
						drawRotated90(canvas, r, start_y, start_x);
					}
					break;
				}
			} catch (IOException e) {
				
			}
			// This undoes the translate, rotate and clip done by the draw helpers. It sits outside
			// the try, so save and restore stay paired.
			canvas.restore();
			textPaint.setTextSize(textSizeOld);
		}
	}

	@Override
	public void drawShapeWithHandles(Canvas canvas,float scaleX, float scaleY, float transX, float transY, float zoom) {
		// Just do it the dirty way, by adjusting the scaling
		// factor but then has to be restored.
		density *= zoom;
		drawShape(canvas,scaleX, scaleY, transX, transY);
		density /= zoom;
	}

	@Override
	protected void writeDetails(XmlSerializer serializer) throws IOException {
		// Writes <size>textSize</size> with the unscaled size, for example 15.0.
		serializer.startTag("",SIZE_TAG);
		serializer.text(String.valueOf(textSize));
		serializer.endTag("", SIZE_TAG);				
	}

	@Override
	public boolean isHit(float pX, float pY, float distance) {
		float left_x = startPoint.posX;
		float top_y = startPoint.posY;
		float right_x = endPoint.posX;
		float bottom_y = endPoint.posY;
		if (left_x > right_x) {
			float temp = left_x;
			left_x = right_x;
			right_x = temp;
		}
		if (top_y > bottom_y) {
			float temp = top_y;
			top_y = bottom_y;
			bottom_y = temp;
		}
		// The box grows by distance on every side. The inequalities are strict, so a point
		// exactly distance outside an edge is not a hit.
		return pY > top_y - distance && pY < bottom_y + distance && pX < right_x + distance && pX > left_x - distance;
	}

	@Override
	public void resetState() {
		// This runs before the panel is left, so the button's alpha is back to 255 the next time
		// the panel opens.
		unhighlightSizeButton();
		AbstractMyMeasuresActivity activity = (AbstractMyMeasuresActivity)getContext();
		// Replace the consumer of touch events with the layout's
		// own touch listener.
		activity.layouts.drawEditor.touchListener.reset(parent);
		// The shared listener is reset before it replaces the touch consumer.
		parent.setOnTouchListener(activity.layouts.drawEditor.touchListener);
		// Remove any animations that may be in place on the flipper
		activity.flipper.setOutAnimation(null);
		activity.flipper.setInAnimation(null);
		activity.flipper.setDisplayedChild(1);
		InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	    // Uses doneButton's window token, so recalculate() must have set doneButton.
	    imm.hideSoftInputFromWindow(doneButton.getWindowToken(), 0);
	}

	@Override
	public String getTypeName() {
		return TYPE_NAME;
	}

}
