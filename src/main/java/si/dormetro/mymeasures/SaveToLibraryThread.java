package si.dormetro.mymeasures;

class SaveToLibraryThread extends Thread {
	final SaveToLibraryClickListener owner;

    SaveToLibraryThread(SaveToLibraryClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

    	// Runs off the UI thread, then sends message 1 (or 2 on a failed write) to mainHandler.
    	if (owner.activity.registerImageInGallery()) {
    		owner.activity.mainHandler.sendEmptyMessage(1);
    	} else {
    		owner.activity.mainHandler.sendEmptyMessage(2);
    	}

    }
}
