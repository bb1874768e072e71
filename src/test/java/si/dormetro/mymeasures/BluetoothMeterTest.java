/*
 * Robolectric tests that drive the full-version activity through its Bluetooth meter flow. Menu
 * Scan opens the device list, the enable request or a not-available toast. A returned address
 * connects through shadowed sockets, and failures are shown as toasts. Meter lines written into
 * the socket become measurements in the editor. connect() and measure() run the shared steps, and
 * awaitToast polls because the connection work runs off the main thread.
 */
package si.dormetro.mymeasures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import si.dormetro.mymeasures.bluetooth.BluetoothDeviceListActivity;
import si.dormetro.mymeasures.fullam.MyMeasuresFullAmActivity;

/** Scanning for the meter from the menu, connecting to it, and its measurements. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = EditorTestSupport.HostFileDecoder.class)
public class BluetoothMeterTest {

	/**
	 * Used for the remote device and as the device list's returned extra, so the activity resolves
	 * the same shadowed device.
	 */
	private static final String ADDRESS = "00:11:22:33:44:55";

	@Before
	public void mountStorage() {
		// Runs before each test, so every activity starts with external storage reported as
		// mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	private static AbstractMyMeasuresActivity start() {
		return Robolectric.buildActivity(MyMeasuresFullAmActivity.class).setup().get();
	}

	@Test
	public void scanPicksADeviceAndConnectsToIt() throws Exception {
		BluetoothDevice device = connect(start());
		// The assertion relies on the shadow returning the socket the app opened for this device
		// and the serial UUID.
		assertTrue(device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")).isConnected());
	}

	/** Menu Scan, the device list's pick, and the wait for the connected toast. */
	private static BluetoothDevice connect(AbstractMyMeasuresActivity activity) throws Exception {
		// Enabling comes before the Scan click, so the menu starts the device list rather than the
		// enable request.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
		// This name is the one the connected toast must contain below.
		shadowOf(device).setName("Disto");

		shadowOf(activity).clickMenuItem(R.id.scan);
		IntentForResult list = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(BluetoothDeviceListActivity.class.getName(), list.intent.getComponent().getClassName());

		// the device list returns the picked address
		shadowOf(activity).receiveResult(list.intent, Activity.RESULT_OK, new Intent().putExtra("device_address", ADDRESS));
		awaitToast(activity.getString(R.string.bluetooth_connected_to, "Disto"));
		return device;
	}

	private static void awaitToast(String text) throws Exception {
		// At most 500 rounds of 10 ms, about 5 seconds. Each round sleeps so the background
		// threads can post, then idles the main looper so their handler messages are delivered.
		for (int i = 0; i < 500 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// If the text never appeared, this fails with the last toast shown.
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	/** The host's adapter, which cannot open a listening socket. */
	@Implements(BluetoothAdapter.class)
	public static class NoListeningAdapter extends ShadowBluetoothAdapter {
		@Implementation
		protected BluetoothServerSocket listenUsingRfcommWithServiceRecord(String name, UUID uuid) throws IOException {
			// Every listen attempt throws, so the connector's accepting side cannot start.
			throw new IOException("listen failed");
		}
	}

	@Test
	@Config(shadows = NoListeningAdapter.class)
	public void aFailedConnectionIsToldAndTheNextOneSucceedsWhereListeningCannotStart() throws Exception {
		AbstractMyMeasuresActivity activity = start();
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		// the meter is out of reach: its socket does not connect
		BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS).createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")).close();
		shadowOf(activity).clickMenuItem(R.id.scan);
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("device_address", ADDRESS));
		awaitToast(activity.getString(R.string.bluetooth_connection_failed));

		// back in reach
		ShadowBluetoothDevice.reset();
		// The same activity connects again after the failure; connect() waits for the connected
		// toast.
		connect(activity);
	}

	/** The meter sends one measurement; returns the app's reply. */
	private static String measure(BluetoothDevice device, String message) throws Exception {
		android.bluetooth.BluetoothSocket socket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
		// The line goes into the socket's input as ASCII. The flush below makes it readable for
		// the app's reading thread.
		shadowOf(socket).getInputStreamFeeder().write(message.getBytes(StandardCharsets.US_ASCII));
		shadowOf(socket).getInputStreamFeeder().flush();
		InputStream sink = shadowOf(socket).getOutputStreamSink();
		// Five bytes hold the expected cfm plus CR LF. Reading stops at 5 bytes or after 500 polls
		// of 10 ms.
		byte[] reply = new byte[5];
		int n = 0;
		for (int i = 0; n < 5 && i < 500; i++) {
			if (sink.available() > 0) {
				n += sink.read(reply, n, 5 - n);
			} else {
				Thread.sleep(10);
			}
		}
		// the meter's answer to the confirmation, which the app reads and drops
		shadowOf(socket).getInputStreamFeeder().write("ok\r\n".getBytes(StandardCharsets.US_ASCII));
		shadowOf(socket).getInputStreamFeeder().flush();
		// Waits until the app has drained the ok line from the input, at most 500 rounds of 10 ms.
		for (int i = 0; socket.getInputStream().available() > 0 && i < 500; i++) {
			Thread.sleep(10);
		}
		EditorTestSupport.idle();
		// Only the n bytes received are returned, so a short reply fails the caller's comparison.
		return new String(reply, 0, n, StandardCharsets.US_ASCII);
	}

	@Test
	public void measurementBecomesAnArrowInTheEditorOrIsRefusedElsewhere() throws Exception {
		// The US locale fixes the decimal point in the expected texts such as 1.234.
		Locale.setDefault(Locale.US);
		AbstractMyMeasuresActivity activity = EditorTestSupport.startWithPhoto(MyMeasuresFullAmActivity.class, 600, 800);
		BluetoothDevice device = connect(activity);

		// not in the editor: the locked dialog, no shape
		assertEquals("cfm\r\n", measure(device, "31..00+00001234 \r\n"));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Dismissed so the dialog does not stay over the editor opened next.
		ShadowDialog.getLatestDialog().dismiss();

		EditorTestSupport.openEditor(activity, 0);
		DrawableAreaViewGroup area = activity.layouts.drawEditor.getDrawableArea();
		// The shapes already present are counted, so the new ones are found by index from here.
		int before = area.getShapes().size();
		assertEquals("cfm\r\n", measure(device, "31..00+00001234 \r\n"));
		assertEquals("cfm\r\n", measure(device, "31..09+00050616 \r\n"));

		assertEquals(before + 2, area.getShapes().size());
		Measurement first = area.getShapes().get(before);
		assertEquals("1.234", first.getText());
		assertEquals("5' 6\" 1/2", area.getShapes().get(before + 1).getText());
		assertEquals(android.graphics.Color.YELLOW, ((ArrowView) first).color);
		// on the screen it runs across the image view's middle, from x 50 to 100 short of its right edge
		MyImageView image = area.getImageView();
		// Converts the start x from bitmap to view coordinates by dividing by the scale and adding
		// the offset, with a tolerance of 1 pixel.
		assertEquals(50, first.getStartPoint().posX / image.getBitmapScaleX() + image.getOffsetX(), 1);
		assertEquals(image.getWidth() - 100, first.getEndPoint().posX / image.getBitmapScaleX() + image.getOffsetX(), 1);
		assertEquals(image.getHeight() / 2, first.getEndPoint().posY / image.getBitmapScaleY() + image.getOffsetY(), 1);

		// a longer line (two words, 34 bytes) is answered but not drawn; the next reading still comes
		assertEquals("cfm\r\n", measure(device, "31..00+00001234 51..00+00000456 \r\n"));
		assertEquals("cfm\r\n", measure(device, "31..00+00002000 \r\n"));
		// Two shapes came from the first readings. The 34-byte line adds none and the 2000 reading
		// adds one, so the count is before plus 3.
		assertEquals(before + 3, area.getShapes().size());
		assertEquals("2.000", area.getShapes().get(before + 2).getText());
	}

	@Test
	public void scanAsksToEnableTheAdapterOrSaysThereIsNone() {
		// Disabled before the activity starts, so Scan asks to enable the adapter.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		AbstractMyMeasuresActivity activity = start();
		shadowOf(activity).clickMenuItem(R.id.scan);
		IntentForResult enable = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.intent.getAction());

		// once enabled, the device list opens
		shadowOf(activity).receiveResult(enable.intent, Activity.RESULT_OK, null);
		assertEquals(BluetoothDeviceListActivity.class.getName(),
				shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

		// With Bluetooth reported unsupported, a newly started activity answers Scan with a toast
		// and no started activity is checked.
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		AbstractMyMeasuresActivity without = start();
		shadowOf(without).clickMenuItem(R.id.scan);
		assertEquals(without.getString(R.string.bluetooth_not_available), ShadowToast.getTextOfLatestToast());
	}
}
