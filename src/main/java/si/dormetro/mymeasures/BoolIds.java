/*
 * One constant, whose value 2131361792 is its name's hex 0x7F0A0000.
 */
package si.dormetro.mymeasures;

public final class BoolIds {

    public static final int ID_7F0A0000 = 2131361792;

}
