package si.dormetro.mymeasures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import si.dormetro.mymeasures.bluetooth.BluetoothDeviceListActivity;
import si.dormetro.mymeasures.fullam.MyMeasuresFullAmActivity;

/** Jobs T1 and T2: scanning for the meter from the menu and connecting to it. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothJobTest {

	private static final String ADDRESS = "00:11:22:33:44:55";

	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	private static AbstractMyMeasuresActivity start() {
		return Robolectric.buildActivity(MyMeasuresFullAmActivity.class).setup().get();
	}

	@Test
	public void scanPicksADeviceAndConnectsToIt() throws Exception {
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
		shadowOf(device).setName("Disto");
		AbstractMyMeasuresActivity activity = start();

		shadowOf(activity).clickMenuItem(R.id.scan);
		IntentForResult list = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(BluetoothDeviceListActivity.class.getName(), list.intent.getComponent().getClassName());

		// the device list returns the picked address
		shadowOf(activity).receiveResult(list.intent, Activity.RESULT_OK, new Intent().putExtra("device_address", ADDRESS));
		String connected = activity.getString(R.string.bluetooth_connected_to, "Disto");
		for (int i = 0; i < 500 && !connected.equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(connected, ShadowToast.getTextOfLatestToast());
		assertTrue(device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")).isConnected());
	}

	@Test
	public void scanAsksToEnableTheAdapterOrSaysThereIsNone() {
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		AbstractMyMeasuresActivity activity = start();
		shadowOf(activity).clickMenuItem(R.id.scan);
		IntentForResult enable = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.intent.getAction());

		// once enabled, the device list opens
		shadowOf(activity).receiveResult(enable.intent, Activity.RESULT_OK, null);
		assertEquals(BluetoothDeviceListActivity.class.getName(),
				shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		AbstractMyMeasuresActivity without = start();
		shadowOf(without).clickMenuItem(R.id.scan);
		assertEquals(without.getString(R.string.bluetooth_not_available), ShadowToast.getTextOfLatestToast());
	}
}
