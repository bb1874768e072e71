package si.dormetro.mymeasures;

/**
 * Quadrant utilities. Separate cartesian plane surface into four
 * quadrants and provides necessary utils to deal with them.
 * Screen coordinates: y grows downwards. The same numbers name MagnifierView's corners.
 * Top-left - 1
 * Bottom-left - 2
 * Top-right - 3
 * Bottom-right - 4
 */

public class QuadrantUtils {

    /**
     * Values 1 to 4 are compared directly with QuadrantHolder.getQuadrant() in the matches
     * methods, so the four must stay distinct.
     */
    public static final int TOP_LEFT = 1;

    public static final int BOTTOM_LEFT = 2;

    public static final int TOP_RIGHT = 3;

    public static final int BOTTOM_RIGHT = 4;

    /**
     * Halves use integer division: with width 1081 the split is at 540, so x = 540.5 is past it. A
     * point exactly on both splits, such as (540, 960) on 1081x1921, falls through to
     * TOP_LEFT.
     */
    public static int quadrantOf(final int screenWidth, final int screenHeight, final float x, final float y){
        if(screenWidth / 2 < x && screenHeight / 2 < y)
            return BOTTOM_RIGHT;
        else if(screenWidth / 2 >= x && screenHeight / 2 < y)
            return BOTTOM_LEFT;
        else if(screenWidth / 2 < x && screenHeight / 2 >= y)
            return TOP_RIGHT;
        else return TOP_LEFT;
    }

    /**
     * Any value other than the four constants gives false here and in isTop, isRight and isLeft.
     */
    public static boolean isBottom(final int quadrant) {
        switch(quadrant) {
            case BOTTOM_RIGHT:
            case BOTTOM_LEFT: return true;
            default: return false;
        }
    }

    /**
     * Both holders must be non-null. A quadrant equal to either holder's quadrant gives false.
     */
    public static boolean matchesNeither(final int quadrant, final QuadrantHolder holder1, final QuadrantHolder holder2) {
        return quadrant != holder1.getQuadrant()
                && quadrant != holder2.getQuadrant();
    }

    public static boolean matchesNoneOfThree(final int quadrant, final QuadrantHolder holder1, final QuadrantHolder holder2, final QuadrantHolder holder3) {
        // A null third holder reduces this to the two-holder check. The first two holders must
        // still be non-null.
        return holder3 == null
                ? matchesNeither(quadrant, holder1, holder2)
                : quadrant != holder1.getQuadrant()
                && quadrant != holder2.getQuadrant()
                && quadrant != holder3.getQuadrant();
    }

    public static boolean isTop(final int quadrant) {
        switch(quadrant) {
            case TOP_RIGHT:
            case TOP_LEFT: return true;
            default: return false;
        }
    }

    public static boolean isRight(final int quadrant) {
        switch(quadrant) {
            case TOP_RIGHT:
            case BOTTOM_RIGHT: return true;
            default: return false;
        }
    }

    public static boolean isLeft(final int quadrant) {
        switch(quadrant) {
            case TOP_LEFT:
            case BOTTOM_LEFT: return true;
            default: return false;
        }
    }
}
