package si.dormetro.geometry;

public class Line {
	  public static final int VALUE_SIDE_LEFT = 1;
	  public static final int VALUE_SIDE_RIGHT = 2;
	  public static final int VALUE_ON_LINE = 3;

/**
 * @return the y-intercept (ptY - slope * ptX) of the line with the given
 * slope through the given point.
 */
	  public static float interceptThrough(float slope, float ptX, float ptY) {
	    return -1F * slope * ptX + ptY;
	  }

/**
 * @return float - slope of line based on coordinates from two points.
 */
	  public static float slope(float p0x, float p0y, float p1x, float p1y) {
	    // Equal x coordinates divide by zero, giving an infinite or NaN slope instead of an
	    // exception.
	    return (p1y-p0y)/(p1x-p0x);
	  }

/**
 * @return distance from the line through p0 and p1 to the point (ptx, pty)
 */
	  public static float distanceToLine(float p0x, float p0y,
			  								float p1x, float p1y, float ptx, float pty) {
	    // A vertical line has no finite slope: the distance is the gap in x.
	    if (p0x == p1x) {
	    	return Math.abs(ptx - p0x);
	    }
	    float a = slope(p0x, p0y, p1x, p1y);
	    // Form |b + a*x - y| / sqrt(a*a + 1) for y = a*x + b; line (0,0)-(1,1) and point (1,0)
	    // give 1/sqrt(2), about 0.707.
	    float numerator = Math.abs(interceptThrough(a, p0x, p0y) + (a*ptx - 1F * pty));
	    float denominator = (float)Math.sqrt(Math.pow(a, 2) + 1);
	    return numerator / denominator;
	  }

/**
 * Find the line between the two points, and find the distance from the
 * point to the line. If the point lies within the bounding box grown by
 * radius and the distance is less than the specified radius, the line is
 * judged to be near the point.
 */
	  public static boolean isNearLineSegment(float p0x, float p0y,
			  									float p1x, float p1y,
			  									float ptX, float ptY, float radius) {  
	    // Segment's bounding box grown by radius on all sides; (0,0)-(10,0) with radius 2 accepts
	    // x in [-2, 12] and y in [-2, 2].
	    float bigX = Math.max(p0x, p1x) + radius;
	    float bigY = Math.max(p0y, p1y) + radius;
	    float smallX = Math.min(p0x, p1x) - radius;
	    float smallY = Math.min(p0y, p1y) - radius;
	    boolean isNearBoundingXBox = (ptX <= bigX) && (ptX >= smallX);
	    boolean isNearBoundingYBox = (ptY <= bigY) && (ptY >= smallY);
	    if (isNearBoundingXBox && isNearBoundingYBox) {
	    	float distanceToLine
	    		= Line.distanceToLine(p0x, p0y, p1x, p1y, ptX, ptY);
	    	// Strict test: a point exactly radius away from the line is not near.
	    	return distanceToLine < radius;
	    }
	    else return false;
	  }

/**
 * Determines the y-intercept of the line through two points.
 */
	  public static float intercept(float p0x, float p0y, float p1x, float p1y) {
	    return interceptThrough(slope(p0x, p0y, p1x, p1y), p0x, p0y);
	  }

/**
 * Compares the y-value of the line at ptX with ptY.
 * Returns VALUE_SIDE_LEFT when the line's y-value is less than ptY,
 * VALUE_SIDE_RIGHT when it is greater, and VALUE_ON_LINE otherwise.
 */
	  public static int sideOfLine(float ptX, float ptY,
			  						float p0x, float p0y,
			  						float p1x, float p1y) {
	    // The line's y at ptX: slope * ptX plus the y-intercept.
	    float yLineAtX = (slope(p0x, p0y, p1x, p1y) * ptX
	    					+ interceptThrough(slope(p0x, p0y, p1x, p1y), p0x, p0y));
	    return yLineAtX < ptY ? VALUE_SIDE_LEFT :
			    yLineAtX > ptY ? VALUE_SIDE_RIGHT
			    				: VALUE_ON_LINE;
	  }

/**
 * Determines the distance from a point to the line given by slope and
 * y-intercept.
 */
  public static float distanceToSlopeLine(float slope, float yIntercept,
		  									float ptX, float ptY) {
	  float numerator = Math.abs( slope * ptX - 1F * ptY + yIntercept);
	  float denominator = (float)Math.sqrt( Math.pow(slope, 2) + 1);
	  return numerator / denominator;
  }

}
