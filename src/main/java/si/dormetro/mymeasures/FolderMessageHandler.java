package si.dormetro.mymeasures;

import android.os.Handler;
import android.os.Message;

/**
 * Message what values: 0 rebuilds the pages, 1 marks the layout ready, and 2 clears disappearing
 * children from every page, the folder view and the root layout. Other values are ignored.
 */
class FolderMessageHandler extends Handler {
    final FolderManipulate owner;

    FolderMessageHandler(FolderManipulate owner) {
        this.owner = owner;
    }

    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 0:
                this.owner.rebuildPages();
                break;
            case 1:
                this.owner.layoutReady = true;
                break;
            case 2:
                for (int i = 0; i < this.owner.pages.size(); i++) {
                    this.owner.pages.get(i).clearDisappearingChildren();
                }
                this.owner.clearDisappearingChildren();
                this.owner.owner.rootLayout.clearDisappearingChildren();
                break;
            default:
                break;
        }
    }
}
