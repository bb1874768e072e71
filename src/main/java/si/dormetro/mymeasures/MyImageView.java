/*
 * Image view that keeps the full source bitmap and draws its own scaled copy, centred, and turned
 * 90 degrees when the source is wider than tall. fitToParent sizes that copy to the parent. It
 * records the offset and screen-to-bitmap scale that measurements and hit tests read. It then
 * reloads the page's measurements into the parent and turns the buttons to match the photo's EXIF
 * orientation. It works from the bitmap and size stored by setImageBitmap, and needs a laid-out
 * DrawableAreaViewGroup parent and a controller.
 */
package si.dormetro.mymeasures;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;

public class MyImageView extends ImageView {
	@SuppressWarnings("unused")
	private static final String TAG = "MyImageView";
	/**
	 * Rotated means the source is wider than tall and is drawn turned 90 degrees.
	 */
	public static final int ORIENTATION_ROTATED = 1;
	public static final int ORIENTATION_UPRIGHT = 2;
	private Bitmap sourceBitmap;	// the original image
	private Bitmap scaledBitmap;	// the image scaled to the largest size that will be drawn
	// when measured div displayed will differ. offsets used to display bitmap
	private int offsetX, offsetY; 
	/**
	 * Factor to multiply X values on screen for measured X values
	 */
	private float scaleX; 
	/**
	 * Factor to multiply Y values on screen for measured Y values
	 */
	private float scaleY;
	// orientation/rotation of the image.
	private int rotation = ORIENTATION_UPRIGHT;
	// The native (unadjusted) size. Setting these facilitates resize.
	private int sourceWidth;
	private int sourceHeight;
	// paint used to draw the scaled bitmap
	private Paint paint = new Paint();
    private ImageItem photo;
	private DrawEditor controller;

	public MyImageView(Context context) {
		super(context);
	}

	public MyImageView(Context context, AttributeSet attrs) {
	   super(context, attrs);
	}
	
	public MyImageView(Context context, AttributeSet attrs, int defStyle) {
	   super(context, attrs, defStyle);
	}

	public ImageItem getPhoto() {
		return photo;
	}

	public void setPhoto(ImageItem photo) {
		this.photo = photo;
	}

	public void setController(DrawEditor controller) {
		this.controller = controller;
	}

	public Bitmap getSourceBitmap() {
		return sourceBitmap;
	}

	public Bitmap getScaledBitmap() {
		return scaledBitmap;
	}

	public int getOffsetY() {
		return offsetY;
	}

	public int getOffsetX() {
		return offsetX;
	}

	public float getBitmapScaleX() {
		return scaleX;
	}
	public float getBitmapScaleY() {
		return scaleY;
	}

	public int getImageRotation() {
		return rotation;
	}

	public void fitToParent() {
		DrawableAreaViewGroup parent = (DrawableAreaViewGroup) this.getParent();
		int width = parent.getWidth();
		int height = parent.getHeight();
		if (controller != null) {
			controller.scaleBitmap((float)width, (float)height);
			// Only when a controller is set does a zero source size end the method here.
			if (sourceHeight == 0 || sourceWidth == 0) return;
		}
		if (sourceHeight >= sourceWidth) {
			rotation = ORIENTATION_UPRIGHT;
			float ratio = ((float) sourceWidth) / ((float) sourceHeight);
			Matrix matrix = new Matrix();
			// Example: a 1000 x 2000 source in a 400 x 600 view. Since 0.67 is not below 0.5, the
			// height fits. The scale is 2000/600 = 3.33, the copy is 300 x 600 and offsetX is (400
			// - 300) / 2 = 50.
			if (((float)width / (float)height) < ratio) {
				scaleX = ((float) sourceWidth) / ((float)width);
				scaleY = scaleX;
				matrix.postScale(((float)width)/((float)sourceWidth), ((float)width)/((float)sourceWidth));
				scaledBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceWidth, sourceHeight, matrix, true);
				offsetX = 0;
				offsetY = (height - scaledBitmap.getHeight()) / 2;
			} else {
				scaleX = ((float) sourceHeight) / ((float)height);
				scaleY = scaleX;
				matrix.postScale(((float)height)/((float)sourceHeight), ((float)height)/((float)sourceHeight));
				scaledBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceWidth, sourceHeight, matrix, true);
				offsetX = (width - scaledBitmap.getWidth()) / 2;
				offsetY = 0;
			}
		} else {
			rotation = ORIENTATION_ROTATED;
			Matrix matrix = new Matrix();
			// The copy is drawn turned 90 degrees, so source height runs across the view width;
			// the offsets below therefore use the copy's width for y and its height for x.
			if (((float)width / (float)height) < ((float)sourceHeight / (float)sourceWidth)) {
				scaleX = ((float) sourceHeight) / ((float)width);
				scaleY = scaleX;
				matrix.postScale(((float)width)/((float)sourceHeight), ((float)width)/((float)sourceHeight));
				scaledBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceWidth, sourceHeight, matrix, true);
				offsetX = 0;
				offsetY = (height - scaledBitmap.getWidth()) / 2;
			} else {
				scaleX = ((float)sourceWidth) / ((float)height);
				scaleY = scaleX;
			matrix.postScale(((float)height)/((float)sourceWidth), ((float)height)/((float)sourceWidth));
			scaledBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceWidth, sourceHeight, matrix, true);
			offsetX = (width - scaledBitmap.getHeight()) / 2;
			offsetY = 0;
			}
		}
		// loadMeasurements must leave effects non-null; guide lines are added only when the rebuilt
		// list is empty.
		if (scaleX != 0 && scaleY != 0) {
			// Old views go first because setShapes adds every reloaded shape as a child again;
			// this block requires the controller to be set.
			parent.removeShapeViews();
			controller.getPageData().effects = null;
			ImageItem photo = controller.getPageData();
			photo.loadMeasurements();
			if (photo.effects.size() == 0) controller.addGuideLines();
			parent.setShapes(photo.effects);
		}
		try {
			ExifInterface exif = new ExifInterface(getPhoto().imagePath);
			// A missing orientation tag gives Integer.valueOf(null), which throws
			// NumberFormatException and skips the rotation.
			switch (Integer.valueOf(exif.getAttribute(ExifInterface.TAG_ORIENTATION))) {
			// Upright images turn the buttons only for normal or undefined tags, to 0 degrees.
			// Landscape images turn them 90, 270, 180 or 0 for normal, 180, 270 and 90 tags.
			case ExifInterface.ORIENTATION_NORMAL:
			case ExifInterface.ORIENTATION_UNDEFINED:
				if (this.getImageRotation() == ORIENTATION_UPRIGHT)
					OrientationRotator.getInstance(getContext()).rotateButtons(0);
				else
					OrientationRotator.getInstance(getContext()).rotateButtons(90);
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				if (this.getImageRotation() != ORIENTATION_UPRIGHT)
					OrientationRotator.getInstance(getContext()).rotateButtons(270);
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				if (this.getImageRotation() != ORIENTATION_UPRIGHT)
					OrientationRotator.getInstance(getContext()).rotateButtons(180);
				break;
			case ExifInterface.ORIENTATION_ROTATE_90:
				if (this.getImageRotation() != ORIENTATION_UPRIGHT)
					OrientationRotator.getInstance(getContext()).rotateButtons(0);
				break;
			}
		} catch (IOException e) {
			// leave orientation alone
		} catch (NumberFormatException e) {
			// no orientation tag; leave orientation alone
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(null != scaledBitmap) {
			if (this.rotation == ORIENTATION_UPRIGHT) {
				canvas.drawBitmap(scaledBitmap, (this.getWidth() - scaledBitmap.getWidth())/2, (this.getHeight() - scaledBitmap.getHeight())/2, paint);
			} else {
				// Turning the canvas about the view centre keeps the copy centred while drawing
				// the unrotated bitmap sideways.
				canvas.rotate(90, this.getWidth()/2, this.getHeight()/2);
				canvas.drawBitmap(scaledBitmap, (this.getWidth() - scaledBitmap.getWidth())/2, (this.getHeight() - scaledBitmap.getHeight())/2, paint);				
			}
		}
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		// The superclass is not called, so the bitmap is not handed to ImageView. Only the bitmap
		// and its size are kept for fitToParent, and onDraw draws the scaled copy.
		sourceWidth = bm.getWidth();
		sourceHeight = bm.getHeight();
		this.sourceBitmap = bm;
	}

}
