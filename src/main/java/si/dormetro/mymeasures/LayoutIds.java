/*
 * Holds 24 int constants, ID_7F030000 through ID_7F030017, with no methods or state. Each value is
 * the hexadecimal number in its name written in decimal, starting at 2130903040 and rising by one
 * per constant with no gaps.
 */
package si.dormetro.mymeasures;

public final class LayoutIds {

    public static final int ID_7F030000 = 2130903040;

    public static final int ID_7F030001 = 2130903041;

    public static final int ID_7F030002 = 2130903042;

    public static final int ID_7F030003 = 2130903043;

    public static final int ID_7F030004 = 2130903044;

    public static final int ID_7F030005 = 2130903045;

    public static final int ID_7F030006 = 2130903046;

    public static final int ID_7F030007 = 2130903047;

    public static final int ID_7F030008 = 2130903048;

    public static final int ID_7F030009 = 2130903049;

    /**
     * 0x0A is 10, so this is 2130903040 + 10 = 2130903050; the hex letter in the name doesn't
     * break the run.
     */
    public static final int ID_7F03000A = 2130903050;

    public static final int ID_7F03000B = 2130903051;

    public static final int ID_7F03000C = 2130903052;

    public static final int ID_7F03000D = 2130903053;

    public static final int ID_7F03000E = 2130903054;

    public static final int ID_7F03000F = 2130903055;

    /**
     * The digits 10 in the name are hex for 16, so 2130903040 + 16 = 2130903056.
     */
    public static final int ID_7F030010 = 2130903056;

    public static final int ID_7F030011 = 2130903057;

    public static final int ID_7F030012 = 2130903058;

    public static final int ID_7F030013 = 2130903059;

    public static final int ID_7F030014 = 2130903060;

    public static final int ID_7F030015 = 2130903061;

    public static final int ID_7F030016 = 2130903062;

    /**
     * Last of the 24: 0x17 is 23, giving 2130903040 + 23 = 2130903063.
     */
    public static final int ID_7F030017 = 2130903063;

}
