package si.dormetro.geometry;

public class Vectors {

	  public static float toDegrees(float value) {
	    return value * 180 / (float)Math.PI;
	  }

	  /** Determines the length of a vector. */
	  public static float length(float vector_x, float vector_y) {
	    return (float)Math.sqrt(vector_x * vector_x + vector_y * vector_y);
	  }

	/**
	 * Returns 1 when the cross-product (ad-bc) is negative, -1 when it is
	 * positive and 0 when the vectors are collinear.
	 */
	public static int orientation(float v1_x, float v1_y, float v2_x,
			float v2_y) {
		float cross_product = v1_x * v2_y - v1_y * v2_x;

		if (cross_product < 0)
			return 1;
		else if (cross_product > 0)
			return -1;
		else
			return 0;
	}

	/** Computes the angle at p0 between p0->p1 and p0->p2. All units are in radians. */
	public static float angleBetween(float p0x, float p0y, float p1x, float p1y, float p2x, float p2y) {
		// Create vectors based on the three points.
		float v1_x = p1x - p0x;
		float v1_y = p1y - p0y;
		float v2_x = p2x - p0x;
		float v2_y = p2y - p0y;

		// Compute the vectors' lengths.
		float len1 = length(v1_x, v1_y);
		// A zero-length vector makes the division below 0/0, so acos and the result are NaN.
		float len2 = length(v2_x, v2_y);

		// Compute and return the angle between the vectors.
		float theta = (float) (Math.acos(dotProduct(v1_x, v1_y, v2_x, v2_y) / len1 / len2));
		// acos alone gives [0, pi]; a positive cross product maps theta to 2*pi - theta. v1 (1,0)
		// and v2 (0,1) give pi/2, returned as 3*pi/2.
		return orientation(v1_x, v1_y, v2_x, v2_y) == -1 ? (float) (2 * Math.PI - theta): theta;
	}

	/** Converts an angle from degrees to radians. */
	public static float toRadians(float value) {
		return value * (float) Math.PI / 180;
	}

	/** Determines the dot product of two vectors. */
	public static float dotProduct(float v1_x, float v1_y, float v2_x, float v2_y) {
		return (v1_x * v2_x + v1_y * v2_y);
	}

	/** Get distance between 2 points using Euclidean Distance Formula */
	public static float distance(float x0, float y0, float x1, float y1) {
		return (float) Math.sqrt((x0 - x1) * (x0 - x1) + (y0 - y1) * (y0 - y1));
	}

}
