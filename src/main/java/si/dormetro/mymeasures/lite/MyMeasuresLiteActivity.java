package si.dormetro.mymeasures.lite;

import android.os.Bundle;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import si.dormetro.mymeasures.AbstractMyMeasuresActivity;

public class MyMeasuresLiteActivity extends AbstractMyMeasuresActivity {

	private String adUnitId="YOUR_AD_UNIT_ID";

	private void initViews(){
		// Create the adView
		AdView adView = new AdView(MyMeasuresLiteActivity.this, AdSize.BANNER, adUnitId);
		// Add the adView to the main view and load an ad

		try{
			mainView.addView(adView);
			adView.loadAd(new AdRequest());
		}
		catch (Exception e){

		}
	}

	@Override
	public int getLicenseType() {
		return 2;
	}

	@Override
	public String getStoreName() {
		return "market://details?id=si.dormetro.mymeasureslite";
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}
}
