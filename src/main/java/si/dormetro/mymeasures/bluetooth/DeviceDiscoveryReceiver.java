package si.dormetro.mymeasures.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import si.dormetro.mymeasures.R;

class DeviceDiscoveryReceiver extends BroadcastReceiver {
	
	final BluetoothDeviceListActivity activity;
	
	DeviceDiscoveryReceiver(BluetoothDeviceListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		// When discovery finds a device
		if (BluetoothDevice.ACTION_FOUND.equals(action)) {
			
			// Get the BluetoothDevice object from the Intent
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			
			// Skip devices that are already paired
			if (device.getBondState() != BluetoothDevice.BOND_BONDED) {

				activity.newDevicesListView.setEnabled(true);
				
				// check if device has a name
				String devName;
				if (device.getName()==null || device.getName().length()==0) {
					devName = "\""+activity.getString(R.string.bluetooth_noname_device)+"\"";
				} else {
					devName = device.getName();
				}
				
				// add the name and address to an array adapter to show in a listview
				activity.newDevicesArrayAdapter.add(devName + "\n" + device.getAddress());

			}
			
			// When discovery is finished, change the Activity title
		} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {

			activity.setProgressBarIndeterminateVisibility(false);
			activity.setTitle(activity.getString(R.string.bluetooth_select_device));
			
			if (activity.newDevicesArrayAdapter.getCount() == 0) {
				activity.newDevicesListView.setEnabled(false);
				activity.newDevicesArrayAdapter.add(activity.getString(R.string.bluetooth_none_found));
			}

		}

	}
	
} // DeviceDiscoveryReceiver
