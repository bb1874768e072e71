/*
 * One constant, whose value 2131230720 is its name's hex 0x7F080000.
 */
package si.dormetro.mymeasures;

public final class IntegerIds {

    public static final int ID_7F080000 = 2131230720;

}
