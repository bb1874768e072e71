/*
 * Image view that clips all its drawing to a rounded rectangle filling the view. The corners are
 * 10 dp, converted to pixels with the display density read once in the constructor.
 */
package si.dormetro.mymeasures;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

public class ImageViewWithBorder extends ImageView {

    /**
     * Specify the corner radius, in density independent pixels (DIP).
     */
    public static final int CORNER_RADIUS_DP = 10;

    // Miscellaneous instance vars
    DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * Width and height are still 0 when fields initialise, so onDraw resets this on every draw.
     */
    Rect bounds = new Rect(0, 0, getWidth(), getHeight());
    Path clipPath = new Path();

    @SuppressWarnings("deprecation")
	public ImageViewWithBorder(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        RectF rect = new RectF(bounds);

        clipPath.reset();
        clipPath.addRoundRect(rect, CORNER_RADIUS_DP * displayMetrics.density, CORNER_RADIUS_DP * displayMetrics.density, Path.Direction.CCW);
        // Clipping before super.onDraw confines the image to the rounded shape; for example,
        // density 2 gives 20-pixel corners.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
