/*
 * Frame layout that owns the measurements drawn over the photo and maps a touch to the measurement
 * it hits. findShapeAt converts view coordinates to bitmap coordinates using the image view's
 * offset and scale. It then scans every shape for the nearest handle, text-box corner, edge or
 * body, stores the part hit in that shape's type code and returns the closest shape. setShapes
 * makes the shapes child views, and addShape limits list growth by license type.
 */
package si.dormetro.mymeasures;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import si.dormetro.geometry.HitTest;
import si.dormetro.geometry.Vectors;

public class DrawableAreaViewGroup extends FrameLayout {
	@SuppressWarnings("unused")
	private static final String TAG = "DrawableAreaViewGroup";
	/**
	 * Cap on the number of shapes for license types 2 and 4.
	 */
	private static final int MAX_SELECTED_POINTS = 2;
	private MeasureObjectList shapes;
	private MyImageView imageView;
	private boolean drawingInMagnifier;

	public DrawableAreaViewGroup(Context context) {
		super(context);
		initialize();
	}

	public DrawableAreaViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public DrawableAreaViewGroup(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	private void initialize() {
		drawingInMagnifier = false;
	}

	public Measurement findShapeAt(float x, float y, float nearness) {
		//set up scaling factors and offset for the difference in measured image to displayed image size from MyImageView
		float scaleX = imageView.getBitmapScaleX();
		float scaleY = imageView.getBitmapScaleY();
		// Example: touch x 110 with offset 10 and scale 2 gives bitmap x 200. Nearness is scaled
		// by the mean of both scales, so 10 becomes 20 at scales 2 and 2.
		float adjPosX = (x - imageView.getOffsetX()) * scaleX;
		float adjPosY = (y - imageView.getOffsetY()) * scaleY;

		// adjust nearness to scaling
		nearness = (scaleX + scaleY) * nearness / 2;

		float closestDistance = Float.MAX_VALUE; // start with a big number
		Measurement closestShape = null; // will hold the object of interest
		// This is declared outside the loop. Once any shape's handle or corner is near, every
		// later shape is tested only for handles and corners, never for edges or body.
		boolean dotIntersect = false;

		// The checks form an else-if chain. A near start point is taken without testing the end
		// point, and the vertex or corners are tried only when neither end point is near.
		for (Measurement shape : shapes) {
			if (shape.getStartPoint().isNear(adjPosX, adjPosY, nearness)) {
				dotIntersect = true;
				float distanceToPoint = Vectors.distance(shape.startPoint.posX, shape.startPoint.posY, adjPosX, adjPosY);
				if (distanceToPoint < closestDistance) {
					// Part codes combine as bits: 1 start x, 2 start y, 4 end x, 8 end y. So 3 is
					// the start point and 12 the end point. A code is written only when the shape
					// is the closest so far, and a shape beaten later keeps it.
					shape.type = 3; // start point
					closestDistance = distanceToPoint;
					closestShape = shape;
				}
			} else if (shape.getEndPoint().isNear(adjPosX, adjPosY, nearness)) {
				dotIntersect = true;
				float distanceToPoint = Vectors.distance(shape.endPoint.posX, shape.endPoint.posY, adjPosX, adjPosY);
				if (distanceToPoint < closestDistance) {
					shape.type = 12; // end point
					closestDistance = distanceToPoint;
					closestShape = shape;
				}
			} else if (shape instanceof AngleView) {
				AngleView angle = (AngleView)shape;
				if (angle.getVertex().isNear(adjPosX, adjPosY, nearness)) {
					dotIntersect = true;
					float vertexDistance = Vectors.distance(angle.vertex.posX, angle.vertex.posY, adjPosX, adjPosY);
					if (vertexDistance < closestDistance) {
						angle.type = 48; // vertex
						closestDistance = vertexDistance;
						closestShape = angle;
					}
				}
			} else if (shape instanceof TextItem) {
				float startPointX = shape.startPoint.posX;
				float startPointY = shape.startPoint.posY;
				float endPointX = shape.endPoint.posX;
				float endPointY = shape.endPoint.posY;
				// Only the two corners that are not the start or end point are tested here; for
				// example, (start x, end y) gives code 9 = 1 + 8.
				if (HitTest.isPointWithinRadius(startPointX, endPointY, adjPosX, adjPosY, nearness)) {
					dotIntersect = true;
					float corner = Vectors.distance(startPointX, endPointY, adjPosX, adjPosY);
					if (corner < closestDistance) {
						shape.type = 9; // corner at start x, end y
						closestDistance = corner;
						closestShape = shape;
					}
				} else if (HitTest.isPointWithinRadius(endPointX, startPointY, adjPosX, adjPosY, nearness)) {
					dotIntersect = true;
					float corner = Vectors.distance(endPointX, startPointY, adjPosX, adjPosY);
					if (corner < closestDistance) {
						shape.type = 6; // corner at end x, start y
						closestDistance = corner;
						closestShape = shape;
					}
				}
			} // end of else instanceof
			if (!dotIntersect) {
				if (shape instanceof TextItem) {
					float lowX = shape.startPoint.posX;
					float lowY = shape.startPoint.posY;
					float hiX = shape.endPoint.posX;
					float hiY = shape.endPoint.posY;
					// Edges are tried in the order start y, end y, start x, end x. The first match
					// ends this shape's checks through continue, even when its distance does not
					// beat the current best.
					if (HitTest.isPointInBoxY(lowX, hiX, lowY, adjPosX, adjPosY, nearness)) {
						float distanceToX = Math.abs(adjPosY - lowY);
						if (distanceToX < closestDistance) {
							shape.type = 2; // start y edge
							closestDistance = distanceToX;
							closestShape = shape;
						}
						continue;
					} if (HitTest.isPointInBoxY(lowX, hiX, hiY, adjPosX, adjPosY, nearness)) {
						float distanceToX = Math.abs(adjPosY - hiY);
						if (distanceToX < closestDistance) {
							shape.type = 8; // end y edge
							closestDistance = distanceToX;
							closestShape = shape;
						}
						continue;
					} if (HitTest.isPointInBoxX(lowX, lowY, hiY, adjPosX, adjPosY, nearness)) {
						float distanceToX = Math.abs(adjPosX - lowX);
						if (distanceToX < closestDistance) {
							shape.type = 1; // start x edge
							closestDistance = distanceToX;
							closestShape = shape;
						}
						continue;
					} if (HitTest.isPointInBoxX(hiX, lowY, hiY, adjPosX, adjPosY, nearness)) {
						float distanceToX = Math.abs(adjPosX - hiX);
						if (distanceToX < closestDistance) {
							shape.type = 4; // end x edge
							closestDistance = distanceToX;
							closestShape = shape;
						}
						continue;
					}
				} // end of if (shape instanceof TextItem)
				// Subclasses decide hit and distance. The code is set only for arrows, text items
				// and angles; other kinds keep their earlier code.
				if (shape.isHit(adjPosX, adjPosY, nearness)) {
					float distanceToLine = shape.distanceTo(adjPosX, adjPosY);
					if (distanceToLine < closestDistance) {
						if (shape instanceof ArrowView || shape instanceof TextItem) {
							shape.type = 15; // on line
						} else if (shape instanceof AngleView) {
							shape.type = 63; // in area
						}
						closestShape = shape;
						closestDistance = distanceToLine;
					}
				} // end of if shape.isHit()
			} // end of if (!dotIntersect)
		}
		// Null when no shape is within nearness.
		return closestShape;
	}

	public MeasureObjectList getShapes() {
		return shapes;
	}

	public void setImageView(MyImageView imageView) {
		this.imageView = imageView;
	}

	/**
	 * Each shape becomes a child view, so shapes still attached elsewhere must be removed first.
	 */
	public void setShapes(MeasureObjectList shape_list) {
		shapes = shape_list;
		for (Measurement s : shapes) {
			s.bringToFront();
			addView(s);
		}
	}

	public void setDrawingInMagnifier(boolean drawingInMagnifier) {
		this.drawingInMagnifier = drawingInMagnifier;
	}

	/**
	 * Updates the list only, not the child views. Types 1 and 3 add without limit. Types 2 and 4
	 * return false once two shapes exist. Any other type adds nothing yet returns true. The
	 * context must be an AbstractMyMeasuresActivity.
	 */
	public boolean addShape(Measurement shape) {
		if (((AbstractMyMeasuresActivity)getContext()).getLicenseType() == 1
				|| ((AbstractMyMeasuresActivity)getContext()).getLicenseType() == 3) {
			shapes.add(shape);
			return true;
		} else if (((AbstractMyMeasuresActivity)getContext()).getLicenseType() == 2
				|| ((AbstractMyMeasuresActivity)getContext()).getLicenseType() == 4) {
			if (shapes.size() < MAX_SELECTED_POINTS) {
				shapes.add(shape);
				return true;
			} else {
				return false;
			}
		}
		return true;
	}

	/**
	 * Detaches the views but keeps the list, and does nothing before shapes are set.
	 */
	public void removeShapeViews() {
		if (shapes != null) {
			for (Measurement o : shapes) {
				removeView(o);
			}
		}
	}

	/**
	 * Removes the shape from the list only; its view stays attached.
	 */
	public void removeShape(Measurement shape) {
		shapes.remove(shape);
	}

	public MyImageView getImageView() {
		return imageView;
	}

	public boolean isDrawingInMagnifier() {
		return drawingInMagnifier;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

}
