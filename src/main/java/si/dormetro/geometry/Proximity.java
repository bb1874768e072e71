/*
 * Circle helpers: ringDistance is how far a segment's length falls from a radius; isWithinBand is
 * true when the centre distance lies between |r0 - r1| and r0 + r1, inclusive.
 */
package si.dormetro.geometry;

public class Proximity {
	public static float ringDistance(float lineSeg0X, float lineSeg0Y,
									  float lineSeg1X, float lineSeg1Y, float radius) {
		float segmentLength = Vectors.distance(lineSeg0X, lineSeg0Y,
												lineSeg1X, lineSeg1Y);
		return Math.abs(segmentLength - radius);
	}

	public static boolean isWithinBand(float x0, float y0, float radius0,
										float x1, float y1, float radius1) {
		float delta = Vectors.distance(x0, y0, x1, y1);
		float r1Minusr0 = Math.abs(radius0 - radius1);
		// Among other cases, return true when the two circles coincide.
		return (delta <= radius0 + radius1) && (delta >= r1Minusr0);
	}
}
