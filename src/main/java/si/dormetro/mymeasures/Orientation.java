/*
 * The two orientations a caller can pass to rotateImage.
 */
package si.dormetro.mymeasures;

enum Orientation { LANDSCAPE, PORTRAIT };
