/*
 * Holds 16 int constants, ID_7F040000 through ID_7F04000F, with no methods or state. Each value is
 * the hexadecimal number in its name written in decimal. For example, 0x7F040000 is 2130968576,
 * and each later constant is exactly one higher, ending at 2130968591.
 */
package si.dormetro.mymeasures;

public final class AnimIds {

    public static final int ID_7F040000 = 2130968576;

    public static final int ID_7F040001 = 2130968577;

    public static final int ID_7F040002 = 2130968578;

    public static final int ID_7F040003 = 2130968579;

    public static final int ID_7F040004 = 2130968580;

    public static final int ID_7F040005 = 2130968581;

    public static final int ID_7F040006 = 2130968582;

    public static final int ID_7F040007 = 2130968583;

    public static final int ID_7F040008 = 2130968584;

    public static final int ID_7F040009 = 2130968585;

    public static final int ID_7F04000A = 2130968586;

    public static final int ID_7F04000B = 2130968587;

    public static final int ID_7F04000C = 2130968588;

    public static final int ID_7F04000D = 2130968589;

    public static final int ID_7F04000E = 2130968590;

    public static final int ID_7F04000F = 2130968591;

}
