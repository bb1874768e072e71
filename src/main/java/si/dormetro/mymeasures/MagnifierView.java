package si.dormetro.mymeasures;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Region;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Shows the source bitmap and measurements around the touch point inside a circle in one of four
 * corners, covered by the loop image.
 */
public class MagnifierView extends View implements QuadrantHolder {
	private static final String TAG = "MagnifierView";

	/**
	 * Magnifier position - 1 == top left, 2 == bottom left, 3 = top right, 4 ==
	 * bottom right
	 */
	private int magnifierPosition;

	/** Magnifier visible */
	private boolean visible;

	/** Magnifier loop image */
	private Bitmap loopBitmap;

	/** Drawing area view group */
	private DrawableAreaViewGroup drawArea;

	/** Magnifier drawing clipping path */
	private Path clipPath;

	/** Bitmap reference, when the new bitmap received, update current bitmap */
	private Bitmap sourceBitmap;

	/** Actual bitmap width */
	private int bitmapWidth;

	/** Actual bitmap height */
	private int bitmapHeight;

	/** Device density */
	private final float density;

	/** Loop image radius for calculations */
	private static final float MAGNIFIER_RADIUS = 65;

	/** Magnifier circle radius */
	private float circleRadius;

	/** Margin between the magnifier and border */
	private final float margin;

	/** Touch coordinates, set by setTouchX and setTouchY */
	private float touchX;
	private float touchY;

	/** Touch co-ordinates converted to bitmap coordinates */
	private float bitmapX;
	private float bitmapY;

	/** Image view scale / offset */
	private float imageScaleX;
	private float imageScaleY;
	private int imageOffsetX;
	private int imageOffsetY;
	private int imageRotation;

	public MagnifierView(View imageView, int magnifierPosition) {
		super(imageView.getContext());

		// Save and load magnifier position and bitmap
		drawArea = (DrawableAreaViewGroup) imageView;
		this.magnifierPosition = magnifierPosition;
		visible = true;

		loopBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.loop);

		updateBitmap();

		imageScaleX = drawArea.getImageView().getBitmapScaleX();
		imageScaleY = drawArea.getImageView().getBitmapScaleY();
		imageOffsetX = drawArea.getImageView().getOffsetX();
		imageOffsetY = drawArea.getImageView().getOffsetY();
		imageRotation = drawArea.getImageView().getImageRotation();

		// Get real coordinates for magnifier via device density
		DisplayMetrics display = new DisplayMetrics();
		((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(display);

		density = display.density;

		// Initialize radius and margin in real pixels
		circleRadius = MAGNIFIER_RADIUS * density;
		margin = 10 * density;

		// Build magnifier loop drawing clipping path
		clipPath = new Path();
	}

	// Draw contents to magnifier
	private void drawContent(Canvas canvas) {
		// Magnifier drawing is switched on only while the shapes are drawn, at scale 1 and zero
		// offset, into the translated canvas.
		drawArea.setDrawingInMagnifier(true);
		for (Measurement measurement : drawArea.getShapes()) {
			measurement.drawShape(canvas, 1, 1, 0, 0);
		}
		drawArea.setDrawingInMagnifier(false);
	}

	// Animation for moving away from the top left position
	private Animation loadAnimationFromTopLeft(int newPosition) {
		Animation transition = null;
		switch (newPosition) {
		case QuadrantUtils.BOTTOM_LEFT:
			transition = AnimationUtils.loadAnimation(getContext(), R.anim.magnifier_move_from_up_to_down);
			break;
		case QuadrantUtils.TOP_RIGHT:
			transition = AnimationUtils.loadAnimation(getContext(), R.anim.magnifier_move_from_left_to_right);
			break;
		case QuadrantUtils.BOTTOM_RIGHT:
			transition = AnimationUtils.loadAnimation(getContext(), R.anim.magnifier_move_from_left_up_to_right_down);
			break;
		}
		return transition;
	}

	// Animation for moving away from the bottom left position
	private Animation loadAnimationFromBottomLeft(int newPosition) {
		Animation transition = null;
		switch (newPosition) {
		case QuadrantUtils.TOP_LEFT:
			transition = AnimationUtils.loadAnimation(getContext(), R.anim.magnifier_move_from_down_to_up);
			break;
		case QuadrantUtils.TOP_RIGHT:
			transition = AnimationUtils.loadAnimation(getContext(), R.anim.magnifier_move_from_left_down_to_right_up);
			break;
		case QuadrantUtils.BOTTOM_RIGHT:
			transition = AnimationUtils.loadAnimation(getContext(), R.anim.magnifier_move_from_left_to_right);
			break;
		}
		return transition;
	}

	// Animation for moving away from the top right position
	private Animation loadAnimationFromTopRight(int newPosition) {
		Animation transition = null;
		switch (newPosition) {
		case QuadrantUtils.TOP_LEFT:
			transition = AnimationUtils.loadAnimation(getContext(), R.anim.magnifier_move_from_right_to_left);
			break;
		case QuadrantUtils.BOTTOM_LEFT:
			transition = AnimationUtils.loadAnimation(getContext(), R.anim.magnifier_move_from_right_up_to_left_down);
			break;
		case QuadrantUtils.BOTTOM_RIGHT:
			transition = AnimationUtils.loadAnimation(getContext(), R.anim.magnifier_move_from_up_to_down);
			break;
		}
		return transition;
	}

	// Animation for moving away from the bottom right position
	private Animation loadAnimationFromBottomRight(int newPosition) {
		Animation transition = null;
		switch (newPosition) {
		case QuadrantUtils.TOP_LEFT:
			transition = AnimationUtils.loadAnimation(getContext(), R.anim.magnifier_move_from_right_down_to_left_up);
			break;
		case QuadrantUtils.BOTTOM_LEFT:
			transition = AnimationUtils.loadAnimation(getContext(), R.anim.magnifier_move_from_right_to_left);
			break;
		case QuadrantUtils.TOP_RIGHT:
			transition = AnimationUtils.loadAnimation(getContext(), R.anim.magnifier_move_from_down_to_up);
			break;
		}
		return transition;
	}

	//
	// PUBLIC METHODS
	//

	public void updateBitmap() {
		sourceBitmap = drawArea.getImageView().getSourceBitmap();
		bitmapWidth = sourceBitmap.getWidth();
		bitmapHeight = sourceBitmap.getHeight();
	}

	public void setTouchX(float x) {
		touchX = x;
	}

	public void setPositionAnimated(int position) {
		// The same position needs no animation. An unknown current or target position leaves
		// transition null.
		if (magnifierPosition == position) {
			magnifierPosition = position;
			return;
		}

		// Load correct animation
		Animation transition = null;
		switch (magnifierPosition) {
		case QuadrantUtils.TOP_LEFT:
			transition = loadAnimationFromTopLeft(position);
			break;

		case QuadrantUtils.BOTTOM_LEFT:
			transition = loadAnimationFromBottomLeft(position);
			break;

		case QuadrantUtils.TOP_RIGHT:
			transition = loadAnimationFromTopRight(position);
			break;

		case QuadrantUtils.BOTTOM_RIGHT:
			transition = loadAnimationFromBottomRight(position);
			break;
		}

		// Start animation
		startAnimation(transition);

		// Set new position
		magnifierPosition = position;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean matchesPosition(PositionPoint p1, PositionPoint p2) {
		return p1.getQuadrant() == magnifierPosition || p2.getQuadrant() == magnifierPosition;
	}

	// QuadrantHolder interface
	@Override
	public int getQuadrant() {
		return magnifierPosition;
	}

	public void setTouchY(float y) {
		touchY = y;
	}

	public boolean isVisible() {
		return visible;
	}

	//
	// OVERRIDES
	//

	@Override
	public void onDraw(Canvas canvas) {
		float offsetX;
		float offsetY;

		if (visible) {
			// Get offset coordinates to draw the magnifier loop
			switch (magnifierPosition) {
			// Corners are inset by margin and sized by the loop bitmap. Any other position draws
			// at 0,0.
			case QuadrantUtils.TOP_LEFT:
				offsetX = margin;
				offsetY = margin;
				break;

			case QuadrantUtils.BOTTOM_LEFT:
				offsetX = margin;
				offsetY = drawArea.getHeight() - loopBitmap.getHeight() - margin;
				break;

			case QuadrantUtils.TOP_RIGHT:
				offsetX = drawArea.getWidth() - loopBitmap.getWidth() - margin;
				offsetY = margin;
				break;

			case QuadrantUtils.BOTTOM_RIGHT:
				offsetX = drawArea.getWidth() - loopBitmap.getWidth() - margin;
				offsetY = drawArea.getHeight() - loopBitmap.getHeight() - margin;
				break;

			default:
				offsetX = 0;
				offsetY = 0;
			}

			// Draw image in the clip circle area
			canvas.save();
			canvas.translate(offsetX, offsetY);
			clipPath.reset();
			// The clip circle is centred on the loop bitmap, so the bitmap needs to be at least 2
			// * circleRadius wide for the circle to sit inside the loop.
			clipPath.addCircle(loopBitmap.getWidth() / 2, loopBitmap.getHeight() / 2, circleRadius, Path.Direction.CCW);

			canvas.clipPath(clipPath, Region.Op.REPLACE);
			canvas.drawColor(0xFF555555);

			// Calculate bitmap coordinates of the touch point
			bitmapX = -touchX + circleRadius + margin;
			bitmapY = -touchY + circleRadius + margin;

			// Draw the source bitmap
			canvas.save();
			// For rotation 1 the canvas turns 90° and the touch axes swap. The -bitmapHeight term
			// keeps the turned image starting at the same screen offset.
			if (imageRotation == MyImageView.ORIENTATION_ROTATED) { // the photo is drawn turned 90 degrees
				canvas.rotate(90);
				bitmapX = -touchY + circleRadius + margin;
				bitmapY = -touchX + circleRadius + margin;
				canvas.translate(bitmapX, -bitmapY - bitmapHeight);
			} else {
				canvas.translate(bitmapX, bitmapY);
			}
			canvas.drawBitmap(sourceBitmap, 0, 0, null);
			canvas.restore();

			// draw measurements
			bitmapX = -touchX + circleRadius + margin;
			bitmapY = -touchY + circleRadius + margin;
			canvas.translate(bitmapX, bitmapY);
			drawContent(canvas);
			canvas.restore();

			// Overlay loop image over the magnifier circle
			canvas.drawBitmap(loopBitmap, offsetX, offsetY, null);
		}

		super.onDraw(canvas);
	}
}
