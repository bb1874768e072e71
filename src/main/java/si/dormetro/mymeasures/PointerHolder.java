package si.dormetro.mymeasures;

/**
 * QuadrantUtils compares quadrant constants against this id.
 */
public interface PointerHolder {

    int getPointerId();

}
