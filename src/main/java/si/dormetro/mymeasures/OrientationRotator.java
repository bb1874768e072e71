/*
 * Turns five editor buttons a quarter turn when the sensor angle enters landscape, and back when
 * it returns to portrait, but only while the activity's flipper shows child 1. getInstance keeps
 * one instance per activity. Its starting orientation comes from the display, then the
 * configuration, then the screen proportions. Each sensor angle maps to portrait, landscape or no
 * change, and only a change fires the rotations. Buttons are looked up once and cached.
 */
package si.dormetro.mymeasures;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.animation.RotateAnimation;

public class OrientationRotator extends OrientationEventListener {
	
	public static final String ORIENTATION_KEY 						= "orientation";
	private static final String TAG 								= "ViewImageOrientationEventListener";
	
	
	private static final int LANDSCAPE_MARGIN 						= 30;
	private static final int ZERO_ANGLE 							= 0;
	private static final int UNSET_ORIENTATION 						= 0;
	private static final int QUARTER_TURN							= 90;
		
	private static OrientationRotator sharedInstance;

	private AbstractMyMeasuresActivity activity;
	private int currentOrientation;

	private View eraseButton;
	private View drawButton;
	private View helpButton;
	private View doneButton;
	private View exportButton;

	
	/**
	 * Bound to the context passed in. Later calls with the same activity return that same
	 * instance; another activity gets a new one bound to it.
	 */
	public static OrientationRotator getInstance(Context context) {
		if (sharedInstance == null || sharedInstance.activity != context)
			sharedInstance = new OrientationRotator(context);
		return sharedInstance;
	}
	
	private OrientationRotator(Context context) {
		super(context);
		attachActivity(context);
	}

	/**
	 * rate is passed on to OrientationEventListener as the sensor delay.
	 */
	private OrientationRotator(Context context, int rate) {
		super(context, rate);
		attachActivity(context);
	}
	
	/**
	 * The display's value is returned as is unless it is zero. Zero defers to the configuration's
	 * orientation, and a zero there to the size: 480 by 800 gives portrait, 800 by 480 landscape.
	 */
	private int detectOrientation() {
		Display display = activity.getWindowManager().getDefaultDisplay();
		int orientation = display.getOrientation();
		if (orientation == UNSET_ORIENTATION) {
			orientation = activity.getResources().getConfiguration().orientation;

			if (orientation == UNSET_ORIENTATION) {
				// fall back to the display's proportions
				if (display.getWidth() == display.getHeight()) {
					orientation = Configuration.ORIENTATION_SQUARE;
				}
				else if (display.getWidth() < display.getHeight()) {
					orientation = Configuration.ORIENTATION_PORTRAIT;
				}
				else {
					orientation = Configuration.ORIENTATION_LANDSCAPE;
				}
			}
		}
		return orientation;
	}
	
	/**
	 * Uses dead zones: 241 to 299 gives landscape, 0 to 29 and 331 to 359 give portrait, and
	 * anything else keeps currentOrientation. So 270 gives landscape and 10 gives portrait, while
	 * 90, 180 or 315 leave the value unchanged.
	 */
	private int orientationFromDegrees(int rotation) {
		int result = currentOrientation;
		// ORIENTATION_UNKNOWN is -1, which the test rotation < 30 would otherwise read as
		// portrait; this check keeps the current value instead.
		if (rotation != OrientationEventListener.ORIENTATION_UNKNOWN) {
			if (rotation < 300 && rotation > 240) {
				result = Configuration.ORIENTATION_LANDSCAPE;
			}
			else if (rotation < 30 || rotation > 330) {
				result = Configuration.ORIENTATION_PORTRAIT;
			}
		}
		return result;
	}
	
	/**
	 * The cast requires an AbstractMyMeasuresActivity and throws ClassCastException otherwise; the
	 * starting orientation is read once here.
	 */
	private void attachActivity(Context context) {
		activity = (AbstractMyMeasuresActivity)context;
		currentOrientation = detectOrientation(); 
	}

	/**
	 * A lookup runs only while its field is null, so a found view is cached for the instance's
	 * life and a failed lookup is retried next call.
	 */
	private void findButtons() {
		// get buttons
		if (drawButton == null)			
			drawButton = activity.findViewById(R.id.drawButton);
		if (eraseButton == null)
			eraseButton = activity.findViewById(R.id.eraseButton);
		if (exportButton == null)
			exportButton = activity.findViewById(R.id.exportButton);
		if (helpButton == null)
			helpButton = activity.findViewById(R.id.helpButton);
		if (doneButton == null)
			doneButton = activity.findViewById(R.id.doneButton);
	}
	
	public int getCurrentOrientation() {
		return currentOrientation;
	}
	
	/**
	 * Sets all five buttons to an absolute angle from 0 without touching currentOrientation; later
	 * sensor changes still animate from the stored orientation.
	 */
	public void rotateButtons(int degrees) {

		findButtons();
		
		// Each pivot is the button's own centre in pixels, e.g. 24,24 for a 48 by 48 button; an
		// unmeasured button has size 0 and turns about its corner.
		RotateAnimation anima1 = new RotateAnimation(ZERO_ANGLE, degrees, drawButton.getWidth()/2, drawButton.getHeight()/2);
		anima1.setDuration(0);
		anima1.setFillAfter(true);

		RotateAnimation anima2 = new RotateAnimation(ZERO_ANGLE, degrees, eraseButton.getWidth()/2, eraseButton.getHeight()/2);
		anima2.setDuration(0);
		anima2.setFillAfter(true);

		RotateAnimation anima3 = new RotateAnimation(ZERO_ANGLE, degrees, exportButton.getWidth()/2, exportButton.getHeight()/2);
		anima3.setDuration(0);
		anima3.setFillAfter(true);

		RotateAnimation anima4 = new RotateAnimation(ZERO_ANGLE, degrees, helpButton.getWidth()/2, helpButton.getHeight()/2);
		anima4.setDuration(0);
		anima4.setFillAfter(true);

		RotateAnimation anima5 = new RotateAnimation(ZERO_ANGLE, degrees, doneButton.getWidth()/2, doneButton.getHeight()/2);
		anima5.setDuration(0);
		anima5.setFillAfter(true);
				
		drawButton.startAnimation(anima1);
		eraseButton.startAnimation(anima2);
		exportButton.startAnimation(anima3);
		helpButton.startAnimation(anima4);
		doneButton.startAnimation(anima5);
	}
	
    @Override
    public void onOrientationChanged(int rotation) {

    	// Changes are tracked only while the flipper shows child 1; on other children
    	// currentOrientation is left as it was.
    	if (activity.flipper.getDisplayedChild() == 1) {
	    	int newOrientation = orientationFromDegrees(rotation); 
	    	
	    	if (newOrientation != currentOrientation) {

	    		findButtons();
	    		
	    		// The old orientation picks the direction: from portrait the buttons go 0 to 90,
	    		// from landscape 90 to 0. Any other value animates nothing but is still replaced
	    		// below.
	    		if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
	    			
	    			int toAngle = QUARTER_TURN;
	    			int fromAngle = ZERO_ANGLE;
	    			
			    	RotateAnimation anima1 = new RotateAnimation(fromAngle, toAngle, drawButton.getWidth()/2, drawButton.getHeight()/2);
			    	anima1.setDuration(0);
			    	anima1.setFillAfter(true);
			    	RotateAnimation anima2 = new RotateAnimation(fromAngle, toAngle, eraseButton.getWidth()/2, eraseButton.getHeight()/2);
			    	anima2.setDuration(0);
			    	anima2.setFillAfter(true);
				    RotateAnimation anima3 = new RotateAnimation(fromAngle, toAngle, exportButton.getWidth()/2, exportButton.getHeight()/2);
				    anima3.setDuration(0);
				    anima3.setFillAfter(true);
				    RotateAnimation anima4 = new RotateAnimation(fromAngle, toAngle, helpButton.getWidth()/2, helpButton.getHeight()/2);
				    anima4.setDuration(0);
				    anima4.setFillAfter(true);
				    RotateAnimation anima5 = new RotateAnimation(fromAngle, toAngle, doneButton.getWidth()/2, doneButton.getHeight()/2);
				    anima5.setDuration(0);
				    anima5.setFillAfter(true);
					    
				    drawButton.startAnimation(anima1);
				    eraseButton.startAnimation(anima2);
				    exportButton.startAnimation(anima3);
				    helpButton.startAnimation(anima4);
				    doneButton.startAnimation(anima5);
			    	
	
	    		}
	    		else if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
	    			
	    			int toAngle = ZERO_ANGLE;
	    			int fromAngle = QUARTER_TURN;
			    	RotateAnimation anima1 = new RotateAnimation(fromAngle, toAngle, drawButton.getWidth()/2, drawButton.getHeight()/2);
			    	anima1.setDuration(0);
			    	anima1.setFillAfter(true);
			    	RotateAnimation anima2 = new RotateAnimation(fromAngle, toAngle, eraseButton.getWidth()/2, eraseButton.getHeight()/2);
			    	anima2.setDuration(0);
			    	anima2.setFillAfter(true);
				    RotateAnimation anima3 = new RotateAnimation(fromAngle, toAngle, exportButton.getWidth()/2, exportButton.getHeight()/2);
				    anima3.setDuration(0);
				    anima3.setFillAfter(true);
				    RotateAnimation anima4 = new RotateAnimation(fromAngle, toAngle, helpButton.getWidth()/2, helpButton.getHeight()/2);
				    anima4.setDuration(0);
				    anima4.setFillAfter(true);
				    RotateAnimation anima5 = new RotateAnimation(fromAngle, toAngle, doneButton.getWidth()/2, doneButton.getHeight()/2);
				    anima5.setDuration(0);
				    anima5.setFillAfter(true);
					    
				    drawButton.startAnimation(anima1);
				    eraseButton.startAnimation(anima2);
				    exportButton.startAnimation(anima3);
				    helpButton.startAnimation(anima4);
				    doneButton.startAnimation(anima5);
			    	
	    		}
	    		
	    		// Updated only after the branches, which test the previous orientation to choose
	    		// the direction.
	    		currentOrientation = newOrientation;
	    	}	    	
    	}
	}
	
}
