/*
 * Supplies the base activity with license type 3 and an Amazon store link; this build runs no
 * license check.
 */
package si.dormetro.mymeasures.fullam;

import si.dormetro.mymeasures.AbstractMyMeasuresActivity;

public class MyMeasuresFullAmActivity extends AbstractMyMeasuresActivity {

	@Override
	public int getLicenseType() {
		return 3;
	}

	@Override
	public String getStoreName() {
		return "http://www.amazon.com/gp/mas/dl/android?p=si.dormetro.mymeasuresam";
	}

}
