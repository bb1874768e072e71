/*
 * Handler for the device list's scan button: it starts a discovery through the activity, then
 * hides the button.
 */
package si.dormetro.mymeasures.bluetooth;

import android.view.View;
import android.view.View.OnClickListener;

class StartScanClickListener implements OnClickListener {

	final BluetoothDeviceListActivity activity;
	
	StartScanClickListener(BluetoothDeviceListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		
		activity.doDiscovery();
		v.setVisibility(View.GONE);
	
	}
	
} // StartScanClickListener
