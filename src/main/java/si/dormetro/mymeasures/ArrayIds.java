/*
 * One constant, whose value 2131296256 is its name's hex 0x7F090000.
 */
package si.dormetro.mymeasures;

public final class ArrayIds {

    public static final int ID_7F090000 = 2131296256;

}
