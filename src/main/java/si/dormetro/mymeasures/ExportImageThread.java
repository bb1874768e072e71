package si.dormetro.mymeasures;

import android.os.Environment;

import java.io.File;

class ExportImageThread extends Thread {
	final ExportImageClickListener owner;

    ExportImageThread(ExportImageClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
    	
        // Writes export.png under myMeasuresData, then shares that same path, so both calls must
        // name one file. Message 1 follows both, message 2 a failed write.
        File sdcardLocation = Environment.getExternalStorageDirectory();
        
		if (!owner.activity.layouts.drawEditor.saveToFile((sdcardLocation.getAbsolutePath() + "/myMeasuresData/export.png"))) {
			owner.activity.mainHandler.sendEmptyMessage(2);
			return;
		}
		owner.activity.shareImages(new String[] {sdcardLocation.getAbsolutePath() + "/myMeasuresData/export.png"});

    	owner.activity.mainHandler.sendEmptyMessage(1);

    }
}
