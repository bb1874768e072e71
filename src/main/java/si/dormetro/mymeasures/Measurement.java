/*
 * Base view for one measurement drawn over the photo. It holds start and end points in bitmap
 * coordinates, display text, selection and modified flags, and the image offset and scale copied
 * from the parent's image view when built. onDraw passes those copies to the subclass's drawShape.
 * Hit testing, distance, recalculation and extra XML are left to subclasses. writeXml writes the
 * common fields, then calls writeDetails inside the same object element.
 */
package si.dormetro.mymeasures;

import android.app.Activity;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public abstract class Measurement extends View {
	protected static final float DEFAULT_LINE_WIDTH = 1f;
	protected static final float HANDLE_SIZE = 3f;
	protected static final int HANDLE_RADIUS = 10;
	protected static final int DEFAULT_TEXT_SIZE = 20;

//	 Colors
	protected static final int COLOR_BLACK = 0xFF000000;
	protected static final int COLOR_RED = 0XFFFF0000;
	protected static final int COLOR_ORANGE = 0xFFFF7700;
	protected static final int COLOR_YELLOW = 0xFFFFFF00;
	protected static final int COLOR_GREEN = 0xFF00FF00;
	protected static final int COLOR_BLUE = 0xFF0077FF;
	protected static final int COLOR_MAGENTA = 0xFFFF00FF;
	protected static final int COLOR_WHITE = 0xFFFFFFFF;

	// Text labels
	static final String TAG_OBJECT = "object";
	static final String TAG_TYPE = "type";		// name the class implemented
	static final String TAG_POINT = "point";
	static final String TAG_X = "x";
	static final String TAG_Y = "y";
	static final String TAG_DISPLAY_TEXT = "displayText";
	static final String TAG_PREFIX = "prefix";
	static final String TAG_TEXT = "text";
	static final String TAG_SUFFIX = "suffix";

	/**
	 * Hit code written by DrawableAreaViewGroup.findShapeAt to say which handle, edge or area was
	 * touched; for example, 3 is start x edge 1 plus start y edge 2.
	 */
	int type;
	protected String prefix = "";
	protected String suffix = "";
	/**
	 * The constructor casts its parent argument to this type, so every Measurement must be built
	 * inside a DrawableAreaViewGroup.
	 */
	protected DrawableAreaViewGroup parent;
	private boolean selected;
	protected PositionPoint startPoint;
	protected PositionPoint endPoint;
	protected float density;
	protected boolean modified;
	// Offsets and scaling factors used to transform between at-rest image view
	// coordinates and measured view coordinates.
	private int offsetX;
	private int offsetY;
	private float scaleX;
	private float scaleY;
	/**
	 * Stays null when the three-argument constructor is used.
	 */
	protected String text;

	public Measurement(View parent, PositionPoint startP, PositionPoint endP) {
		super(parent.getContext());
		this.parent = (DrawableAreaViewGroup)parent;
		selected = false;
		startPoint = startP;
		endPoint   = endP;
		// The parent's image view must already be set. The values copied below are snapshots, so
		// later refits of the image do not reach this object.
		MyImageView imageView = this.parent.getImageView();
		// Scaling factors set with the initial size of the photo.
		offsetX = imageView.getOffsetX();
		offsetY = imageView.getOffsetY();
		scaleX = imageView.getBitmapScaleX();
		scaleY = imageView.getBitmapScaleY();
		// Reading the display density requires the context to be an Activity.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity) this.getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		density = displayMetrics.density;
		modified = false;
	}

	public Measurement (View parent, PositionPoint startP, PositionPoint endP, String chars) {
		this(parent, startP, endP);
		text = chars;
	}

	public abstract void recalculate();

	public void setText(final String text) {
		this.text = text;
	}

	/**
	 * Builds output for the specific type of shape.
	 * @throws IOException
	 */
	protected abstract void writeDetails(XmlSerializer serializer) throws IOException;

	/**
     * Sets the start position point.
     */
    public void setStartPoint(PositionPoint positionPoint) {
        startPoint = positionPoint;
    }

    public void setShapeSelected(boolean s) {
    	selected = s;
    }

    public abstract boolean isHit(float ptX, float ptY, float nearness);

    public abstract void resetState();

    /**
     * Writes type, then two point elements each with x and y, then displayText holding prefix,
     * text and suffix, all in the empty namespace. Both points share one tag name, so their order
     * alone tells start from end.
     */
    public void writeXml(XmlSerializer serializer) throws IOException {
    	serializer.startTag("", TAG_OBJECT);
    	serializer.startTag("", TAG_TYPE);
    	serializer.text(this.getTypeName());
    	serializer.endTag("", TAG_TYPE);	// </type>
    	serializer.startTag("", TAG_POINT);
    	serializer.startTag("", TAG_X);
    	serializer.text(String.valueOf(startPoint.posX));
    	serializer.endTag("", TAG_X);
    	serializer.startTag("", TAG_Y);
    	serializer.text(String.valueOf(startPoint.posY));
    	serializer.endTag("", TAG_Y);
    	serializer.endTag("", TAG_POINT);
    	serializer.startTag("", TAG_POINT);
    	serializer.startTag("", TAG_X);
    	serializer.text(String.valueOf(endPoint.posX));
    	serializer.endTag("", TAG_X);
    	serializer.startTag("", TAG_Y);
    	serializer.text(String.valueOf(endPoint.posY));
    	serializer.endTag("", TAG_Y);
    	serializer.endTag("", TAG_POINT);
    	serializer.startTag("", TAG_DISPLAY_TEXT);
    	serializer.startTag("", TAG_PREFIX); 
    	serializer.text(prefix);
    	serializer.endTag("", TAG_PREFIX);
    	serializer.startTag("", TAG_TEXT);
    	serializer.text(text);
    	serializer.endTag("", TAG_TEXT);
    	serializer.startTag("", TAG_SUFFIX);
    	serializer.text(suffix);
    	serializer.endTag("", TAG_SUFFIX);
    	serializer.endTag("", TAG_DISPLAY_TEXT);
    	// Subclass elements go inside the same object element, before it closes.
    	writeDetails(serializer);
    	serializer.endTag("", TAG_OBJECT);
    }

	public void setEndPoint(PositionPoint p) {
		endPoint = p;
	}

	public abstract float distanceTo(float ptX, float ptY);

	public abstract String getTypeName();

	public boolean isShapeSelected() {
    	return selected;
    }

    public PositionPoint getStartPoint() {
		return startPoint;
	}

    public PositionPoint getEndPoint() {
  		return endPoint;
  	}

    public String getText() {
		return text;
	}

	public boolean isModified() {
		return modified;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Uses the offset and scale captured at construction, not the image view's current ones.
		drawShape(canvas, scaleX, scaleY, offsetX, offsetY);
	}

	/**
	 * Draw the shape on the canvas.
	 */
	public abstract void drawShape(Canvas canvas,
			float bmScaleX, float bmScaleY, float offsetX, float offsetY);

	/**
	 * Draw the shape, showing drag handles as separate elements.
	 */
	public abstract void drawShapeWithHandles(Canvas canvas,
		float bmScaleX, float bmScaleY, float bmOffsetX,
		float bmOffsetY, float scale);
}
