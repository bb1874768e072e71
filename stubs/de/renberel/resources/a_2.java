// Stand-in for the RenbeRel licence library's error type.
package de.renberel.resources;

public class a_2 {
}
