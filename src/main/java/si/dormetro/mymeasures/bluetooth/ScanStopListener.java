package si.dormetro.mymeasures.bluetooth;

import android.view.View;
import android.view.View.OnClickListener;

class ScanStopListener implements OnClickListener {

	final BluetoothDeviceListActivity activity;
	
	ScanStopListener(BluetoothDeviceListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		
		activity.doDiscovery();
		v.setVisibility(View.GONE);
	
	}
	
} // ScanStopListener
