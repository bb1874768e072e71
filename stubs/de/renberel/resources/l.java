// Stand-in for the RenbeRel licence library's callback interface.
package de.renberel.resources;

public interface l {

	/** Licence allowed. */
	void a();

	/** The check failed. */
	void a(a_2 error);

	/** Licence not allowed. */
	void b();
}
