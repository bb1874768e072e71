/*
 * Runnable that closeEditor posts to the flipper; when run, it shows the rate dialog only if the
 * activity reports that the prompt is due.
 */
package si.dormetro.mymeasures;

class RatePromptTask implements Runnable {
	final DrawEditor outer;
	
    private AbstractMyMeasuresActivity activity;
    public RatePromptTask(DrawEditor o, AbstractMyMeasuresActivity activity) {
    	outer	 	= o;
    	this.activity 	= activity;
    }

    public void run() {
		if (activity.shouldShowRatePrompt()) {
			activity.showDialog(AbstractMyMeasuresActivity.DIALOG_RATE);
		}

    }
}
