package si.dormetro.mymeasures.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.Set;

import si.dormetro.mymeasures.R;

/**
 * Lists the paired devices and, after a scan, the devices found nearby.
 * A picked device's address is returned as the extra "device_address".
 */
public class BluetoothDeviceListActivity extends Activity {

	BluetoothAdapter bluetoothAdapter;
	
	ListView newDevicesListView;
	ArrayAdapter<String> newDevicesArrayAdapter;
	
	private DeviceDiscoveryReceiver receiver;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// progress is shown in the title while scanning
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.device_list);

		// Set result CANCELED in case the user backs out
		setResult(Activity.RESULT_CANCELED);

		// the scan button starts a discovery
		View scanButton = findViewById(R.id.buttonScan);
		scanButton.setOnClickListener(new StartScanClickListener(this));

		DeviceClickListener clickListener = new DeviceClickListener(this);
		
		ArrayAdapter<String> pairedDevicesArrayAdapter = new ArrayAdapter<String>(this, R.layout.device_name);
		ListView pairedListView = (ListView) findViewById(R.id.pairedDevicesList);
		pairedListView.setAdapter(pairedDevicesArrayAdapter);
		pairedListView.setOnItemClickListener(clickListener);
		
		newDevicesArrayAdapter = new ArrayAdapter<String>(this, R.layout.device_name);
		newDevicesListView = (ListView) findViewById(R.id.newDevicesList);
		newDevicesListView.setAdapter(newDevicesArrayAdapter);
		newDevicesListView.setOnItemClickListener(clickListener);
		
		// found devices and the end of a discovery are broadcast
		receiver = new DeviceDiscoveryReceiver(this);
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		registerReceiver(receiver, filter);
		
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		
		// list the paired devices
		Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
		if (pairedDevices != null && pairedDevices.size() > 0) {
			for (BluetoothDevice device : pairedDevices) {
				pairedDevicesArrayAdapter.add(device.getName() + "\n" + device.getAddress());
			}
		} else {
			pairedListView.setEnabled(false);
			pairedDevicesArrayAdapter.add(getString(R.string.bluetooth_none_paired));
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// no discovery is left running
		if (bluetoothAdapter != null) {
			bluetoothAdapter.cancelDiscovery();
		}
		
		unregisterReceiver(receiver);
	}
	
	
	/**
	 * Starts a discovery of the devices nearby.
	 */
	void doDiscovery() {
		
		// progress and title show the scan
		setProgressBarIndeterminateVisibility(true);
		setTitle(R.string.bluetooth_scanning);
		
		findViewById(R.id.newDevicesTitle).setVisibility(View.VISIBLE);
		
		// a running discovery is restarted
		if (bluetoothAdapter.isDiscovering()) {
			bluetoothAdapter.cancelDiscovery();
		}
		
		bluetoothAdapter.startDiscovery();
	}
	
} // end BluetoothDeviceListActivity
