package de.renberel.resources;

/**
 * Miscellaneous ID constants
 */
public final class MiscIdsC {
    /**
     * Compile-time constant: callers inline this value, so changing it requires recompiling them.
     */
    public static final int id = 2131296256;
}
