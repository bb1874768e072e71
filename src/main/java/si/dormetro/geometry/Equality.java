/*
 * Equality helpers for primitives and objects; the float and double forms compare bit patterns
 * rather than using ==.
 */
package si.dormetro.geometry;

public final class Equality {
	public static boolean sameChar(char data1, char data2) {
		return data1 == data2;
	}

	public static boolean sameDouble(double data1, double data2) {
		// Comparing bits makes NaN equal to NaN and 0.0 unequal to -0.0, unlike ==.
		return Double.doubleToLongBits(data1) == Double.doubleToLongBits(data2);
	}

	public static boolean sameFloat(float data1, float data2) {
		return Float.floatToIntBits(data1) == Float.floatToIntBits(data2);
	}

	public static boolean sameLong(long data1, long data2) {
		return data1 == data2;
	}

	/**
	 * Null equals only null; otherwise data1's own equals decides.
	 */
	public static boolean sameObject(Object data1, Object data2) {
		if (data1 != null) {
			return data1.equals(data2);
		} else {
			return data2 == null;
		}
	}

	public static boolean sameBoolean(boolean data1, boolean data2) {
		return data1 == data2;
	}

}
