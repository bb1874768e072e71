/*
 * Touch hit tests: nearness to a point, or to a vertical or horizontal segment, where a point
 * counts only when strictly inside the segment grown by nearness on every side.
 */
package si.dormetro.geometry;

public class HitTest {
	public static boolean isPointWithinRadius(float p0x, float p0y, float ptX, float ptY, float nearness) {
		// This shortcut lets a zero nearness still accept a point lying exactly on p0.
		if ((ptX == p0x) && (ptY == p0y))	return true;
		return ((ptX - p0x) * (ptX - p0x) + (ptY - p0y) * (ptY - p0y)) < (nearness * nearness);
	}

	/**
	 * Vertical segment at x = p0x; with p0x 10 and nearness 3, ptX must lie in (7, 13).
	 */
	public static boolean isPointInBoxX(float p0x, float p0y, float p1y, float ptX, float ptY, float nearness) {
		if ((p0x-nearness < ptX) && (ptX < p0x+nearness)) {
			float lowY, hiY;
			if ((p0y < p1y)) {
				lowY = p0y;
				hiY = p1y;
			}
			else {
				lowY = p1y;
				hiY  = p0y;
			}
			if ((lowY-nearness < ptY) && (ptY < hiY+nearness)) return true;
		}
		return false;
	}

	public static boolean isPointInBoxY(float p0x, float p1x, float p0y, float ptX, float ptY, float nearness) {
		if ((p0y-nearness < ptY) && (ptY < p0y+nearness)) {
			float lowX, hiX;
			if (p0x < p1x) {
				lowX = p0x;
				hiX  = p1x;
			} else {
				lowX = p1x;
				hiX  = p0x;
			}
			if ((lowX-nearness < ptX) && (ptX < hiX+nearness)) return true;
		}
		return false;
	}
}
