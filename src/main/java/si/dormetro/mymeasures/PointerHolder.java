package si.dormetro.mymeasures;

/**
 * QuadrantUtils compares its quadrant constants with this quadrant.
 */
public interface PointerHolder {

    int getQuadrant();

}
