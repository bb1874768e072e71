package si.dormetro.mymeasures;

/**
 * QuadrantUtils compares its quadrant constants with this quadrant.
 */
public interface QuadrantHolder {

    int getQuadrant();

}
