/*
 * One constant, whose value 2131165184 is its name's hex 0x7F070000.
 */
package si.dormetro.mymeasures;

public final class DimenIds {

    public static final int ID_7F070000 = 2131165184;

}
