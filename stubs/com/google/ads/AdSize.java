// Stand-in for the ad library's banner size.
package com.google.ads;

public class AdSize {

	/** The standard banner. */
	public static final AdSize BANNER = new AdSize(320, 50);

	final int width;
	final int height;

	AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
