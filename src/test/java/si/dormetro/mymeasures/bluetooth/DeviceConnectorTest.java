package si.dormetro.mymeasures.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

@RunWith(RobolectricTestRunner.class)
public class DeviceConnectorTest {

	/** Keeps what each message to the activity's handler carried. */
	static class RecordingHandler extends Handler {
		final List<String> received = new ArrayList<String>();

		RecordingHandler() {
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 2) {
				received.add("2:" + msg.obj);
			} else if (msg.what == 4) {
				received.add("4:" + msg.getData().getString("device_name"));
			}
		}
	}

	@Test
	public void connectReadsMeasurementAndConfirms() throws Exception {
		Locale.setDefault(Locale.US);
		BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(device).setName("Disto");
		// the shadow hands out one socket for the device
		BluetoothSocket socket = device.createRfcommSocketToServiceRecord(DeviceConnector.SERVICE_UUID);
		RecordingHandler handler = new RecordingHandler();

		new DeviceConnector(RuntimeEnvironment.getApplication(), handler).connect(device);
		shadowOf(socket).getInputStreamFeeder().write("31..00+00001234 \r\n".getBytes(StandardCharsets.US_ASCII));

		// the app confirms the measurement
		InputStream sink = shadowOf(socket).getOutputStreamSink();
		byte[] reply = new byte[5];
		int n = 0;
		// up to 10 s, the reading thread answers
		for (int i = 0; n < 5 && i < 1000; i++) {
			if (sink.available() > 0) {
				n += sink.read(reply, n, 5 - n);
			} else {
				Thread.sleep(10);
			}
		}
		assertEquals("cfm\r\n", new String(reply, 0, n, StandardCharsets.US_ASCII));
		assertTrue(socket.isConnected());

		// the device name (what=4) and the measurement (what=2) reach the handler
		for (int i = 0; handler.received.size() < 2 && i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(handler.received.toString(), handler.received.contains("4:Disto"));
		assertTrue(handler.received.toString(), handler.received.contains("2:1.234"));
	}

}
