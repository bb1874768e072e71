/*
 * Holds one constant, enabled, which is fixed to true.
 */
package si.dormetro.mymeasures;

public final class BuildFlags {

    public static final boolean enabled = true;

}
