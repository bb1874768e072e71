package si.dormetro.mymeasures;

/**
 * Each constant is a single bit. Group one is 1, 4, 16 and group two is 2, 8, 32.
 */
public class FlagUtils {
	/** Flag constants. **/

	public static final int FLAG_ONE = 1;
	public static final int FLAG_TWO = 2;
	public static final int FLAG_FOUR = 4;

	public static final int FLAG_EIGHT = 8;
	public static final int FLAG_SIXTEEN = 16;
	public static final int FLAG_THIRTY_TWO = 32;

    
    /** Check if object is one of the first group flags (1, 4, 16). */
    public static boolean isFirstGroup(int object) {
    	// This matches exact values only, so a combination such as 5 returns false.
    	switch (object) {
    	case FLAG_ONE:
    	case FLAG_FOUR:
    	case FLAG_SIXTEEN:  
    		return true;
		default: return false;
    	}
	}	
   
   
    /** Check if object is one of the second group flags (2, 8, 32). */
    public static boolean isSecondGroup(int object) {
        switch (object) {
        case FLAG_TWO:
        case FLAG_EIGHT:
        case FLAG_THIRTY_TWO:
            return true;
        default: return false; 
        }
    }

    /** Check if object has all flags from the second parameter. */
    public static boolean hasAllFlags(int object, int flags) {
    	// For example, hasAllFlags(13, 5) is true because 13 & 5 == 5. flags = 0 is always true.
    	return (object & flags) == flags;
    }
}
