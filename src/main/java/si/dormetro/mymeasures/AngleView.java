/*
 * Draws and edits an angle measurement on a photo, made of two side points and a vertex, all kept
 * in image coordinates. The first constructor places the vertex so the three points form an
 * equilateral triangle. The second constructor restores the vertex, color and arc direction from
 * XML that writeDetails wrote. drawShape turns image coordinates into screen coordinates, computes
 * startAngle and angleBetween, draws both sides and the arc, and places a rotated label. isHit and
 * distanceTo reuse those two fields from the last drawShape. recalculate opens the
 * numeric-keyboard editor and animates the view toward the label, saving the values that
 * resetState later plays back in reverse, so resetState must follow recalculate.
 */
package si.dormetro.mymeasures;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

import si.dormetro.geometry.Line;
import si.dormetro.geometry.Proximity;
import si.dormetro.geometry.Vectors;

public class AngleView extends Measurement {

	/**
	 * Third corner of the angle, in image coordinates like startPoint and endPoint; the arc is
	 * centred here.
	 */
	protected PositionPoint vertex;

	private Paint paint;

	/**
	 * Screen positions of the three points, refreshed by each drawShape call.
	 */
	private float firstScreenX, firstScreenY, secondScreenX, secondScreenY, vertexScreenX, vertexScreenY;

	public int color;

	// path of the two sides and the arc
	private Path arcPath;

	// text drawing things
	private Rect textBounds;

	/**
	 * Direction in degrees where the arc begins. It is written only by drawShape and read by
	 * isHit, distanceTo and recalculate, so it is 0 until the first draw.
	 */
	private float startAngle = 0;
	/**
	 * Sweep of the arc in degrees from startAngle, also written only by drawShape.
	 */
	private float angleBetween = 0;
	/**
	 * True when the arc is wide enough to leave a gap at its middle for the label. When false, the
	 * label goes at one end of the arc.
	 */
	private boolean isLabelBetweenArcs;
	/**
	 * Chooses which side point the arc starts from: true means startPoint, false means endPoint.
	 * It is saved to XML and restored from it.
	 */
	private boolean isStartOfAngleFirstPoint;

	// things for entering an angle
	private float toolbarTargetX, toolbarTargetY, labelX, labelY, labelAngle, targetScale;

	/**
	 * Looked up by recalculate. They stay null before that, so updateColorButtons,
	 * showColorToolbar and resetState need recalculate to have run first.
	 */
	private View toolbarLayout, editToolbarLayout, numericKeyboard;
	private View editUnitButton, editTypeButton, editDoneButton;
	private ImageView editTypeImage;
	private TextView editUnitText;

	View editColorButton;
	private ImageView editColorImage;

	View colorToolbarLayout;
	/**
	 * Lets hideColorToolbar skip its animation when the toolbar is already hidden.
	 */
	boolean isColorToolbarShown;
	private View redColorButton, blackColorButton, orangeColorButton, yellowColorButton, greenColorButton,
			blueColorButton, pinkColorButton, whiteColorButton;

	private Button digitButton0, digitButton1, digitButton2, digitButton3, digitButton4, digitButton5, digitButton6,
			digitButton7, digitButton8, digitButton9, deleteButton;

	Button slashDotButton;

	/**
	 * Appended after a space to the number when drawing, except for the "?" placeholder.
	 */
	private String unitSuffix;

	// general
	private static final String LOG_TAG = "AngleView";

	/**
	 * Background alpha for the color button that matches the current color; the others get
	 * DIMMED_ALPHA (102 of 255, 40%).
	 */
	private static final int OPAQUE_ALPHA = 255;

	private static final int DIMMED_ALPHA = 102;

	/**
	 * Milliseconds for each part of the edit-open and edit-close animations.
	 */
	private static final int ANIMATION_DURATION = 500;

	private static final int ZERO_VALUE = 0;

	private static final int TWO_VALUE = 2;

	// xml strings
	static final String XML_ANGLE = "angle";

	static final String XML_COLOR = "color";

	static final String XML_POINT = "point";

	static final String XML_X = "x";

	static final String XML_Y = "y";

	static final String XML_IS_START_OF_ANGLE_FIRST_POINT = "isStartOfAngleFirstPoint";

	public AngleView(View parent, PositionPoint p1, PositionPoint p2) {
		super(parent, p1, p2);

		// Place the vertex so that it forms an equilateral triangle with the
		// two points: midpoint plus the perpendicular (y, -x) of
		// vector = end - start, scaled by sqrt(3) / 2.
		float vectorX = endPoint.posY - startPoint.posY;
		float vectorY = -(endPoint.posX - startPoint.posX);
		float originX = (startPoint.posX + endPoint.posX) / 2;
		float originY = (startPoint.posY + endPoint.posY) / 2;
		// Example: start (0,0) and end (2,0) give vector (0,-2) and midpoint (1,0), so the vertex
		// is (1,-1.732). Each side is then 2 long, matching the base.
		vertex = new PositionPoint(originX + ((float) Math.sqrt(3) / 2) * vectorX,
				originY + ((float) Math.sqrt(3) / 2) * vectorY);

		// figure current state of points - which is above which
		float angle1 = 360 - Vectors.toDegrees(Vectors.angleBetween(vertex.posX, vertex.posY, vertex.posX + 1, vertex.posY,
				startPoint.posX, startPoint.posY));
		float angle2 = 360 - Vectors.toDegrees(Vectors.angleBetween(vertex.posX, vertex.posY, vertex.posX + 1, vertex.posY,
				endPoint.posX, endPoint.posY));
		// When angle1 < angle2 and the wrap-around gap 360 - angle2 + angle1 rounds to 60, the arc
		// starts at endPoint. Example: 10 and 310 give 60, so false. With 10 and 70 the gap is
		// 300, so true. When angle1 >= angle2, the arc always starts at endPoint.
		if (angle1 < angle2) {
			if (Math.round(360 - angle2 + angle1) == 60) {
				this.isStartOfAngleFirstPoint = false;
			} else {
				this.isStartOfAngleFirstPoint = true;
			}
		} else {
			this.isStartOfAngleFirstPoint = false;
		}

		arcPath = new Path();
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setAntiAlias(true);
		paint.setShadowLayer(2.0f, 1.0f, 1.0f, Color.BLACK);
		paint.setColor(Color.YELLOW);
		paint.setStrokeWidth(1);

		textBounds = new Rect();

		// Starts at the 60 degree angle that the equilateral placement above produces.
		this.text = "60.0";
		this.color = Color.YELLOW;
		unitSuffix = "º";
	}

	/**
	 * used in restore from xml
	 */
	public AngleView(View parent, PositionPoint p1, PositionPoint p2, PositionPoint vertex, String text, int color,
			boolean isStartOfAngleFirstPoint) {
		// The text comes through the superclass. Paint starts yellow here, but drawShape sets the
		// stroke color from the color field on every call.
		super(parent, p1, p2, text);
		this.vertex = vertex;
		this.color = color;
		this.isStartOfAngleFirstPoint = isStartOfAngleFirstPoint;

		arcPath = new Path();
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setAntiAlias(true);
		paint.setShadowLayer(2.0f, 1.0f, 1.0f, Color.BLACK);
		paint.setColor(Color.YELLOW);
		paint.setStrokeWidth(1);

		textBounds = new Rect();
		unitSuffix = "º";
	}

	/**
	 * Keeps text from reading upside down by turning angles strictly between 90 and 270 half a
	 * turn. Example: 135 becomes -45. The bounds 90 and 270 are left as they are.
	 */
	private float flipAngleIfUpsideDown(float angle) {
		if (angle > 90 && angle < 270) {
			return angle - 180;
		}
		return angle;
	}

	/**
	 * stuff for editing an angle
	 */

	/*
	 * this is for input number button clicks
	 */
	void appendKey(CharSequence k) {
		// The "?" placeholder is replaced by the first key, and "." becomes "0.". After "0",
		// another "0" is ignored, "." makes "0.", and any other key replaces it. "/" after a text
		// starting with "0." drops that prefix: "0.5" becomes "5/". Otherwise "/" first turns dots
		// into spaces, so "1.3" becomes "1 3/".
		if ("?".equals(this.text)) {
			if (".".equals(k)) {
				this.text = "0.";
			} else {
				this.text = k.toString();
			}
		} else if ("0".equals(this.text)) {
			if (!"0".equals(k)) {
				if (".".equals(k)) {
					this.text += k;
				} else {
					this.text = k.toString();
				}
			}
		} else if ("0.".equals(this.text) && "/".equals(k)) {
			this.text = "0/";
		} else if (this.text.startsWith("0.") && "/".equals(k)) {
			this.text = this.text.substring(2) + k;
		} else {
			if ("/".equals(k)) {
				this.text = this.text.replace(".", " ");
			}
			this.text += k;
		}
	}

	/**
	 * Folds the lower half of the circle up by 180. Example: 200 becomes 20, while 180 and 360 are
	 * left as they are.
	 */
	private float flipAngleIfInBottomHalf(float angle) {
		if (angle > 180 && angle < 360) {
			return angle - 180;
		}
		return angle;
	}

	/**
	 * Turns angles strictly between 0 and 180 back by a half turn. Example: 45 becomes -135.
	 */
	private float flipAngleIfInTopHalf(float angle) {
		if (angle > 0 && angle < 180) {
			return angle - 180;
		}
		return angle;
	}

	/**
	 * Turns angles on the right side (above 270 or below 90) by a half turn. Example: 300 becomes
	 * 120, and 30 becomes -150.
	 */
	private float flipAngleIfOnRightSide(float angle) {
		if (angle > 270 || angle < 90) {
			return angle - 180;
		}
		return angle;
	}

	/**
	 * Each button is checked on its own: the one whose color equals the color field exactly
	 * becomes opaque and sets the preview image, and the rest are dimmed. If no button matches,
	 * all are dimmed and the preview image stays as it was.
	 */
	final void updateColorButtons() 
	{
		// update black button
		if (color == Color.BLACK) 
		{
			blackColorButton.getBackground().setAlpha(OPAQUE_ALPHA);
			editColorImage.setImageResource(R.drawable.black);
		} 
		else 
		{
			blackColorButton.getBackground().setAlpha(DIMMED_ALPHA);
		}

		// update red button
		if (color == Color.RED) {
			redColorButton.getBackground().setAlpha(OPAQUE_ALPHA);
			editColorImage.setImageResource(R.drawable.red);
		} else {
			redColorButton.getBackground().setAlpha(DIMMED_ALPHA);
		}

		// update orange button
		if (color == COLOR_ORANGE) {
			orangeColorButton.getBackground().setAlpha(OPAQUE_ALPHA);
			editColorImage.setImageResource(R.drawable.orange);
		} else {
			orangeColorButton.getBackground().setAlpha(DIMMED_ALPHA);
		}

		// update yellow button
		if (color == Color.YELLOW) {
			yellowColorButton.getBackground().setAlpha(OPAQUE_ALPHA);
			editColorImage.setImageResource(R.drawable.yellow);
		} else {
			yellowColorButton.getBackground().setAlpha(DIMMED_ALPHA);
		}

		// update green button
		if (color == Color.GREEN) {
			greenColorButton.getBackground().setAlpha(OPAQUE_ALPHA);
			editColorImage.setImageResource(R.drawable.green);
		} else {
			greenColorButton.getBackground().setAlpha(DIMMED_ALPHA);
		}

		// update blue button
		if (color == COLOR_BLUE) {
			blueColorButton.getBackground().setAlpha(OPAQUE_ALPHA);
			editColorImage.setImageResource(R.drawable.blue);
		} else {
			blueColorButton.getBackground().setAlpha(DIMMED_ALPHA);
		}

		// update pink button
		if (color == Color.MAGENTA) {
			pinkColorButton.getBackground().setAlpha(OPAQUE_ALPHA);
			editColorImage.setImageResource(R.drawable.pink);
		} else {
			pinkColorButton.getBackground().setAlpha(DIMMED_ALPHA);
		}

		// update white button
		if (color == Color.WHITE) {
			whiteColorButton.getBackground().setAlpha(OPAQUE_ALPHA);
			editColorImage.setImageResource(R.drawable.white);
		} else {
			whiteColorButton.getBackground().setAlpha(DIMMED_ALPHA);
		}
	}

	/**
	 * One listener object per measurement, shared by all ten digit buttons; the same holds for the
	 * color listener below.
	 */
	private View.OnClickListener digitListener = new AngleDigitKeyClickListener(this);

	private View.OnClickListener colorListener = new AngleColorClickListener(this);

	/**
	 * The edit toolbar is brought to front after the color toolbar so that it stays drawn on top
	 * of it.
	 */
	final void showColorToolbar() {
		colorToolbarLayout.setVisibility(View.VISIBLE);
		colorToolbarLayout.bringToFront();

		// make sure the edit toolbar comes in front
		editToolbarLayout.bringToFront();
		colorToolbarLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.toolbar_show));
		isColorToolbarShown = true;
	}

	/**
	 * Does nothing when the toolbar is not shown, so resetState can call it whether or not the
	 * user opened it.
	 */
	final void hideColorToolbar() {
		if (isColorToolbarShown) {
			colorToolbarLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.toolbar_hide));
			colorToolbarLayout.setVisibility(View.GONE);
			isColorToolbarShown = false;
		}
	}

	/**
	 * Returns the smallest of the distances to the two side lines and to the arc circle. The arc
	 * counts only when the touch direction lies within the sweep, otherwise d3 stays at
	 * Float.MAX_VALUE.
	 */
	@Override
	public float distanceTo(float x, float y) {
		float d1 = Line.distanceToLine(startPoint.posX, startPoint.posY, vertex.posX, vertex.posY, x, y);
		float d2 = Line.distanceToLine(endPoint.posX, endPoint.posY, vertex.posX, vertex.posY, x, y);

		// get the angle based on points
		float touchAngle = 360 - Vectors.toDegrees(Vectors.angleBetween(vertex.posX, vertex.posY, vertex.posX + 1,
				vertex.posY, x, y));

		float d3 = Float.MAX_VALUE;

		// As in isHit, a sweep past 360 tests a touch angle below the start as one turn more.
		if (startAngle + angleBetween > 360 && touchAngle < startAngle) {
			touchAngle += 360;
		}

		if (touchAngle >= startAngle && touchAngle <= (startAngle + angleBetween)) {
			float cx, cy;
			float radius;
			cx = vertex.posX;
			cy = vertex.posY;
			float len1 = Vectors.distance(startPoint.posX, startPoint.posY, cx, cy);
			float len2 = Vectors.distance(endPoint.posX, endPoint.posY, cx, cy);
			// The arc radius is half the shorter side, as in drawShape, but in image units.
			// Example: sides 80 and 120 give 40.
			radius = Math.min(len1, len2) / 2;
			d3 = Proximity.ringDistance(x, y, cx, cy, radius);
		}

		return Math.min(Math.min(d1, d2), d3);
	}

	/**
	 * function to launch editor
	 */
	@Override
	public void recalculate() {
		// Marks the measurement as being edited; resetState clears it.
		modified = true;

		AbstractMyMeasuresActivity mainActivity = (AbstractMyMeasuresActivity)getContext();
		
		// we are currently drawing, so turn off drawing behavior and just have
		// basic things to pan and scale

		mainActivity.layouts.drawEditor.setLocked(true);

		// toolbar
		toolbarLayout = mainActivity.findViewById(R.id.toolbarLayout);
		toolbarLayout.setVisibility(View.GONE);
		// editToolbar
		editToolbarLayout = mainActivity.findViewById(R.id.editToolbarLayout);
		editToolbarLayout.setVisibility(View.VISIBLE);
		editToolbarLayout.bringToFront();
		// numericalKeyboard
		numericKeyboard = mainActivity.findViewById(R.id.numercialKeyborad);
		numericKeyboard.setVisibility(View.VISIBLE);
		numericKeyboard.bringToFront();

		// Anchors the drawing view above the edit toolbar; resetState anchors it above the main
		// toolbar again.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) parent.getLayoutParams();
		params.addRule(RelativeLayout.ABOVE, R.id.editToolbarLayout);

		editTypeButton = mainActivity.findViewById(R.id.editTypeButton);
		// Type and unit buttons get no listener while an angle is edited, and only show the angle
		// icon and "deg".
		editTypeButton.setOnClickListener(null);
		editTypeImage = (ImageView) mainActivity.findViewById(R.id.editTypeImage);
		editTypeImage.setImageResource(R.drawable.draw_2);

		editUnitButton = mainActivity.findViewById(R.id.editUnitButton);
		editUnitButton.setOnClickListener(null);
		editUnitText = (TextView) mainActivity.findViewById(R.id.editUnitText);
		editUnitText.setText("deg");

		editColorButton = mainActivity.findViewById(R.id.editColorButton);
		editColorButton.setOnClickListener(new AngleColorToolbarToggleListener(this));
		colorToolbarLayout = mainActivity.findViewById(R.id.colorToolbarLayout);
		isColorToolbarShown = false;

		editColorImage = (ImageView) mainActivity.findViewById(R.id.editColorImage);

		blackColorButton = mainActivity.findViewById(R.id.colorButtonBlack);
		blackColorButton.setOnClickListener(colorListener);
		redColorButton = mainActivity.findViewById(R.id.colorButtonRed);
		redColorButton.setOnClickListener(colorListener);
		orangeColorButton = mainActivity.findViewById(R.id.colorButtonOrange);
		orangeColorButton.setOnClickListener(colorListener);
		yellowColorButton = mainActivity.findViewById(R.id.colorButtonYellow);
		yellowColorButton.setOnClickListener(colorListener);
		greenColorButton = mainActivity.findViewById(R.id.colorButtonGreen);
		greenColorButton.setOnClickListener(colorListener);
		blueColorButton = mainActivity.findViewById(R.id.colorButtonBlue);
		blueColorButton.setOnClickListener(colorListener);
		pinkColorButton = mainActivity.findViewById(R.id.colorButtonPink);
		pinkColorButton.setOnClickListener(colorListener);
		whiteColorButton = mainActivity.findViewById(R.id.colorButtonWhite);
		whiteColorButton.setOnClickListener(colorListener);

		// set up the color buttons based on value
		this.updateColorButtons();

		editDoneButton = mainActivity.findViewById(R.id.editDoneButton);
		editDoneButton.setOnClickListener(new AngleDoneClickListener(this));

		// set up the 10 clickers for changing the value
		digitButton0 = (Button) mainActivity.findViewById(R.id.button0);
		digitButton0.setOnClickListener(digitListener);
		digitButton1 = (Button) mainActivity.findViewById(R.id.button1);
		digitButton1.setOnClickListener(digitListener);
		digitButton2 = (Button) mainActivity.findViewById(R.id.button2);
		digitButton2.setOnClickListener(digitListener);
		digitButton3 = (Button) mainActivity.findViewById(R.id.button3);
		digitButton3.setOnClickListener(digitListener);
		digitButton4 = (Button) mainActivity.findViewById(R.id.button4);
		digitButton4.setOnClickListener(digitListener);
		digitButton5 = (Button) mainActivity.findViewById(R.id.button5);
		digitButton5.setOnClickListener(digitListener);
		digitButton6 = (Button) mainActivity.findViewById(R.id.button6);
		digitButton6.setOnClickListener(digitListener);
		digitButton7 = (Button) mainActivity.findViewById(R.id.button7);
		digitButton7.setOnClickListener(digitListener);
		digitButton8 = (Button) mainActivity.findViewById(R.id.button8);
		digitButton8.setOnClickListener(digitListener);
		digitButton9 = (Button) mainActivity.findViewById(R.id.button9);
		digitButton9.setOnClickListener(digitListener);
		deleteButton = (Button) mainActivity.findViewById(R.id.buttonDeleteNumbers);
		deleteButton.setOnClickListener(new AngleDeleteKeyClickListener(this));
		slashDotButton = (Button) mainActivity.findViewById(R.id.buttonSlashDot);
		slashDotButton.setOnClickListener(new AngleSlashDotKeyClickListener(this));
		// The slash/dot key shows "/" when the text has a dot. Its label is cleared when the text
		// already has a slash, so only one fraction mark can be entered; otherwise it offers ".".
		if (this.text.contains(".")) {
			slashDotButton.setText("/");
		} else if (this.text.contains("/")) {
			slashDotButton.setText("");
		} else {
			slashDotButton.setText(".");
		}

		// now set up parent's ontouch
		parent.setOnTouchListener(new AngleTouchBlocker(this));
		// animate so new toolbar appears, slide up, and wait for value to be
		// changed

		// figure screen coords of label
		MyImageView image = parent.getImageView();
		// Screen position is offset plus image coordinate divided by scale. Example: posX 400,
		// scaleX 2 and offset 30 give 230.
		float portionX = image.getOffsetX();
		float portionY = image.getOffsetY();
		float scaleX = image.getBitmapScaleX();
		float scaleY = image.getBitmapScaleY();

		// figure screen coords of everything
		float screenX1 = portionX + (startPoint.posX / scaleX);
		float screenY1 = portionY + (startPoint.posY / scaleY);
		float screenX2 = portionX + (endPoint.posX / scaleX);
		float screenY2 = portionY + (endPoint.posY / scaleY);
		float screenXvertex = portionX + (vertex.posX / scaleX);
		float screenYvertex = portionY + (vertex.posY / scaleY);

		// radius of the arc on screen
		float len1 = Vectors.distance(screenX1, screenY1, screenXvertex, screenYvertex);
		float len2 = Vectors.distance(screenX2, screenY2, screenXvertex, screenYvertex);
		// Same radius rule as drawShape's arc, in screen units.
		float radius = Math.min(len1, len2) / 2;

		// based on labelAngle, find the mark in on the circle
		if (isLabelBetweenArcs) {
			// Mirrors how drawShape picks writingAngle: the middle of the arc when the label sits
			// in the gap, otherwise one end of the arc.
			labelAngle = startAngle + (angleBetween / 2);
			textBounds.exactCenterY();
		} else {
			// Each end angle is folded to its distance from the horizontal axis, and the end
			// nearer horizontal is chosen. Example: start 300 with sweep 100 ends at 40. That
			// folds 300 to 60 and leaves 40, so the end at 40 is used.
			float effStartAngle = startAngle;
			float effEndAngle = (startAngle + angleBetween) % 360;

			boolean isStartAngleUp = true;
			if (effStartAngle > 270) {
				effStartAngle = Math.abs(360 - effStartAngle);
			} else if (effStartAngle < 90) {
			} else {
				isStartAngleUp = false;
				effStartAngle = Math.abs(180 - effStartAngle);
			}
			boolean isEndAngleUp = true;
			if (effEndAngle > 270) {
				effEndAngle = Math.abs(360 - effEndAngle);
				isEndAngleUp = false;
			} else if (effEndAngle < 90) {
				isEndAngleUp = false;
			} else {
				effEndAngle = Math.abs(180 - effEndAngle);
				isEndAngleUp = true;
			}

			if (effStartAngle < effEndAngle) {
				labelAngle = startAngle;
				float labelOffset;
				if (isStartAngleUp) {
					labelOffset = textBounds.height();
				} else {
					labelOffset = -textBounds.height() - paint.getStrokeWidth();
				}
			} else {
				labelAngle = (startAngle + angleBetween) % 360;
				float labelOffset;
				if (isEndAngleUp) {
					labelOffset = textBounds.height();
				} else {
					labelOffset = -textBounds.height() - paint.getStrokeWidth();
				}
			}
		}

		// Adding half the sweep can pass 360, so this wraps it back. Example: 330 plus 40 gives
		// 370, which becomes 10.
		labelAngle = labelAngle % 360;

		// radians
		float newAngle1 = Vectors.toRadians(labelAngle);

		// flip it
		if (labelAngle > 90 && labelAngle < 270) {
			labelAngle -= 180;
		} else if (labelAngle > 270) {
			labelAngle -= 360;
		}

		labelX = screenXvertex + ((float) (Math.sin(newAngle1)) * radius);
		labelY = screenYvertex + ((float) (Math.cos(newAngle1)) * radius);

		// Adds the two unit vectors along the sides to get the bisector, then scales it to the arc
		// radius. Example: sides along (1,0) and (0,1) give (0.707r, 0.707r), the arc's midpoint.
		// The result replaces the sin/cos label point above.
		float vLen1 = Vectors.length(screenX1 - screenXvertex, screenY1 - screenYvertex);
		float vLen2 = Vectors.length(screenX2 - screenXvertex, screenY2 - screenYvertex);
		float vSumX = ((screenX1 - screenXvertex) / vLen1 + (screenX2 - screenXvertex) / vLen2);
		float vSumY = ((screenY1 - screenYvertex) / vLen1 + (screenY2 - screenYvertex) / vLen2);

		float vSumLen = Vectors.length(vSumX, vSumY);
		vSumX = vSumX / vSumLen * radius;
		vSumY = vSumY / vSumLen * radius;

		// For a sweep over 180, the label lies on the reflex side, opposite the bisector of the
		// two sides.
		if (angleBetween > 180) {
			labelX = screenXvertex - vSumX;
			labelY = screenYvertex - vSumY;
		} else {
			labelX = screenXvertex + vSumX;
			labelY = screenYvertex + vSumY;
		}

		// label target is based on widths of things
		toolbarTargetX = parent.getWidth() / 2f;
		toolbarTargetY = parent.getHeight() / 4f;
		targetScale = 2 * density;

		// target
		AnimationSet set = new AnimationSet(false);
		// Keeps the view transformed after the animation ends, so it stays zoomed on the label
		// until resetState animates back. All three parts share the label pivot, duration and
		// start.
		set.setFillAfter(true);

		// rotate
		RotateAnimation rotate = new RotateAnimation(0, -labelAngle, labelX, labelY);
		rotate.setDuration(ANIMATION_DURATION);
		rotate.setStartOffset(0);
		set.addAnimation(rotate);

		// scale
		ScaleAnimation scale = new ScaleAnimation(1, targetScale, 1, targetScale, labelX, labelY);
		scale.setDuration(ANIMATION_DURATION);
		scale.setStartOffset(0);
		set.addAnimation(scale);

		// translate
		TranslateAnimation translate = new TranslateAnimation(0, toolbarTargetX - labelX, 0, toolbarTargetY - labelY);
		translate.setDuration(ANIMATION_DURATION);
		translate.setStartOffset(0);
		set.addAnimation(translate);

		parent.startAnimation(set);
	}

	@Override
	public void drawShape(Canvas canvas, float scaleX, float scaleY, float portionX, float portionY) {
		// Update the paint (our design has color is several states).
		if (!isSelected()) {
			// Nothing is drawn while the measurement is selected. Otherwise the stroke color
			// follows the color field on every call.
			paint.setColor(color);
			String drawTheText;
			if ("?".equals(text)) {
				drawTheText = text;
			} else {
				drawTheText = text + " " + unitSuffix;
			}

			boolean inMagnifier = parent.isDrawingInMagnifier();
			arcPath.reset();

			// Same image-to-screen conversion as recalculate; the cached values are used by the
			// rest of this method.
			firstScreenX = (startPoint.posX / scaleX) + portionX;
			firstScreenY = (startPoint.posY / scaleY) + portionY;
			secondScreenX = (endPoint.posX / scaleX) + portionX;
			secondScreenY = (endPoint.posY / scaleY) + portionY;
			vertexScreenX = (vertex.posX / scaleX) + portionX;
			vertexScreenY = (vertex.posY / scaleY) + portionY;

			if (modified) {
				paint.setShadowLayer(2.0f, 1.0f, 1.0f, color ^ 0xFFFFFF);
			} else {
				paint.setShadowLayer(2.0f, 1.0f, 1.0f, Color.BLACK);
			}

			// One open path, from the second point through the vertex to the first point, draws
			// both sides without closing the triangle.
			arcPath.moveTo(secondScreenX, secondScreenY);
			arcPath.lineTo(vertexScreenX, vertexScreenY);
			arcPath.lineTo(firstScreenX, firstScreenY);
			paint.setStrokeWidth(1);

			// text
			if (inMagnifier) {
				paint.setTextSize(20 * density);
			} else {
				paint.setTextSize(10 * density);
			}
			// Measured after the text size is set and before the arc is split, because the gap and
			// label offsets depend on these bounds.
			paint.getTextBounds(drawTheText, 0, drawTheText.length(), textBounds);

			// thicker lines in the magnifier
			if (inMagnifier) {
				paint.setStrokeWidth(3 * density);
			} else {
				paint.setStrokeWidth(1 * density);
			}

			// now compare with length of sides
			// Create the arc
			float distance1 = Vectors.distance(firstScreenX, firstScreenY, vertexScreenX, vertexScreenY);
			float distance2 = Vectors.distance(secondScreenX, secondScreenY, vertexScreenX, vertexScreenY);
			// The arc sits at half the shorter side. Example: sides of 100 and 60 pixels give a
			// radius of 30.
			float arcRadius = Math.min(distance1, distance2) / 2;

			float arcLeft = vertexScreenX - arcRadius;
			float arcRight = vertexScreenX + arcRadius;
			float arcTop = vertexScreenY - arcRadius;
			float arcBottom = vertexScreenY + arcRadius;
			RectF oval = new RectF(arcLeft, arcTop, arcRight, arcBottom);

			// get vectors from center to the screen
			if (isStartOfAngleFirstPoint)
				startAngle = 360 - Vectors.toDegrees(Vectors.angleBetween(vertexScreenX, vertexScreenY,
						vertexScreenX + 1, vertexScreenY, firstScreenX, firstScreenY));
			else
				// new angles
				startAngle = 360 - Vectors.toDegrees(Vectors.angleBetween(vertexScreenX, vertexScreenY,
						vertexScreenX + 1, vertexScreenY, secondScreenX, secondScreenY));
			// The sweep runs from the vertex between the first and second screen points, and the
			// arc uses it from startAngle.
			angleBetween = Vectors.toDegrees(Vectors.angleBetween(vertexScreenX, vertexScreenY, firstScreenX,
					firstScreenY, secondScreenX, secondScreenY));

			// if we don't draw stuff behind the degrees, or vice versa, vary the
			// angles
			float opposite = (5 * density) + (this.textBounds.height() / (float) 2);
			float hypotenuse = arcRadius;
			float angle = Vectors.toDegrees((float) (Math.atan(opposite / hypotenuse)));

			// verses the width
			opposite = (this.textBounds.height() / (float) 2) + (5 * density);
			// Uses the radius minus half the text width. If the text is wider than the arc's
			// diameter this goes negative. Example: width 120 and radius 50 give -10, so atan
			// gives -45, which becomes 315 and forces the label to an end.
			hypotenuse = arcRadius - ((float) this.textBounds.width() / (float) 2);
			float intersectAngle = Vectors.toDegrees((float) (Math.atan(opposite / hypotenuse)));

			if (intersectAngle < 0) {
				intersectAngle += 360;
			}

			isLabelBetweenArcs = true;
			// Reduces to angleBetween / 2 < intersectAngle. Example: radius 50, width 40, height
			// 10 and density 1 give atan(10/30) = 18.4, so a sweep under 36.9 leaves the arc
			// unbroken.
			if ((startAngle + angleBetween) < (startAngle + (angleBetween / 2) + intersectAngle)) {
				isLabelBetweenArcs = false;
			}

			// Create the arc only (no slice in middle)
			if (isLabelBetweenArcs) {
				// Two pieces, each shortened by angle, leave a gap of twice angle around the
				// middle of the sweep for the label.
				arcPath.addArc(oval, startAngle, angleBetween / 2 - angle);
				arcPath.addArc(oval, startAngle + (angleBetween / 2) + angle, angleBetween / 2 - angle);
			} else {
				arcPath.addArc(oval, startAngle, angleBetween);
			}

			// Draw the sides and the arc
			paint.setShadowLayer(0.0f, 0f, 0f, DIMMED_ALPHA);
			canvas.drawPath(arcPath, paint);

			// Figure the final angle of the text - it's at one end of the arc
			float writingAngle;
			float adjustY;
			if (isLabelBetweenArcs) {
				writingAngle = startAngle + (angleBetween / 2);
				adjustY = textBounds.exactCenterY();
			} else {
				float effStartAngle = startAngle;
				float effEndAngle = (startAngle + angleBetween) % 360;

				boolean isStartAngleUp = true;
				if (effStartAngle > 270) {
					effStartAngle = Math.abs(360 - effStartAngle);
				} else if (effStartAngle < 90) {
				} else {
					isStartAngleUp = false;
					effStartAngle = Math.abs(180 - effStartAngle);
				}
				boolean isEndAngleUp = true;
				if (effEndAngle > 270) {
					effEndAngle = Math.abs(360 - effEndAngle);
					isEndAngleUp = false;
				} else if (effEndAngle < 90) {
					isEndAngleUp = false;
				} else {
					effEndAngle = Math.abs(180 - effEndAngle);
					isEndAngleUp = true;
				}

				if (effStartAngle < effEndAngle) {
					writingAngle = startAngle;
					if (isStartAngleUp) {
						adjustY = textBounds.height();
					} else {
						adjustY = -textBounds.height() - paint.getStrokeWidth();
					}
				} else {
					writingAngle = (startAngle + angleBetween) % 360;
					if (isEndAngleUp) {
						adjustY = textBounds.height();
					} else {
						adjustY = -textBounds.height() - paint.getStrokeWidth();
					}
				}
			}

			writingAngle = writingAngle % 360;

			// The canvas rotation is undone at restore, so it affects only the label.
			canvas.save();

			// radians
			float radians = Vectors.toRadians(writingAngle);

			// keep the text readable for the picture's orientation
			try {
				// The photo's orientation tag is read from the file on every draw. Together with
				// the view's image rotation, it decides which flip keeps the text readable. An
				// IOException leaves the angle unflipped.
				final ExifInterface exifInterface = new ExifInterface(parent.getImageView().getPhoto().imagePath);
				final String orientation = exifInterface.getAttribute(ExifInterface.TAG_ORIENTATION);
				// getAttribute returns null when the tag is absent, and Integer.valueOf then
				// throws the NumberFormatException caught below.
				switch (Integer.valueOf(orientation)) {
					case ExifInterface.ORIENTATION_UNDEFINED:
					case ExifInterface.ORIENTATION_NORMAL:
						if (parent.getImageView().getImageRotation() == MyImageView.ORIENTATION_UPRIGHT) {
							writingAngle = flipAngleIfUpsideDown(writingAngle);
							break;
						}
						writingAngle = flipAngleIfInBottomHalf(writingAngle);
						break;
					case ExifInterface.ORIENTATION_ROTATE_180:
						if (parent.getImageView().getImageRotation() != MyImageView.ORIENTATION_UPRIGHT) {
							writingAngle = flipAngleIfInTopHalf(writingAngle);
						}
						break;
					case ExifInterface.ORIENTATION_ROTATE_90:
						if (parent.getImageView().getImageRotation() != MyImageView.ORIENTATION_UPRIGHT) {
							writingAngle = flipAngleIfUpsideDown(writingAngle);
						}
						break;
					case ExifInterface.ORIENTATION_ROTATE_270:
						if (parent.getImageView().getImageRotation() != MyImageView.ORIENTATION_UPRIGHT) {
							writingAngle = flipAngleIfOnRightSide(writingAngle);
						}
						break;
					default:
						break;
				}
			} catch (IOException ex) {
			} catch (NumberFormatException ex) {
				// picture without an orientation tag
			}

			Log.d(LOG_TAG, "rotate angle = " + writingAngle + ", isBetween = " + isLabelBetweenArcs + ", startAngle = "
					+ startAngle + ", angleBetween = " + angleBetween + ", intersect = " + intersectAngle);

			// Text centre on the arc circle at writingAngle, using the same radius as the arc.
			float textXcenter = vertexScreenX + ((float) (Math.cos(radians)) * arcRadius);
			float textYcenter = vertexScreenY + ((float) (Math.sin(radians)) * arcRadius);

			// Rotate the canvas AROUND the target psition
			canvas.rotate(writingAngle, textXcenter, textYcenter);
			paint.setStrokeWidth(1);
			paint.setStyle(Paint.Style.FILL_AND_STROKE);

			// offset the size to fit at target
			canvas.drawText(drawTheText, textXcenter - textBounds.exactCenterX(), textYcenter - adjustY, paint);

			canvas.restore();

			// Restores stroke style so the next call's path is drawn as lines, not filled.
			paint.setStyle(Paint.Style.STROKE);
		}
	}

	@Override
	public void drawShapeWithHandles(Canvas canvas, float scaleX, float scaleY, float portionX, float portionY,
			float adjustZoom) {
		// Scales density for this call only, so text size, stroke width and gap all grow, then
		// divides it back. A zero adjustZoom would give 0 divided by 0, and density would not come
		// back.
		density *= adjustZoom; // to allow for bigger things
		drawShape(canvas, scaleX, scaleY, portionX, portionY);
		density /= adjustZoom; // to allow for bigger things
	}

	@Override
	protected void writeDetails(XmlSerializer serializer) throws IOException {
		// Writes, in order, the arc-direction flag, the color as a signed decimal int
		// (Color.YELLOW is -256), and the vertex as point, x and y. These supply the restore
		// constructor's extra arguments.
		serializer.startTag("", XML_IS_START_OF_ANGLE_FIRST_POINT);
		serializer.text(String.valueOf(this.isStartOfAngleFirstPoint));
		serializer.endTag("", XML_IS_START_OF_ANGLE_FIRST_POINT);

		serializer.startTag("", XML_COLOR);
		serializer.text(String.valueOf(this.color));
		serializer.endTag("", XML_COLOR);

		serializer.startTag("", XML_POINT);
		serializer.startTag("", XML_X);
		serializer.text(String.valueOf(vertex.posX));
		serializer.endTag("", XML_X);
		serializer.startTag("", XML_Y);
		serializer.text(String.valueOf(vertex.posY));
		serializer.endTag("", XML_Y);
		serializer.endTag("", XML_POINT);

	}

	@Override
	public boolean isHit(float x, float y, float tolerance) {
		// first side line
		if (Line.isNearLineSegment(startPoint.posX, startPoint.posY, vertex.posX, vertex.posY, x, y, tolerance)) {
			return true;
		}
		// second side line
		if (Line.isNearLineSegment(endPoint.posX, endPoint.posY, vertex.posX, vertex.posY, x, y, tolerance)) {
			return true;
		}

		// get the angle based on points
		float touchAngle = 360 - Vectors.toDegrees(Vectors.angleBetween(vertex.posX, vertex.posY, vertex.posX + 1,
				vertex.posY, x, y));

		float sweepEnd = startAngle + angleBetween;
		// If the arc crosses 0 degrees, its range runs past 360. Shifting a touch angle below the
		// start by 360 lets small angles match. For example, start 300 and sweep 100 give the range
		// 300..400: a touch at 20 is tested as 380, and one at 350 stays 350.
		if (sweepEnd > 360 && touchAngle < startAngle) {
			touchAngle += 360;
		}

		// arc
		if (touchAngle >= startAngle && touchAngle <= sweepEnd) {
			float cx, cy;
			float radius;
			cx = vertex.posX;
			cy = vertex.posY;
			float len1 = Vectors.distance(startPoint.posX, startPoint.posY, cx, cy);
			float len2 = Vectors.distance(endPoint.posX, endPoint.posY, cx, cy);
			// Arc radius is half the shorter side in image units. The touch must fall in the band
			// of the given tolerance around that circle.
			radius = Math.min(len1, len2) / 2;

			if (Proximity.isWithinBand(x, y, tolerance, cx, cy, radius)) {
				return true;
			}
		}

		return false;
	}

	@Override
	public void resetState() {
		// Undoes recalculate: it clears the edit state, hides the editor views, restores the main
		// toolbar, layout rule, lock and touch listener, and plays the saved animation in reverse.
		modified = false;

		// get rid of color toolbar
		hideColorToolbar();

		AbstractMyMeasuresActivity mainActivity = (AbstractMyMeasuresActivity)getContext();
		
		// reset the OnTouchListener
		mainActivity.layouts.drawEditor.touchListener.reset(parent);
		parent.invalidate();

		editToolbarLayout.setVisibility(View.GONE);
		numericKeyboard.setVisibility(View.GONE);
		toolbarLayout.setVisibility(View.VISIBLE);
		toolbarLayout.bringToFront();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) parent.getLayoutParams();
		params.addRule(RelativeLayout.ABOVE, R.id.toolbarLayout);

		mainActivity.layouts.drawEditor.setLocked(false);
		parent.setOnTouchListener(mainActivity.layouts.drawEditor.touchListener);

		// animate back
		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(true);

		// rotate
		RotateAnimation rotate = new RotateAnimation(-labelAngle, 0, labelX, labelY);
		rotate.setDuration(ANIMATION_DURATION);
		rotate.setStartOffset(0);
		set.addAnimation(rotate);

		// scale
		ScaleAnimation scale = new ScaleAnimation(targetScale, 1, targetScale, 1, labelX, labelY);
		scale.setDuration(ANIMATION_DURATION);
		scale.setStartOffset(0);
		set.addAnimation(scale);

		// translate
		TranslateAnimation translate = new TranslateAnimation(toolbarTargetX - labelX, 0, toolbarTargetY - labelY, 0);
		translate.setDuration(ANIMATION_DURATION);
		translate.setStartOffset(0);
		set.addAnimation(translate);

		parent.startAnimation(set);
	}

	@Override
	public String getTypeName() {
		// The "angle" tag name identifies this measurement type.
		return AngleView.XML_ANGLE;
	}

	public PositionPoint getVertex() {
		// Returns the field itself, so moving the returned point moves this measurement's vertex.
		return vertex;
	}

}
