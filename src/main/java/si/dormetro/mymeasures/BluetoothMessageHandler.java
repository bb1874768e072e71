package si.dormetro.mymeasures;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;
import si.dormetro.mymeasures.bluetooth.BluetoothMessage;

/**
 * Dispatches by msg.what. Code 1 does nothing. Code 2 adds a measure and requires obj to be a
 * BluetoothMessage, or the cast throws. Code 4 keeps the device name in connectedDeviceName and shows it.
 * Code 5 shows the bundle's "toast" text.
 */
class BluetoothMessageHandler extends Handler {
	final AbstractMyMeasuresActivity activity;

    BluetoothMessageHandler(AbstractMyMeasuresActivity activityRef) {
        this.activity = activityRef;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
	        case 1:
	            switch (msg.arg1) {
            }
	        break;
            
        case 3:
            byte[] writeBuf = (byte[]) msg.obj;
            // construct a string from the buffer
            @SuppressWarnings("unused")
			String writeMessage = new String(writeBuf);
            break;
        case 2:
        	activity.addMeasureFromMessage((BluetoothMessage)msg.obj);
        	
            break;
        case 4:
            // save the connected device's name
        	activity.connectedDeviceName =  msg.getData().getString("device_name");
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.bluetooth_connected_to, activity.connectedDeviceName),
                           Toast.LENGTH_SHORT).show();
            break;
        case 5:
            Toast.makeText(activity.getApplicationContext(), msg.getData().getString("toast"),
                           Toast.LENGTH_SHORT).show();
            break;
        }
    }
}
