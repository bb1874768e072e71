package si.dormetro.geometry;

public class IntMath {
	/**
	  * The Euclidean algorithm for the greatest common divisor. Returns 1 when
	  * b is 0.
	  */
	  public static int gcd(int a, int b) {
	    if (b == 0) {
	    	b = 1;
	    } else if (a % b != 0) {
	    	// Apply the algorithm recursively on the remainder.
	    	b = gcd(b, a % b);
	    }
	    // gcd(12, 8) recurses to gcd(8, 4), which returns 4.
	    return b;
	  }

}
