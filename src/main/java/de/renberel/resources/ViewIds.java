/*
 * Defines 70 int constants, view0 to view69, each equal to 2131034112 plus its numeric suffix,
 * covering 2131034112 to 2131034181 with no gaps or repeats. Three of them, view0, view5 and
 * view6, are blank finals set in the static block. The rest are compile-time constants whose
 * values the compiler copies into the classes that use them.
 */
package de.renberel.resources;

/**
 * General view resource IDs
 */
public final class ViewIds {
    /**
     * As an example of the rule, view7 = 2131034112 + 7 = 2131034119. Lines are not sorted by
     * suffix, so look up a value from its name, not its position.
     */
    public static final int view7 = 2131034119;
    public static final int view8 = 2131034120;
    public static final int view15 = 2131034127;
    public static final int view31 = 2131034143;
    public static final int view23 = 2131034135;
    public static final int view28 = 2131034140;
    public static final int view24 = 2131034136;
    public static final int view26 = 2131034138;
    public static final int view30 = 2131034142;
    public static final int view29 = 2131034141;
    public static final int view27 = 2131034139;
    public static final int view25 = 2131034137;
    public static final int view39 = 2131034151;
    public static final int view59 = 2131034171;
    public static final int view67 = 2131034179;
    public static final int view57 = 2131034169;
    public static final int view52 = 2131034164;
    public static final int view53 = 2131034165;
    public static final int view38 = 2131034150;
    public static final int view64 = 2131034176;
    public static final int view58 = 2131034170;
    public static final int view62 = 2131034174;
    public static final int view17 = 2131034129;
    public static final int view63 = 2131034175;
    public static final int view42 = 2131034154;
    public static final int view14 = 2131034126;
    public static final int view13 = 2131034125;
    public static final int view9 = 2131034121;
    public static final int view50 = 2131034162;
    public static final int view60 = 2131034172;
    public static final int view10 = 2131034122;
    public static final int view11 = 2131034123;
    public static final int view41 = 2131034153;
    public static final int view18 = 2131034130;
    public static final int view12 = 2131034124;
    public static final int view54 = 2131034166;
    public static final int view55 = 2131034167;
    public static final int view68 = 2131034180;
    public static final int view19 = 2131034131;
    public static final int view21 = 2131034133;
    public static final int view20 = 2131034132;
    public static final int view22 = 2131034134;
    /**
     * view6 and view5 are declared without a value, and the static block gives them 2131034118 and
     * 2131034117. As blank finals, each must be assigned there exactly once, and neither can be
     * used as a switch case label.
     */
    public static final int view6;
    public static final int view5;
    public static final int view2 = 2131034114;
    public static final int view1 = 2131034113;
    public static final int view3 = 2131034115;
    public static final int view4 = 2131034116;
    /**
     * view0 carries the lowest value in the class, the base itself. view1 to view4, declared just
     * above, hold base + 1 to base + 4 as ordinary constants.
     */
    public static final int view0;
    public static final int view49 = 2131034161;
    public static final int view61 = 2131034173;
    public static final int view34 = 2131034146;
    public static final int view35 = 2131034147;
    public static final int view36 = 2131034148;
    public static final int view33 = 2131034145;
    public static final int view32 = 2131034144;
    public static final int view69 = 2131034181;
    public static final int view43 = 2131034155;
    public static final int view44 = 2131034156;
    public static final int view47 = 2131034159;
    public static final int view45 = 2131034157;
    public static final int view46 = 2131034158;
    public static final int view66 = 2131034178;
    public static final int view48 = 2131034160;
    public static final int view65 = 2131034177;
    public static final int view51 = 2131034163;
    public static final int view37 = 2131034149;
    public static final int view56 = 2131034168;
    public static final int view16 = 2131034128;
    /**
     * view40 is the last field declared; the highest value, 2131034181, belongs to view69.
     */
    public static final int view40 = 2131034152;

    // Assigned at class initialization, so these are not compile-time constants.
    static {
        // These assignments do not depend on each other, so their order is free. view5 and view6
        // fall between view4 (2131034116) and view7 (2131034119).
        view6 = 2131034118;
        view5 = 2131034117;
        view0 = 2131034112;
    }
}
