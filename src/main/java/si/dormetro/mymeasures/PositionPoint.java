package si.dormetro.mymeasures;

import android.view.View;

import si.dormetro.geometry.Equality;

/**
 * Position point holds a position together with the image view's scale and
 * offset parameters. The quadrant is recalculated when the position changes.
 *
 */
public class PositionPoint implements QuadrantHolder {
	float posX;
	float posY;
	
	private float scaleX;
	private float scaleY;
	private float offsetX;
	private float offsetY;
	
	private int viewWidth;
	private int viewHeight;
	
	/**
	 * The quadrant is recomputed by every setter and translate. Writing posX/posY directly leaves
	 * it stale.
	 */
	private int quadrant;
	
	/** Empty constructor */
	public PositionPoint() {
		// Empty - by default zero
	}
	
	/** Primary constructor, since view is unknown, only positions are available */
	public PositionPoint(float x, float y) {
		// Until updateFromView runs, scale is 0 and the quadrant is computed from an infinite or
		// NaN coordinate.
		this();
		posX = x;
		posY = y;
	}
	
	/** Constructor with a view, view size and image parameters are read from it */
	public PositionPoint(View v, float x, float y) {
		// v must be a DrawableAreaViewGroup. Without an image view, scale and offset stay 0.
		this(x, y);
		viewWidth = v.getWidth();
		viewHeight = v.getHeight();
		
		if (((DrawableAreaViewGroup)v).getImageView() != null) updateFromView(v);
	}
	
	/** Get X */
	public float getPosX() {
		return posX;
	}
	
	/** Set X */
	public void setPosX(float posX) {
		this.posX = posX;
		// Maps view position to image coordinates. For example, 200 / 2 + 10 = 110.
		quadrant = QuadrantUtils.quadrantOf(viewWidth, viewHeight, posX / scaleX + offsetX, posY / scaleY + offsetY);
	}
	
	/** Update the view parameters from image view */
	public void updateFromView(View v) {
		// viewWidth and viewHeight keep the values read in the constructor.
		MyImageView imageView = ((DrawableAreaViewGroup)v).getImageView();
		
		scaleX = imageView.getBitmapScaleX();
		scaleY = imageView.getBitmapScaleY();
		offsetX = imageView.getOffsetX();
		offsetY = imageView.getOffsetY();
		
		quadrant = QuadrantUtils.quadrantOf(viewWidth, viewHeight, posX / scaleX + offsetX, posY / scaleY + offsetY);
	}
	
	/** Returns true if the point is withing radius area centered at supplied coordinates */
	public boolean isNear(float x, float y, float radius) {
		// The distance test is strict, so a point exactly at radius is not near. Radius 0 matches
		// only the same position.
		return (posX == x && posY == y) || (Math.pow(posX - x, 2) + Math.pow(posY - y, 2)) < Math.pow(radius, 2);
	}
	
	
	/**
	 * QuadrantHolder interface implementation
	 */
	@Override
	public int getQuadrant() {
		return quadrant;
	}

	/**
	 * Set Y
	 */
	public void setPosY(float posY) {
		this.posY = posY;
		quadrant = QuadrantUtils.quadrantOf(viewWidth, viewHeight, posX / scaleX + offsetX, posY / scaleY + offsetY);
	}

	/**
	 * Get Y
	 */
	public float getPosY() {
		return posY;
	}

	/**
	 * Translate X
	 */
	public void translateX(float translateX) {
		posX += translateX;
		quadrant = QuadrantUtils.quadrantOf(viewWidth, viewHeight, posX / scaleX + offsetX, posY / scaleY + offsetY);
	}
	
	/**
	 * Translate Y
	 */
	public void translateY(float translateY) {
		posY += translateY;
		quadrant = QuadrantUtils.quadrantOf(viewWidth, viewHeight, posX / scaleX + offsetX, posY / scaleY + offsetY);
	}
	
	/** Position points are equal if their pixel coordinates are equal */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		
		if (!(o instanceof PositionPoint)) {
			return false;
		}
		
		PositionPoint p = (PositionPoint) o;
		
		// Scale, offset and quadrant are ignored.
		return Equality.sameFloat(posX, p.posX) && Equality.sameFloat(posY, p.posY);
	}
	
	/** Returns pixel X- and Y-coordinates xor-ed */
	@Override
	public int hashCode() {
		return new Float(posX).hashCode() ^ new Float(posY).hashCode();
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("(X = ").append(posX).append(", Y = ").append(posY).append(")");
		
		return sb.toString();
	}
}
