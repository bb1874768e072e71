package si.dormetro.mymeasures;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.Locale;

import org.xmlpull.v1.XmlSerializer;

import si.dormetro.geometry.Equality;
import si.dormetro.geometry.Line;
import si.dormetro.geometry.Vectors;

/**
 * Dimension arrow drawn between two points, with an editable length label.
 */
public class ArrowView extends Measurement {

	/**
	 * Tag and type names used in the saved XML. Renaming them changes the format of the files
	 * written.
	 */
	static final String arrowName = "arrow";

	static final String colorKey = "color";
	static final String arrowTypeKey = "arrowType";
	
	private static final String logTag = "ArrowView";
	
	private static final float smallTextUnit = 10f;
	private static final float largeTextUnit = 30f;
	
	/**
	 * smallest stroke to draw
	 */
	private static final float shortStrokeLength = 5f;
	
	/**
	 * largest stroke to draw
	 */
	private static final float longStrokeLength = 15f;

	
	
	private static final String unitFeetInch = "ft-in";
	private static final String unitInch = "in";
	private static final String unitFeet = "ft";
	private static final String unitYard = "yd";
	private static final String unitMillimeter = "mm";
	private static final String unitCentimeter = "cm";
	private static final String unitMeter = "m";
	
	private static final int animationDuration = 500;  // half second animation
	private static final int noOffset = 0;
	
	
	// different arrowType values that define how to draw the arrow
	// 1. arrow at both ends
	// 2. arrows outside both ends, pointing inward
	// 3. lines at ends
	// 4. lines at ends with short extensions
	// 5. line with arrow at end right
	
	private static final int typeOne = 1;
	private static final int typeTwo = 2;
	private static final int typeThree = 3;
	private static final int typeFour = 4;
	private static final int typeFive = 5;
	
	public int color;
	public int arrowType;
	public UnitValue measurement;
	private Paint paint;
	private Path path;
	
	// Text bounds of the label, used to leave a gap in the line.
	private Rect textBounds;
	
	View colorToolbar;
	View unitToolbar;
	View typeToolbar;
	View editTypeButton;
	View editUnitButton;
	View editColorButton;
	boolean colorToolbarVisible;
	boolean unitToolbarVisible;
	boolean typeToolbarVisible;
	private TextView editUnitText;
	private ImageView editTypeImage;
	private ImageView editColorImage;
	private View editToolbar;
	private View numericKeyboard;
	private Button digitButton0;
	private Button digitButton1;
	private Button digitButton2;
	private Button digitButton3;
	private Button digitButton4;
	private Button digitButton5;
	private Button digitButton6;
	private Button digitButton7;
	private Button digitButton8;
	private Button digitButton9;
	private Button deleteButton;
	Button slashDotButton;
	private View editDoneButton;
	private View mainToolbar;
	
	private ImageButton typeOneButton;
	private ImageButton typeTwoButton;
	private ImageButton typeThreeButton;
	private ImageButton typeFourButton;
	private ImageButton typeFiveButton;
	
	private View blackColorButton;
	private View redColorButton;
	private View orangeColorButton;
	private View yellowColorButton;
	private View greenColorButton;
	private View blueColorButton;
	private View pinkColorButton;
	private View whiteColorButton;
	
	private Button feetInchUnitButton;
	private Button inchUnitButton;
	private Button feetUnitButton;
	private Button yardUnitButton;
	private Button millimeterUnitButton;
	private Button centimeterUnitButton;
	private Button meterUnitButton;
	
	private float headSize;

	private float rotationAngle;
	private float pivotX;
	private float pivotY;
	private float scaleFactor;
	private float startScale;
	private float halfWidth;
	private float quarterHeight;

	public ArrowView(View parent, PositionPoint startPoint, PositionPoint endPoint) {
		super(parent, startPoint, endPoint);
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setAntiAlias(true);
		paint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
		paint.setColor(Color.BLUE);
		paint.setStrokeWidth(1);
		path = new Path();
		textBounds = new Rect();

		// set default color to yellow.
		color = Color.YELLOW;
		arrowType = typeOne;
		
		// Only an exact match with Locale.US starts in feet; every other locale starts in
		// centimeters.
		if (Locale.getDefault().equals(Locale.US)) {
			measurement = new UnitValue("0.000 ft", "length", "ft", 1.1232f);
		} else {
			measurement = new UnitValue("0.000 cm", "length", "cm", 1.1232f);
		}
		// "?" marks that no value has been entered yet. Input, deletion and drawing all treat it
		// as empty.
		text = "?";

	}

	
	/**
	 * Color, arrow type and measurement keep their field defaults here, so they must be set before
	 * drawing.
	 */
	public ArrowView(View parent, PositionPoint startPoint, PositionPoint endPoint, String text) {
		super(parent, startPoint, endPoint, text);
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setAntiAlias(true);
		paint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
		paint.setStrokeWidth(1);
		path = new Path();
		textBounds = new Rect();
	}

	
	public ArrowView(View parent, PositionPoint startPoint, PositionPoint endPoint, String text, int color, int arrowType, UnitValue unitValue) {
		super(parent, startPoint, endPoint, text);
		this.color = color;
		this.arrowType = arrowType;
		this.measurement = unitValue;
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setAntiAlias(true);
		paint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
		paint.setStrokeWidth(1);
		path = new Path();
		textBounds = new Rect();
	}

	/**
	 * 
	 * @param angle original angle of rotation in degrees
	 * @return angle rotated so that the angle is never upside down.
	 */
	private float uprightAngle(float angle) {
		float uprightangle = angle;

		if (angle > 90 && angle < 270) {
			uprightangle = angle - 180;
		}
		return uprightangle;
	}

	/**
	 * Create an animation object by setting the different transformations applied
	 * to the original image to animate it to fit the screen if needed.
	 * @param x0 x coordinate of on point on screen
	 * @param y0 y coordinate of on point on screen
	 * @param x1 x coordinate of second point on screen
	 * @param y1 y coordinate of second point on screen
	 * @return the animation object to better show the measurement line
	 */
	private ScaleAnimation createScaleAnimation(float x0, float y0, float x1, float y1) {
		
		float iLength = Vectors.distance(x0, y0, x1, y1);

		scaleFactor = (parent.getWidth() - 2 * headSize) / iLength;
		ScaleAnimation scaleAnim = new ScaleAnimation(startScale, scaleFactor, startScale, scaleFactor, pivotX, pivotY);
		scaleAnim.setDuration(ArrowView.animationDuration);
		scaleAnim.setStartOffset(ArrowView.noOffset);
		return scaleAnim;
	}

	
	/**
	 * Builds the path in a horizontal frame centered on (x0, y0), reaching halfLength to each
	 * side. halfStroke is half the height of the end ticks and arrowheads.
	 */
	private void drawArrowShape(float halfLength, float halfStroke, float headSize,
			                    float xyZero, float x0, float y0, boolean insideText,
			                    float angle, float startX, float startY, float endX, float endY) {
		if (arrowType == typeOne) {

			// Line too short for inner arrowheads: draw them outside, pointing inward.
			if (2 * halfLength < 3 * headSize) {
				path.moveTo(x0 - halfLength - 2 * headSize, y0);
				path.lineTo(x0 - halfLength - headSize, y0);
				path.lineTo(x0 - halfLength - headSize, y0 - halfStroke);
				path.lineTo(x0 - halfLength, y0);
				path.lineTo(x0 - halfLength - headSize, y0 + halfStroke);
				path.lineTo(x0 - halfLength - headSize, y0);
				path.moveTo(x0 - halfLength, y0);

				// main line
				path.lineTo(x0 + halfLength, y0);

				// arrowhead 2
				path.lineTo(x0 + halfLength + headSize, y0 - halfStroke);
				path.lineTo(x0 + halfLength + headSize, y0);
				path.lineTo(x0 + halfLength + headSize, y0 + halfStroke);
				path.lineTo(x0 + halfLength, y0);

				path.moveTo(x0 + halfLength + headSize, y0);
				path.lineTo(x0 + halfLength + 2 * headSize, y0);
			} else {

				// arrowhead 1
				path.moveTo(x0 - halfLength + headSize, y0);
				path.lineTo(x0 - halfLength + headSize, y0 + halfStroke);
				path.lineTo(x0 - halfLength, y0);  // point of arrowhead
				path.lineTo(x0 - halfLength + headSize, y0 - halfStroke);
				path.lineTo(x0 - halfLength + headSize, y0);
				// center part of dimension line
				if (!insideText) {
					path.lineTo(x0 - xyZero, y0);
					path.moveTo(x0 + xyZero, y0);
				}

				// main line
				path.lineTo(x0 + halfLength - headSize, y0);

				// arrowhead 2
				path.lineTo(x0 + halfLength - headSize, y0 - halfStroke);
				path.lineTo(x0 + halfLength, y0);   // Point of the arrow
				path.lineTo(x0 + halfLength - headSize, y0 + halfStroke);
				path.lineTo(x0 + halfLength - headSize, y0);
			}
			
		} else if (arrowType == typeTwo) {

			// extension line before the left arrowhead
			path.moveTo(x0 - halfLength - 2 * headSize, y0);
			
			// arrowHead on left of drawn line
			path.lineTo(x0 - halfLength - headSize, y0);
			path.lineTo(x0 - halfLength - headSize, y0 - halfStroke);
			path.lineTo(x0 - halfLength, y0);				// Point of the arrow
			path.lineTo(x0 - halfLength - headSize, y0 + halfStroke);
			path.lineTo(x0 - halfLength - headSize, y0);
			if (!insideText) {
				path.lineTo(x0 - xyZero, y0);
				path.moveTo(x0 + xyZero, y0);
			}
			// main line
			path.lineTo(x0 + halfLength, y0);

			// arrowhead 2
			path.lineTo(x0 + halfLength + headSize, y0 - halfStroke);
			path.lineTo(x0 + halfLength + headSize, y0);
			path.lineTo(x0 + halfLength + headSize, y0 + halfStroke);
			path.lineTo(x0 + halfLength, y0);                        // point of arrowhead.

			path.moveTo(x0 + halfLength + headSize, y0);
			path.lineTo(x0 + halfLength + 2 * headSize, y0);  // extension marker

			
		} else if (arrowType == typeThree) {
			// just lines at extremes
			// left line
			path.moveTo(x0 - halfLength, y0 - halfStroke);
			path.lineTo(x0 - halfLength, y0 + halfStroke);
			// left horizontal line
			path.moveTo(x0 - halfLength, y0);
			// gap between lines
			if (!insideText) {
				path.lineTo(x0 - xyZero, y0);
				path.moveTo(x0 + xyZero, y0);
			}
			// right horizontal line.
			path.lineTo(x0 + halfLength, y0);
			// right line
			path.moveTo(x0 + halfLength, y0 + halfStroke);
			path.lineTo(x0 + halfLength, y0 - halfStroke);

		} else if (arrowType == typeFour) {
			// short extension beyond the left end
			path.moveTo(x0 - halfLength - halfStroke, y0);
			path.lineTo(x0 - halfLength, y0);
			// left line
			path.moveTo(x0 - halfLength, y0 - halfStroke);
			path.lineTo(x0 - halfLength, y0 + halfStroke);
			// left horizontal line
			path.moveTo(x0 - halfLength, y0);
			// save space for number
			if (!insideText) {
				path.lineTo(x0 - xyZero, y0);
				path.moveTo(x0 + xyZero, y0);
			}
			// right horizontal line.
			path.lineTo(x0 + halfLength, y0);
			// right line
			path.moveTo(x0 + halfLength, y0 + halfStroke);
			path.lineTo(x0 + halfLength, y0 - halfStroke);
			path.moveTo(x0 + halfLength, y0);
			// short extension beyond the right end
			path.lineTo(x0 + halfLength + halfStroke, y0);

		} else if (arrowType == typeFive) {
		  // line with a single arrowhead on the right
			path.moveTo(x0 - halfLength, y0);

			// The gap is left only once a value exists, because the "?" label is not drawn for
			// this type.
			if (!"?".equals(text)) {
				// leave a gap for the label
				if (!insideText) {
					path.lineTo(x0 - xyZero, y0);
					path.moveTo(x0 + xyZero, y0);
				}
			}
			// main line
			path.lineTo(x0 + halfLength - headSize, y0);

			// arrowhead 2
			path.lineTo(x0 + halfLength - headSize, y0 - halfStroke);
			path.lineTo(x0 + halfLength, y0);
			path.lineTo(x0 + halfLength - headSize, y0 + halfStroke);
			path.lineTo(x0 + halfLength - headSize, y0);
		}
	}
	
	
	/**
	 * Builds a metric or decimal value one key at a time. "?" + "." gives "0."; "0" + "5" gives
	 * "5"; a second "0" after "0" is ignored; "0." + "/" gives "0/"; "0.5" + "/" gives "5/"; "3.5"
	 * + "/" gives "3 5/", a whole part followed by a fraction.
	 */
	void appendInput(CharSequence another_digit) {
		if ("?".equals(text)) {
			if (".".equals(another_digit)) {
				text = "0" + another_digit;
			} else {
				text = another_digit.toString();
			}
		} else if ("0".equals(text)) {
			if (!"0".equals(another_digit)) {
				// (if input is another "0" we stay with one "0"
				if (".".equals(another_digit)) {
					// "0" becomes "0."
					text = text + another_digit;
				} else {
					// "0" is replaced with whatever the additional item is, be it a 1-9 number or a "/".
					text = another_digit.toString();
				}
			}
		} else if ("0.".equals(text) && "/".equals(another_digit)) {
			// special handling if the text is "0." and they enter a "/"
			text = "0/";
		} else if (text.startsWith("0.") && "/".equals(another_digit)) {
			// When a value starts with "0." and user enters a "/" the leading "0."
			// is dropped, a leading 0 is not valid.
			text = text.substring(2) + another_digit;
		} else {
		    if ("/".equals(another_digit)) {
		    	// change the decimal point to a space
		    	text = text.replace(".", " ");
		    }
			text = text + another_digit;
		}
	}

	/**
	 * give the corrected angle when object current angle.
	 * @param currentAngle current angle for an object in degrees
	 * @return angle that displays correctly
	 */
	private float normalizeAngleUpper(float currentAngle) {
		float normalAngle = currentAngle;
		if (currentAngle > 180 && currentAngle < 360) {
			normalAngle = currentAngle - 180;
		}
		return normalAngle;
	}
	
	/**
	 * Feet-inch input, where "-" separates feet from inches. "?" + "-" gives "0-"; "0-" + "."
	 * gives "0."; "5-" + "." gives "5-0."; "5-0." + "/" gives "5-0/"; "5-3." + "/" gives "5-3 0/";
	 * "5-3.2" + "/" gives "5-3 2/". Digits typed after a lone "0" are ignored.
	 */
	void appendInputWithSign(CharSequence another_digit) {
		if ("?".equals(text)) {
			if ("-".equals(another_digit)) {
				text = "0" + another_digit;
			} else {
				text = another_digit.toString();
			}
		} else if (".".equals(another_digit)) {
			if ("0-".equals(text)) {
				// text = "0-" -- add "." to the end and we get "0-." in imperial units
				// Change this to "0."
				text = "0.";
			} else if ("-".equals(text.substring(text.length() - 1))) {
				text = text + "0.";
			} else {
				// append the "."
				text = text + another_digit.toString();
			}
		} else if ("/".equals(another_digit)) {
			if ("0.".equals(text)) {
				// leave "0." and "/" out and replace with "0/" -- only happens if number is "0."
				text = "0/";
			} else if (text.endsWith("-0.")) {
				// just replace the "." with a "/" since at this point we have the added "0."
				text = text.replace(".", "/");
			} else if (text.endsWith(".")) {
				// remove the final "." and replace with " 0/"
				text = text.substring(0, text.length() - 1) + " 0/";
			} else {
				// replace "." with " " and append "/"
				text = text.replace(".", " ") + "/";
			}
		} else if ("-".equals(another_digit)) {
			// append the feet-inch separator
			text = text + "-";
		} else if (!"0".equals(text)) {
			// a lone leading "0" must be followed by "." so digits are ignored then
			text = text + another_digit.toString();
		}
	}

	/**
	 * Adjust angle for a photo rotated by 180 degrees.
	 *
	 * @param angle original angle from origin
	 * @return angle for text to be seen without upside down text
	 */
	private float adjustAngleLeft(float angle) {
		float adjAngle = angle;
		if (angle > 0 && angle < 180) {
			adjAngle = angle - 180;
		}
		return adjAngle;
	}

	
	/**
	 * Adjust angle for a photo rotated by 270 degrees.
	 * @param angle of the measurement line
	 * @return angle for the measurement line to be drawn so that text is correct way up.
	 */
	private float adjustAngleRight(float angle) {
		float adjAngle = angle;
		
		if (angle > 270 || angle < 90) {
			adjAngle = angle - 180;
		}
		return adjAngle;
	}

	/**
	 * Scale animation from the current scale to the one fitting the line on screen.
	 * @return the animation, keeping its end state
	 */
	final ScaleAnimation createRescaleAnimation() {
		MyImageView myImageView = parent.getImageView();
		float xZero = myImageView.getOffsetX();
		float yZero = myImageView.getOffsetY();
		float xScale = myImageView.getBitmapScaleX();
		float yScale = myImageView.getBitmapScaleY();
		float x0 = startPoint.posX / xScale + xZero;
		float y0 = startPoint.posY / yScale + yZero;
		float x1 = xZero + endPoint.posX / xScale;
		float y1 = endPoint.posY / yScale + yZero;
		// continue from the current scale
		startScale = scaleFactor;
		ScaleAnimation scaleAnim = createScaleAnimation(x0, y0, x1, y1);
		scaleAnim.setFillAfter(true);
		return scaleAnim;
	}

	/**
	 * The whole edit pose that recalculate started: rotation, scale fitting the line on screen and
	 * the move of the midpoint to the top centre. Started on the parent it replaces the running
	 * animation, so the rotation and the move are held and only the scale changes.
	 * @return the animation set, keeping its end state
	 */
	final AnimationSet createFitAnimation() {
		AnimationSet fitAnim = new AnimationSet(false);
		fitAnim.setFillAfter(true);

		// keep the photo rotated
		RotateAnimation rotateImageAnim = new RotateAnimation(-rotationAngle, -rotationAngle, pivotX, pivotY);
		rotateImageAnim.setDuration(ArrowView.animationDuration);
		rotateImageAnim.setStartOffset(ArrowView.noOffset);
		fitAnim.addAnimation(rotateImageAnim);

		// rescale from the current scale
		fitAnim.addAnimation(createRescaleAnimation());

		// keep the midpoint where recalculate moved it
		float xTransDiff = halfWidth - pivotX;
		TranslateAnimation moveImage = new TranslateAnimation(xTransDiff, xTransDiff, quarterHeight - pivotY, quarterHeight - pivotY);
		moveImage.setDuration(ArrowView.animationDuration);
		moveImage.setStartOffset(ArrowView.noOffset);
		fitAnim.addAnimation(moveImage);

		return fitAnim;
	}

	@Override
	public float distanceTo(float x, float y) {
		return Line.distanceToLine(startPoint.posX, startPoint.posY,
				                   endPoint.posX, endPoint.posY, x, y);
	}

	@Override
	public void recalculate() {
		modified = true;
		
		AbstractMyMeasuresActivity act = (AbstractMyMeasuresActivity)getContext();
		
		act.layouts.drawEditor.setLocked(true);

		mainToolbar = act.findViewById(R.id.toolbarLayout);
		mainToolbar.setVisibility(View.GONE);
		
		editToolbar = act.findViewById(R.id.editToolbarLayout);
		editToolbar.setVisibility(View.VISIBLE);
		editToolbar.bringToFront();
		
		// Bring up the numeric keyboard.
		numericKeyboard = act.findViewById(R.id.numercialKeyborad);
		numericKeyboard.setVisibility(View.VISIBLE);
		numericKeyboard.bringToFront();
		
		// Make sure the slider ends at the top of the keyboard.
		RelativeLayout.LayoutParams parms = (RelativeLayout.LayoutParams)parent.getLayoutParams();
		// Keeps the photo view ending at the top of the edit toolbar while editing. resetState
		// points it back at the main toolbar.
		parms.addRule(RelativeLayout.ABOVE, R.id.editToolbarLayout);
		
		editTypeButton = act.findViewById(R.id.editTypeButton);
		editTypeButton.setOnClickListener(new ArrowTypeToolbarToggleListener(this)); 
		editTypeImage = (ImageView)act.findViewById(R.id.editTypeImage);
		
		typeToolbar = act.findViewById(R.id.typeToolbarLayout);
		typeToolbarVisible = false;
		typeOneButton = (ImageButton) act.findViewById(R.id.type1Button);
		typeOneButton.setOnClickListener(typeClickListener);
		typeTwoButton = (ImageButton) act.findViewById(R.id.type2Button);
		typeTwoButton.setOnClickListener(typeClickListener);
		typeThreeButton = (ImageButton) act.findViewById(R.id.type3Button);
		typeThreeButton.setOnClickListener(typeClickListener);
		typeFourButton = (ImageButton) act.findViewById(R.id.type4Button);
		typeFourButton.setOnClickListener(typeClickListener);
		typeFiveButton = (ImageButton) act.findViewById(R.id.type5Button);
		typeFiveButton.setOnClickListener(typeClickListener);
		updateTypeButtons();
				
		editUnitButton = act.findViewById(R.id.editUnitButton);
		editUnitButton.setOnClickListener(new ArrowUnitToolbarToggleListener(this)); 
		unitToolbar = act.findViewById(R.id.unitToolbarLayout);
		editUnitText = (TextView)act.findViewById(R.id.editUnitText);
		// updateUnitButtons later replaces this with the measurement's own units.
		editUnitText.setText("mm");
		feetInchUnitButton = (Button)act.findViewById(R.id.unitFeetInchButton);
		feetInchUnitButton.setOnClickListener(unitClickListener);
		inchUnitButton = (Button)act.findViewById(R.id.unitInchButton);
		inchUnitButton.setOnClickListener(unitClickListener);
		feetUnitButton = (Button)act.findViewById(R.id.unitFeetButton);
		feetUnitButton.setOnClickListener(unitClickListener);
		yardUnitButton = (Button)act.findViewById(R.id.unitYardButton);
		yardUnitButton.setOnClickListener(unitClickListener);
		millimeterUnitButton = (Button)act.findViewById(R.id.unitMilimeterButton);
		millimeterUnitButton.setOnClickListener(unitClickListener);
		centimeterUnitButton = (Button)act.findViewById(R.id.unitCentimeterButton);
		centimeterUnitButton.setOnClickListener(unitClickListener);
		meterUnitButton = (Button)act.findViewById(R.id.unitMeterButton);
		meterUnitButton.setOnClickListener(unitClickListener);
		updateUnitButtons();

		editColorButton = act.findViewById(R.id.editColorButton);
		editColorButton.setOnClickListener(new ArrowColorToolbarToggleListener(this)); 
		colorToolbar = act.findViewById(R.id.colorToolbarLayout);
		colorToolbarVisible = false;
		editColorImage = (ImageView)act.findViewById(R.id.editColorImage);
		
		blackColorButton = act.findViewById(R.id.colorButtonBlack);
		blackColorButton.setOnClickListener(colorClickListener);
		redColorButton = act.findViewById(R.id.colorButtonRed);
		redColorButton.setOnClickListener(colorClickListener);
		orangeColorButton = act.findViewById(R.id.colorButtonOrange);
		orangeColorButton.setOnClickListener(colorClickListener);
		yellowColorButton = act.findViewById(R.id.colorButtonYellow);
		yellowColorButton.setOnClickListener(colorClickListener);
		greenColorButton = act.findViewById(R.id.colorButtonGreen);
		greenColorButton.setOnClickListener(colorClickListener);
		blueColorButton = act.findViewById(R.id.colorButtonBlue);
		blueColorButton.setOnClickListener(colorClickListener);
		pinkColorButton = act.findViewById(R.id.colorButtonPink);
		pinkColorButton.setOnClickListener(colorClickListener);
		whiteColorButton = act.findViewById(R.id.colorButtonWhite);
		whiteColorButton.setOnClickListener(colorClickListener);
		updateColorButtons();
		
		editDoneButton = act.findViewById(R.id.editDoneButton);
		editDoneButton.setOnClickListener(new ArrowDoneClickListener(this)); 
		
		// onclick listeners for the number pad.
		digitButton0 = (Button)act.findViewById(R.id.button0);
		digitButton0.setOnClickListener(digitClickListener);
		digitButton1 = (Button)act.findViewById(R.id.button1);
		digitButton1.setOnClickListener(digitClickListener);
		digitButton2 = (Button)act.findViewById(R.id.button2);
		digitButton2.setOnClickListener(digitClickListener);
		digitButton3 = (Button)act.findViewById(R.id.button3);
		digitButton3.setOnClickListener(digitClickListener);
		digitButton4 = (Button)act.findViewById(R.id.button4);
		digitButton4.setOnClickListener(digitClickListener);
		digitButton5 = (Button)act.findViewById(R.id.button5);
		digitButton5.setOnClickListener(digitClickListener);
		digitButton6 = (Button)act.findViewById(R.id.button6);
		digitButton6.setOnClickListener(digitClickListener);
		digitButton7 = (Button)act.findViewById(R.id.button7);
		digitButton7.setOnClickListener(digitClickListener);
		digitButton8 = (Button)act.findViewById(R.id.button8);
		digitButton8.setOnClickListener(digitClickListener);
		digitButton9 = (Button)act.findViewById(R.id.button9);
		digitButton9.setOnClickListener(digitClickListener);
		deleteButton = (Button)act.findViewById(R.id.buttonDeleteNumbers);
		deleteButton.setOnClickListener(new ArrowDeleteKeyClickListener(this));
		slashDotButton = (Button)act.findViewById(R.id.buttonSlashDot);
		slashDotButton.setOnClickListener(new ArrowSlashDotKeyClickListener(this));
		
		// Touches go to the arrow's own listener while editing. resetState hands them back to the
		// shared listener.
		parent.setOnTouchListener(new ArrowTouchBlocker(this));
		
		// Needs slashDotButton and the measurement, so it must run after the buttons are looked
		// up.
		updateSlashDotLabel();
		
		// Now animate the image to center it along the arrow and rotate
		// the image so that the line segment is horizontal.
		headSize = largeTextUnit * density;
		
		
		MyImageView myImageView = parent.getImageView();
		
		float xZero = myImageView.getOffsetX();
		float yZero = myImageView.getOffsetY();
		float xScale = myImageView.getBitmapScaleX();
		float yScale = myImageView.getBitmapScaleY();
		float x0 = xZero + startPoint.posX / xScale;
		float y0 = yZero + startPoint.posY / yScale;
		float x1 = xZero + endPoint.posX / xScale;
		float y1 = yZero + endPoint.posY / yScale;
		
		// atan of the slope stays within -90 to 90 degrees, so the photo is never turned more than
		// a quarter turn either way, whichever end the line was drawn from.
		rotationAngle = (float)Math.atan(Line.slope(x0, y0, x1, y1));
		
		rotationAngle = Vectors.toDegrees(rotationAngle);
		pivotX = (x0 + x1) / 2;
		pivotY = (y0 + y1) / 2;
		
		
	    parent.getImageView().getImageRotation();
	    halfWidth = parent.getWidth() / 2f;
	    quarterHeight = parent.getHeight() / 4f;
	    
		// fillAfter keeps the photo rotated, zoomed and moved for as long as editing lasts. The
		// three parts share one duration and start offset, so they run together.
		AnimationSet mainAnim = new AnimationSet(false);
		mainAnim.setFillAfter(true);
		
		// animation 1.  rotate the photo
		RotateAnimation rotateImageAnim = new RotateAnimation(0, -rotationAngle, pivotX, pivotY);
		rotateImageAnim.setDuration(ArrowView.animationDuration);
		rotateImageAnim.setStartOffset(ArrowView.noOffset);
		
		mainAnim.addAnimation(rotateImageAnim);
		// animation 2.  Enlarge the line segment
		startScale = 1f;
		ScaleAnimation rotateScale = createScaleAnimation(x0, y0, x1, y1);
		
		mainAnim.addAnimation(rotateScale);
		
		// animation 3.
		float xTransDiff = halfWidth - pivotX;
		// Moves the midpoint to the horizontal center of the view, a quarter of the height down
		// from the top.
		TranslateAnimation moveImage = new TranslateAnimation(0, xTransDiff, 0, quarterHeight - pivotY);
		moveImage.setDuration(ArrowView.animationDuration);
		moveImage.setStartOffset(ArrowView.noOffset);
		
		mainAnim.addAnimation(moveImage);
		
		parent.startAnimation(mainAnim);
	}

	
	@Override
	public void drawShape(Canvas canvas, float zoomX, float zoomY, float x0, float y0) {
		// Nothing is drawn while the object is selected.
		if (!isSelected()) {
			paint.setColor(color);
			String displayModel;
			String reformattedString;
			if (!"?".equals(text)) {
				if (unitFeetInch.equals(measurement.getUnits())) {                                            
					// "5-3" shows as 5'-3''. "5-" splits into the single element "5" and shows as
					// 5'-. Without "-", "5" shows as 5'.
					if (text.contains("-")) {                                                
						String elements[] = text.split("-");
						if (elements.length > 1) {
							if (elements[1] != null && elements[1].length() > 0) {
								reformattedString = elements[0] + "'-" + elements[1] + "''"; 
							} else {
								reformattedString = elements[0] + "'-";
							}
						} else {
							reformattedString = elements[0] + "'-";
						}
					} else {
						reformattedString = text + "'";
					}
				} else if (unitFeet.equals(measurement.getUnits())) {
					reformattedString = text + "'";
				} else if (unitInch.equals(measurement.getUnits())) {
					reformattedString = text + "''";
				} else {
					// Metric units are appended after a space, for example "12.5 cm".
					reformattedString = text + " " + measurement.getUnits();
				}
				displayModel = reformattedString;
			} else {
				
				displayModel = "?";
			}
			
			if (modified) {
				// XOR with 0xffffff flips the red, green and blue bits and keeps alpha, so a
				// modified arrow gets a shadow in the inverse of its own color. For example,
				// yellow 0xFFFFFF00 gives 0xFF0000FF, a blue shadow.
				int color2draw = color ^ 0xffffff;
				paint.setShadowLayer(2f, 1f, 1f, color2draw);
			} else {
				paint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
			}
			
			path.reset();

			boolean inMagnifier = parent.isDrawingInMagnifier();
			
			float density_effect = (zoomX + zoomY) / 2 * density;
			paint.setStrokeWidth(1);
			if (inMagnifier) {
				paint.setTextSize(20 * density);
			} else {
				paint.setTextSize(smallTextUnit * density);
			}
			
			// Measured at the label's text size, before the stroke width changes. The width found
			// here sets the gap in the line.
			paint.getTextBounds(displayModel, 0, displayModel.length(), textBounds);
			if (inMagnifier) {
				paint.setStrokeWidth(3 * density);
			} else {
				paint.setStrokeWidth(1 * density);
			}

			// Start and end of the line in view coordinates: stored position divided by zoom, plus
			// the image offset.
			float startX = startPoint.posX / zoomX + x0;
			float startY = startPoint.posY / zoomY + y0;
			float endX = endPoint.posX / zoomX + x0;
			float endY = endPoint.posY / zoomY + y0;
			// The reference point one unit to the right of the start gives a horizontal axis to
			// measure the line against. The result is subtracted from 360 before the canvas is
			// rotated.
			float mainAngle = 360f - Vectors.toDegrees(Vectors.angleBetween(1f + startX, startY, startX, startY, endX, endY));
			
			float halfLength = Vectors.distance(startX, startY, endX, endY) / 2;
			// The arm length for the arrows at both ends
			float dashLength;
			
			float mainX = (startX + endX) / 2;
			float mainY = (startY + endY) / 2;
			
			
			
			float headSize;
			if (inMagnifier) {
				headSize = largeTextUnit * density;
			} else {
				headSize = smallTextUnit * density;
			}
			
			if (inMagnifier) {
				dashLength = longStrokeLength * density;
			} else {
				dashLength = shortStrokeLength * density;
			}
			
			// Half the width of the gap left in the line for the label: half the text width plus a
			// margin that shrinks as zoom and density grow. For example, text 40 px wide with
			// density_effect 1.5 gives 10 + 20 = 30 px on each side of the midpoint.
			float xyZero = 15 / density_effect + textBounds.width() / 2f; 
			
			float halfStroke = dashLength / 2;
			boolean insideText = false;
			// When the line is too short to hold both arrowheads and the label gap, it is drawn
			// without a gap and the label is placed above it. For example, halfLength 50 with
			// headSize 10 and xyZero 40 leaves 0, so insideText is true.
			if (halfLength - headSize - xyZero <= 0) {
				insideText = true;
			}
						
			canvas.save();
			Log.d(logTag, "angle to rotate canvas = " + mainAngle);
			// The path is built horizontally around the midpoint, and this rotation lays it along
			// the real line. Restoring afterwards lets the label use its own, upright angle.
			canvas.rotate(mainAngle, mainX, mainY);
			path.reset();
			drawArrowShape(halfLength, halfStroke, headSize, xyZero, mainX, mainY,insideText, mainAngle, startX, startY, endX, endY);
			canvas.drawPath(path, paint);
			canvas.restore();           // Remove rotation between label and line.

			canvas.save();
			float newAngle = mainAngle;
			// The image might have been rotated.
			try {
			    ExifInterface exif = new ExifInterface(parent.getImageView().getPhoto().imagePath); 
			    String rotation = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
			    if (rotation != null) {
			    	int rotationValue = Integer.valueOf(rotation);
			    	switch(rotationValue) {
			    	case ExifInterface.ORIENTATION_NORMAL:  // flow through
			    	case ExifInterface.ORIENTATION_UNDEFINED:
			    		if (parent.getImageView().getImageRotation() == MyImageView.ORIENTATION_UPRIGHT) {
			    			newAngle = uprightAngle(mainAngle);
			    		} else {
			    			newAngle = normalizeAngleUpper(mainAngle);
			    		}
			    		break;
			    	case ExifInterface.ORIENTATION_ROTATE_90:
			    		if (parent.getImageView().getImageRotation() != MyImageView.ORIENTATION_UPRIGHT) {
			    			newAngle = uprightAngle(mainAngle);
			    		}
			    		break;
			    	case ExifInterface.ORIENTATION_ROTATE_270:
			    		if (parent.getImageView().getImageRotation() != MyImageView.ORIENTATION_UPRIGHT) {
			    			newAngle = adjustAngleRight(mainAngle);
			    		}
			    		break;
			    	case ExifInterface.ORIENTATION_ROTATE_180:
			    		if (parent.getImageView().getImageRotation() != MyImageView.ORIENTATION_UPRIGHT) {
			    			newAngle = adjustAngleLeft(mainAngle);
			    		}
			    		break;
			    	}
			    }
			} catch (IOException ex) {
			    // Some error reading metadata
			}
			canvas.rotate(newAngle, mainX, mainY);
			
			paint.setStrokeWidth(1);
			// don't draw the oversized label for the type.
			if (!(typeFive == arrowType && "?".equals(text))) {
				if (insideText) {
					// With no gap in the line, the label sits above it, offset by half the tick
					// height. Otherwise it is centered vertically in the gap.
					canvas.drawText(displayModel, mainX - textBounds.exactCenterX(), mainY - halfStroke, paint);
				} else {
					canvas.drawText(displayModel, mainX - textBounds.exactCenterX(), mainY - textBounds.exactCenterY(), paint);
				}
			}
			
			canvas.restore();	
		}
	}

	@Override
	public void drawShapeWithHandles(Canvas canvas, float zoomX, float zoomY,
			                         float x0, float y0, float density) {
		// scale the density for this draw only
		this.density *= density;
		drawShape(canvas, zoomX, zoomY, x0, y0);
		this.density /= density;
	}

	@Override
	protected void writeDetails(XmlSerializer serializer) throws IOException {
		// Written in the order measurement, color, arrow type. The color is written as a signed
		// decimal int; yellow 0xFFFFFF00 becomes "-256".
		measurement.writeXml(serializer);

		serializer.startTag("", colorKey);
        serializer.text(String.valueOf(color));
        serializer.endTag("", colorKey);
        
        // write out the type of arrow that is being drawn
        serializer.startTag("", arrowTypeKey);
        serializer.text(String.valueOf(arrowType));
		serializer.endTag("", arrowTypeKey);
		
	}

	@Override
	public boolean isHit(float x, float y, float eps) {
		return Line.isNearLineSegment(startPoint.posX, startPoint.posY, endPoint.posX, endPoint.posY,
															x, y, eps);
	}

	
	@Override
	public void resetState() {
		modified = false;
		hideTypeToolbar();
		hideColorToolbar();
		hideUnitToolbar();
		AbstractMyMeasuresActivity act = (AbstractMyMeasuresActivity)getContext();
		act.layouts.drawEditor.touchListener.reset(parent);
		parent.invalidate();
		
		// Remove the measurement bar at the bottom of the screen.
		editToolbar.setVisibility(View.GONE);
		numericKeyboard.setVisibility(View.GONE);
		
		mainToolbar.setVisibility(View.VISIBLE);
		mainToolbar.bringToFront();
		RelativeLayout.LayoutParams parms = (RelativeLayout.LayoutParams)parent.getLayoutParams();
		parms.addRule(RelativeLayout.ABOVE, R.id.toolbarLayout);

		act.layouts.drawEditor.setLocked(false);
		parent.setOnTouchListener(act.layouts.drawEditor.touchListener);

		// Animate the image back to its original position.
		AnimationSet mainAnim = new AnimationSet(false);
		mainAnim.setFillAfter(true);
		
		// animation 1.  rotate the photo
		
		RotateAnimation rotateImageAnim = new RotateAnimation(-rotationAngle, 0, pivotX, pivotY);
		
		rotateImageAnim.setDuration(ArrowView.animationDuration);
		rotateImageAnim.setStartOffset(ArrowView.noOffset);
		mainAnim.addAnimation(rotateImageAnim);
		
		// Consistent scaling
		ScaleAnimation scaleAnim = new ScaleAnimation(scaleFactor, 1, scaleFactor, 1, pivotX, pivotY);
		scaleAnim.setDuration(ArrowView.animationDuration);
		scaleAnim.setStartOffset(ArrowView.noOffset);
		mainAnim.addAnimation(scaleAnim);
		
		
		float xTransDiff = halfWidth - pivotX;
		// Starts from the displacement left by recalculate and returns to none.
		TranslateAnimation moveImage = new TranslateAnimation(xTransDiff, 0, quarterHeight - pivotY, 0);
		moveImage.setDuration(ArrowView.animationDuration);
		moveImage.setStartOffset(ArrowView.noOffset);
		mainAnim.addAnimation(moveImage);
		
		parent.startAnimation(mainAnim);
		
	}

	@Override
	public String getTypeName() {
		return arrowName;
	}

	@Override
	public boolean equals(Object o) {
		boolean b;
		if (this == o) {
			b = true;
		} else if (!(o instanceof ArrowView)) {
			b = false;
		} else {
			ArrowView ld = (ArrowView)o;
			// Two arrows are equal when their end points match. Color, type, text and unit are not
			// compared.
			b = Equality.sameObject(startPoint, ld.startPoint) &&
				Equality.sameObject(endPoint, ld.endPoint);
		}
		return b;
	}

	
	/**
	 * 
	 * @return the slope of the dimension line on the screen.
	 */
	public float getSlope() {
		// Returns Line.slope of the stored end points.
		return Line.slope(startPoint.posX, startPoint.posY, endPoint.posX, endPoint.posY);
	}
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("Line with New point1 ");
		buf.append(startPoint.toString());
		buf.append(", point2 ");
		buf.append(endPoint.toString());
		
		return buf.toString();
	}
	
	
	/**
	 * Initialized before the constructor body runs, so the listeners hold this object from the
	 * start.
	 */
	private View.OnClickListener typeClickListener = new TypeButtonClickListener(this);
	
	final void updateTypeButtons() {
		// The chosen type gets a blue, fully opaque button and sets the toolbar image. The others
		// get black at alpha 102 of 255. A type outside 1 to 5 highlights nothing and leaves the
		// image as it was.
		if (arrowType == typeOne) {
			typeOneButton.setBackgroundResource(R.drawable.blue_button_menu);
			typeOneButton.setAlpha(255);
			editTypeImage.setImageResource(R.drawable.arrow_1);
		} else {
			typeOneButton.setBackgroundResource(R.drawable.black_button_menu);
			typeOneButton.setAlpha(102);
		}
		if (arrowType == typeTwo) {
			typeTwoButton.setBackgroundResource(R.drawable.blue_button_menu);
			typeTwoButton.setAlpha(255);
			editTypeImage.setImageResource(R.drawable.arrow_2);
		} else {
			typeTwoButton.setBackgroundResource(R.drawable.black_button_menu);
			typeTwoButton.setAlpha(102);
		}
		if (arrowType == typeThree) {
			typeThreeButton.setBackgroundResource(R.drawable.blue_button_menu);
			typeThreeButton.setAlpha(255);
			editTypeImage.setImageResource(R.drawable.arrow_3);
		} else {
			typeThreeButton.setBackgroundResource(R.drawable.black_button_menu);
			typeThreeButton.setAlpha(102);
		}
		if (arrowType == typeFour) {
			typeFourButton.setBackgroundResource(R.drawable.blue_button_menu);
			typeFourButton.setAlpha(255);
			editTypeImage.setImageResource(R.drawable.arrow_4);
		} else {
			typeFourButton.setBackgroundResource(R.drawable.black_button_menu);
			typeFourButton.setAlpha(102);
		}
		if (arrowType == typeFive) {
			typeFiveButton.setBackgroundResource(R.drawable.blue_button_menu);
			typeFiveButton.setAlpha(255);
			editTypeImage.setImageResource(R.drawable.arrow_5);
		} else {
			typeFiveButton.setBackgroundResource(R.drawable.black_button_menu);
			typeFiveButton.setAlpha(102);
		}
	}
	
	private View.OnClickListener colorClickListener = new ArrowColorClickListener(this);
	
	final void updateColorButtons() {
		// Colors are compared exactly, alpha included. A color not listed here highlights no
		// button and leaves the preview image unchanged.
		if (color == Color.BLACK) {
			blackColorButton.getBackground().setAlpha(255);
			editColorImage.setImageResource(R.drawable.black);
		} else {
			blackColorButton.getBackground().setAlpha(102);
		}
		if (color == Color.RED) {
			redColorButton.getBackground().setAlpha(255);
			editColorImage.setImageResource(R.drawable.red);
		} else {
			redColorButton.getBackground().setAlpha(102);
		}
		if (color == COLOR_ORANGE) {
			orangeColorButton.getBackground().setAlpha(255);
			editColorImage.setImageResource(R.drawable.orange);
		} else {
			orangeColorButton.getBackground().setAlpha(102);
		}
		if (color == Color.YELLOW) {
			yellowColorButton.getBackground().setAlpha(255);
			editColorImage.setImageResource(R.drawable.yellow);
		} else {
			yellowColorButton.getBackground().setAlpha(102);
		}
		if (color == Color.GREEN) {
			greenColorButton.getBackground().setAlpha(255);
			editColorImage.setImageResource(R.drawable.green);
		} else {
			greenColorButton.getBackground().setAlpha(102);
		}
		if (color == COLOR_BLUE) {
			blueColorButton.getBackground().setAlpha(255);
			editColorImage.setImageResource(R.drawable.blue);
		} else {
			blueColorButton.getBackground().setAlpha(102);
		}
		if (color == Color.MAGENTA) {
			pinkColorButton.getBackground().setAlpha(255);
			editColorImage.setImageResource(R.drawable.pink);
		} else {
			pinkColorButton.getBackground().setAlpha(102);
		}
		if (color == Color.WHITE) {
			whiteColorButton.getBackground().setAlpha(255);
			editColorImage.setImageResource(R.drawable.white);
		} else {
			whiteColorButton.getBackground().setAlpha(102);
		}
	}
	
	
	private View.OnClickListener digitClickListener = new ArrowDigitKeyClickListener(this);
	
	
	/**
	 * Delete one character from the end of the current string
	 * Remove the last character.
	 */
	final void deleteLastChar() {
		if (!"?".equals(text)) {
			if (text.length() == 1) {
				// when only 1 digit is left in the string.
				text = "?";
			} else {
				// Only the last character is examined here.
				String lastChar = text.substring(text.length() - 1);
				if (".".equals(lastChar)) {
					slashDotButton.setText(".");
					text = text.substring(0, text.length() - 1);
				} else if ("/".equals(lastChar)) {
					if (text.contains(" ")) {
						text = text.replace(" ", ".");
						text = text.substring(0, text.length() - 1);
					} else if ("0/".equals(text)) {
						text = "0.";
					} else {
						text = "0." + text.substring(0, text.length() - 1);
					}
					slashDotButton.setText("/");
				} else {
					// otherwise simply truncate the last character.
					text = text.substring(0, text.length() - 1);
				}
			}
			parent.invalidate();
		}
	}

	/**
	 * Delete one character from the end of the current string,
	 * also handling the feet-inch separator "-".
	 */
	final void deleteLastCharWithSign() {
		if (!"?".equals(text)) {
			if (text.length() == 1) {
				// when only 1 digit is left in the string.
				text = "?";
			} else {
				String lastChar = text.substring(text.length() - 1);
				if ("-".equals(lastChar)) {
					text = text.substring(0, text.length() - 1);
					slashDotButton.setText("-");
				} else if (".".equals(lastChar)) {
					// "0." alone, or the "0." added after "-", goes as a whole
					if (text.endsWith("-0.") || "0.".equals(text)) {
						if ("0.".equals(text)) {
							text = "0-";
						} else {
							text = text.substring(0, text.length() - 2);
						}
					} else {
						text = text.substring(0, text.length() - 1);
					}
					slashDotButton.setText(".");
				} else if ("/".equals(lastChar)) {
					if (text.contains(" ")) {
						text = text.replace(" ", ".");
						if (text.endsWith(".0/")) {
							text = text.substring(0, text.length() - 2);
						} else {
							text = text.substring(0, text.length() - 1);
						}
					} else if ("0/".equals(text)) {
						text = "0.";
					} else if (text.endsWith("0/")) {
						text = text.replace("/", ".");
					} else {
						text = "0." + text.substring(0, text.length() - 1);
					}
					slashDotButton.setText("/");
				} else {
					text = text.substring(0, text.length() - 1);
				}
			}
			parent.invalidate();
		}
	}
	
	private View.OnClickListener unitClickListener = new UnitSelectClickListener(this);

	final void updateUnitButtons() {
		// Unit names are compared here without regard to case.
		if (unitFeetInch.equalsIgnoreCase(measurement.getUnits())) {
			feetInchUnitButton.setBackgroundResource(R.drawable.blue_button_menu);
			feetInchUnitButton.setTextColor(getContext().getResources().getColor(R.color.selectedTextColor));
		} else {
			feetInchUnitButton.setBackgroundResource(R.drawable.black_button_menu);
			feetInchUnitButton.setTextColor(getContext().getResources().getColor(R.color.normalTextColor));
		}
		if (unitInch.equalsIgnoreCase(measurement.getUnits())) {
			inchUnitButton.setBackgroundResource(R.drawable.blue_button_menu);
			inchUnitButton.setTextColor(getContext().getResources().getColor(R.color.selectedTextColor));
		} else {
			inchUnitButton.setBackgroundResource(R.drawable.black_button_menu);
			inchUnitButton.setTextColor(getContext().getResources().getColor(R.color.normalTextColor));
		}
		if (unitFeet.equalsIgnoreCase(measurement.getUnits())) {
			feetUnitButton.setBackgroundResource(R.drawable.blue_button_menu);
			feetUnitButton.setTextColor(getContext().getResources().getColor(R.color.selectedTextColor));
		} else {
			feetUnitButton.setBackgroundResource(R.drawable.black_button_menu);
			feetUnitButton.setTextColor(getContext().getResources().getColor(R.color.normalTextColor));
		}
		if (unitYard.equalsIgnoreCase(measurement.getUnits())) {
			yardUnitButton.setBackgroundResource(R.drawable.blue_button_menu);
			yardUnitButton.setTextColor(getContext().getResources().getColor(R.color.selectedTextColor));
		} else {
			yardUnitButton.setBackgroundResource(R.drawable.black_button_menu);
			yardUnitButton.setTextColor(getContext().getResources().getColor(R.color.normalTextColor));
		}
		if (unitMillimeter.equalsIgnoreCase(measurement.getUnits())) {
			millimeterUnitButton.setBackgroundResource(R.drawable.blue_button_menu);
			millimeterUnitButton.setTextColor(getContext().getResources().getColor(R.color.selectedTextColor));
		} else {
			millimeterUnitButton.setBackgroundResource(R.drawable.black_button_menu);
			millimeterUnitButton.setTextColor(getContext().getResources().getColor(R.color.normalTextColor));
		}
		if (unitCentimeter.equalsIgnoreCase(measurement.getUnits())) {
			centimeterUnitButton.setBackgroundResource(R.drawable.blue_button_menu);
			centimeterUnitButton.setTextColor(getContext().getResources().getColor(R.color.selectedTextColor));
		} else {
			centimeterUnitButton.setBackgroundResource(R.drawable.black_button_menu);
			centimeterUnitButton.setTextColor(getContext().getResources().getColor(R.color.normalTextColor));
		}
		if (unitMeter.equalsIgnoreCase(measurement.getUnits())) {
			meterUnitButton.setBackgroundResource(R.drawable.blue_button_menu);
			meterUnitButton.setTextColor(getContext().getResources().getColor(R.color.selectedTextColor));
		} else {
			meterUnitButton.setBackgroundResource(R.drawable.black_button_menu);
			meterUnitButton.setTextColor(getContext().getResources().getColor(R.color.normalTextColor));
		}
		
		editUnitText.setText(this.measurement.getUnits());
	}
	
	final void hideColorToolbar() {
		// Guarded by the flag, so the hide animation never plays on a toolbar that is already
		// hidden.
		if (colorToolbarVisible) {
			Animation roller = AnimationUtils.loadAnimation(getContext(), R.anim.toolbar_hide);
			colorToolbar.startAnimation(roller);
			colorToolbar.setVisibility(View.GONE);
			colorToolbarVisible = false;
		}
	}
	
	
	final void showColorToolbar() {
		colorToolbar.setVisibility(View.VISIBLE);
		colorToolbar.bringToFront();
		// Raised after the sliding toolbar so the edit toolbar stays on top of it.
		editToolbar.bringToFront();
		Animation roller = AnimationUtils.loadAnimation(getContext(), R.anim.toolbar_show);
		colorToolbar.startAnimation(roller);
		colorToolbarVisible = true;
	}
	
	final void hideTypeToolbar() {
		if (typeToolbarVisible) {
			Animation roller = AnimationUtils.loadAnimation(getContext(), R.anim.toolbar_hide);
			typeToolbar.startAnimation(roller);
			typeToolbar.setVisibility(View.GONE);
			typeToolbarVisible = false;
		}
	}
	
	final void showTypeToolbar() {
		typeToolbar.setVisibility(View.VISIBLE);
		typeToolbar.bringToFront();
		editToolbar.bringToFront();
		Animation roller = AnimationUtils.loadAnimation(getContext(), R.anim.toolbar_show);
		typeToolbar.startAnimation(roller);
		typeToolbarVisible = true;
	}
	

	final void hideUnitToolbar() {
		if (unitToolbarVisible) {
			Animation roller = AnimationUtils.loadAnimation(getContext(), R.anim.toolbar_hide);
			unitToolbar.startAnimation(roller);
			unitToolbar.setVisibility(View.GONE);
			unitToolbarVisible = false;
		}
	}
	
	final void showUnitToolbar() {
		unitToolbar.setVisibility(View.VISIBLE);
		unitToolbar.bringToFront();
		editToolbar.bringToFront();
		Animation roller = AnimationUtils.loadAnimation(getContext(), R.anim.toolbar_show);
		unitToolbar.startAnimation(roller);
		unitToolbarVisible = true;
	}
	
	/**
	 * Set the label of the slash/dot button to the next separator the text accepts:
	 * nothing after a "/", "/" after a ".", "." after a "-", "-" for feet-inch
	 * and "." otherwise.
	 */
	final void updateSlashDotLabel() {
		// Checks run from the last separator typed back to the first. "5-3." contains "." and so
		// offers "/", even though it also contains "-".
		if (text.contains("/")) {
			// At this point there are no more "." or "/". this is the end of the sequence.
			slashDotButton.setText("");
		} else if (text.contains(".")) {
			slashDotButton.setText("/");
		} else if (text.contains("-")) {
			slashDotButton.setText(".");
		} else if (unitFeetInch.equals(measurement.getUnits())) {
			slashDotButton.setText("-");
		} else {
			slashDotButton.setText(".");
		}
	}
}
