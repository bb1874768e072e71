/*
 * Defines 24 int constants, layout0 to layout23, each equal to 2130903040 plus its suffix, forming
 * a gap-free run from 2130903040 to 2130903063.
 */
package de.renberel.resources;

/**
 * Layout IDs
 */
public final class LayoutIds {
    /**
     * As a blank final, layout0 must be assigned exactly once in the static block below. Its value
     * is fetched at run time, so it cannot serve as a switch case label.
     */
    public static final int layout0;
    /**
     * layout1 to layout23 are copied into the classes that use them at compile time; for example,
     * layout1 is 2130903040 + 1.
     */
    public static final int layout1 = 2130903041;
    public static final int layout2 = 2130903042;
    public static final int layout3 = 2130903043;
    public static final int layout4 = 2130903044;
    public static final int layout5 = 2130903045;
    public static final int layout6 = 2130903046;
    public static final int layout7 = 2130903047;
    public static final int layout8 = 2130903048;
    public static final int layout9 = 2130903049;
    public static final int layout10 = 2130903050;
    public static final int layout11 = 2130903051;
    public static final int layout12 = 2130903052;
    public static final int layout13 = 2130903053;
    public static final int layout14 = 2130903054;
    public static final int layout15 = 2130903055;
    public static final int layout16 = 2130903056;
    public static final int layout17 = 2130903057;
    public static final int layout18 = 2130903058;
    public static final int layout19 = 2130903059;
    public static final int layout20 = 2130903060;
    public static final int layout21 = 2130903061;
    public static final int layout22 = 2130903062;
    public static final int layout23 = 2130903063;

    // Assigned at class initialization, so it is not a compile-time constant.
    static {
        layout0 = 2130903040;
    }
}
