/*
 * Drives the Bluetooth device picker against a shadow adapter. Bonded devices are set before the
 * activity is built. The tests then read the paired list, pick an entry and check the address
 * returned as the result. They also run a scan that finds nothing, to check the placeholder row,
 * the disabled list and the title.
 */
package si.dormetro.mymeasures.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;

import si.dormetro.mymeasures.R;

@RunWith(RobolectricTestRunner.class)
public class BluetoothDeviceListActivityTest {

	/**
	 * Bonded devices are set before setup(), so they are in place when the activity starts.
	 */
	private static BluetoothDeviceListActivity start(Set<BluetoothDevice> bonded) {
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(bonded);
		return Robolectric.buildActivity(BluetoothDeviceListActivity.class).setup().get();
	}

	/**
	 * Shadow device with a fixed address and the name Disto; each call makes a new instance.
	 */
	private static BluetoothDevice disto() {
		BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(device).setName("Disto");
		return device;
	}

	@Test
	public void pairedDevicesAreListed() {
		BluetoothDeviceListActivity activity = start(new HashSet<BluetoothDevice>(Collections.singleton(disto())));

		ListView paired = (ListView) activity.findViewById(R.id.pairedDevicesList);
		assertEquals(1, paired.getAdapter().getCount());
		// Each row is the name, a newline, then the address.
		assertEquals("Disto\n00:11:22:33:44:55", paired.getAdapter().getItem(0));
	}

	@Test
	public void pickReturnsDeviceAddress() {
		BluetoothDeviceListActivity activity = start(new HashSet<BluetoothDevice>(Collections.singleton(disto())));

		ListView paired = (ListView) activity.findViewById(R.id.pairedDevicesList);
		// getView builds the row, so performItemClick has a view to pass to the list's click
		// listener.
		View item = paired.getAdapter().getView(0, null, paired);
		paired.performItemClick(item, 0, 0);

		assertTrue(activity.isFinishing());
		// Picking ends the activity with RESULT_OK and puts the address under device_address.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("00:11:22:33:44:55", shadowOf(activity).getResultIntent().getStringExtra("device_address"));
	}

	@Test
	public void scanWithoutFindingShowsNoneFound() {
		BluetoothDeviceListActivity activity = start(new HashSet<BluetoothDevice>());

		View scan = activity.findViewById(R.id.buttonScan);
		scan.performClick();
		// Scan starts discovery on the adapter and hides its own button.
		assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
		assertEquals(View.GONE, scan.getVisibility());

		// Discovery ends with no devices found, and idling the main looper delivers the broadcast
		// to the activity.
		activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		shadowOf(Looper.getMainLooper()).idle();

		// With nothing found, the new-devices list holds one placeholder row and is disabled, and
		// the title is the select-device text.
		assertEquals(activity.getString(R.string.bluetooth_none_found), activity.newDevicesArrayAdapter.getItem(0));
		assertFalse(activity.newDevicesListView.isEnabled());
		assertEquals(activity.getString(R.string.bluetooth_select_device), activity.getTitle().toString());
	}

}
