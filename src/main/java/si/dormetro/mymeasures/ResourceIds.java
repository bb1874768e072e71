/*
 * A final class with no members, so it holds no values at all.
 */
package si.dormetro.mymeasures;

public final class ResourceIds {

}
