/*
 * Handles a tap on a device row. It stops discovery, then reads the address from the row text. If
 * the address is non-empty, it returns the address as the device_address extra with RESULT_OK and
 * closes the activity; otherwise it shows a toast.
 */
package si.dormetro.mymeasures.bluetooth;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;
import android.widget.Toast;

import si.dormetro.mymeasures.R;

class DeviceClickListener implements OnItemClickListener {

	final BluetoothDeviceListActivity activity;
	
	DeviceClickListener(BluetoothDeviceListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {

		// Cancel discovery before returning the selection
		activity.bluetoothAdapter.cancelDiscovery();

		// get device address
		String info = ((TextView) v).getText().toString();
		// Rows are name, newline, address; with no newline indexOf gives -1, so the whole text is
		// kept.
		String address = info.substring(info.indexOf("\n")+1);

		// Return the result
		if (address != null && address.length() > 0) {
			Intent result = new Intent();
			result.putExtra("device_address", address);
			
			// Set result and finish this Activity
			activity.setResult(Activity.RESULT_OK, result);
			activity.finish();
		} else {
			Toast.makeText(activity, R.string.bluetooth_no_address, Toast.LENGTH_LONG).show();
		}
		
	}
	
} // DeviceClickListener
