/*
 * Holds one int constant, id, fixed at 2131230720.
 */
package de.renberel.resources;

public final class MiscIdsA {
    public static final int id = 2131230720;
}
