/*
 * Checks that BluetoothProtocol.isMessageEnd holds only when the first length bytes end in CR LF
 * and number at least three.
 */
package si.dormetro.mymeasures.bluetooth;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class BluetoothProtocolTest {

	@Test
	public void messageEndsWithCrLfAfterAtLeastThreeBytes() {
		byte[] buffer = new byte[32];
		byte[] message = "31..00+00001234 \r\n".getBytes(StandardCharsets.US_ASCII);
		System.arraycopy(message, 0, buffer, 0, message.length);

		// The 18-byte message ends in CR LF, while its first 17 bytes stop at the CR.
		assertTrue(BluetoothProtocol.isMessageEnd(buffer, 18));
		// a part of the message is not its end
		assertFalse(BluetoothProtocol.isMessageEnd(buffer, 17));
		assertFalse(BluetoothProtocol.isMessageEnd(buffer, 10));

		assertTrue(BluetoothProtocol.isMessageEnd("a\r\n".getBytes(StandardCharsets.US_ASCII), 3));
		assertFalse(BluetoothProtocol.isMessageEnd("\r\n".getBytes(StandardCharsets.US_ASCII), 2));
		// LF CR is not an end
		assertFalse(BluetoothProtocol.isMessageEnd("ab\n\r".getBytes(StandardCharsets.US_ASCII), 4));
	}

}
