/*
 * Feeds ASCII measurement messages to BluetoothMessage.parse and checks the label toString gives
 * for decimal and fraction modes.
 */
package si.dormetro.mymeasures.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;

public class BluetoothMessageTest {

	@BeforeClass
	public static void setLocale() {
		// the formats are made when BluetoothMessage is loaded
		Locale.setDefault(Locale.US);
	}

	private static String label(String message) {
		byte[] bytes = message.getBytes(StandardCharsets.US_ASCII);
		BluetoothMessage bm = new BluetoothMessage();
		bm.parse(bytes, bytes.length);
		return bm.toString();
	}

	@Test
	public void decimalModesAreScaledAndFormatted() {
		// The two digits after the dots set the decimals: 00 and 07 give three (1234 → 1.234, 2500
		// → 2.500), 02 and 05 give two, 06 gives four.
		assertEquals("1.234", label("31..00+00001234 \r\n"));
		assertEquals("-1.234", label("31..00-00001234 \r\n"));
		assertEquals("123.45", label("31..02+00012345 \r\n"));
		assertEquals("45.00", label("31..05+00004500 \r\n"));
		assertEquals("45.0000", label("31..06+00450000 \r\n"));
		assertEquals("2.500", label("31..07+00002500 \r\n"));

		// only 18 bytes are parsed
		BluetoothMessage bm = new BluetoothMessage();
		// Without the space before CR LF the message is 17 bytes, so parse sets no header and
		// toString is empty.
		byte[] bytes = "31..00+00001234\r\n".getBytes(StandardCharsets.US_ASCII);
		bm.parse(bytes, bytes.length);
		assertNull(bm.getHeader());
		assertEquals("", bm.toString());
	}

	@Test
	public void fractionModesKeepSignAndReduceFraction() {
		// The expected labels fit the last two digits being reduced thirty-seconds: 16 → 1/2, 03 →
		// 3/32, 08 → 1/4, and 00 gives no fraction. A minus sign stays even when the whole part is
		// 0.
		assertEquals("12 1/2", label("31..03+00001216 \r\n"));
		assertEquals("-12 3/32", label("31..03-00001203 \r\n"));
		assertEquals("-0 1/2", label("31..03-00000016 \r\n"));
		assertEquals("12", label("31..03+00001200 \r\n"));

		assertEquals("5' 6\" 1/2", label("31..09+00050616 \r\n"));
		assertEquals("-0' 6\" 1/4", label("31..09-00000608 \r\n"));
		assertEquals("5' 6\"", label("31..09+00050600 \r\n"));
	}

}
