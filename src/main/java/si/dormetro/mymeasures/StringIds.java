/*
 * Seven constants, ID_7F060000 to ID_7F060006, each equal to its name's hex value in decimal,
 * running from 2131099648 up to 2131099654.
 */
package si.dormetro.mymeasures;

public final class StringIds {

    public static final int ID_7F060000 = 2131099648;

    public static final int ID_7F060001 = 2131099649;

    public static final int ID_7F060002 = 2131099650;

    public static final int ID_7F060003 = 2131099651;

    public static final int ID_7F060004 = 2131099652;

    public static final int ID_7F060005 = 2131099653;

    public static final int ID_7F060006 = 2131099654;

}
