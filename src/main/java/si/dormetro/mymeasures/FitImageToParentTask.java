/*
 * Runnable that calls fitToParent on the given image view when run; the editor reference is only
 * stored.
 */
package si.dormetro.mymeasures;

class FitImageToParentTask implements Runnable {
	final DrawEditor outer;
	
    private MyImageView image;
    public FitImageToParentTask(DrawEditor o, MyImageView image) {
    	outer = o;
    	this.image = image;
    }

    public void run() {
    	image.fitToParent();
    }
}
