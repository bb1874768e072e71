/*
 * Holds the protocol's constants: the header and mode codes that received messages are compared
 * with, and the cfm command ending in CR LF. isMessageEnd tells whether a read buffer ends with CR
 * LF, so a reader can keep appending reads until it does.
 */
package si.dormetro.mymeasures.bluetooth;

public class BluetoothProtocol {

	// sent mode
	public static final String MODE_00 = "00";
	public static final String MODE_01 = "01";
	public static final String MODE_02 = "02";
	public static final String MODE_03 = "03";
	public static final String MODE_05 = "05";
	public static final String MODE_06 = "06";
	public static final String MODE_07 = "07";
	public static final String MODE_09 = "09";


	public static final String HEADER = "31..";


	private static final byte CR = 13;
	private static final byte LF = 10;

	
	// command <cfm CR LF>
	private static final byte[] COMMAND_BYTES = new byte[] {'c','f','m', CR, LF};
	
	
	/**
	 * Check if we got all the data. 
	 * A complete read must end with: <CRLF>
	 */
	public static boolean isMessageEnd(byte[] buffer, int bytesRead) {
		
		boolean completeMessage = false;
		
		// A read of -1 or 0 bytes, or a bare CR LF, gives false without indexing the buffer.
		if (bytesRead >= 3) {
			if (buffer[bytesRead-1] == LF && buffer[bytesRead-2] == CR) {
				completeMessage = true;
			}
		}
		
		return completeMessage;
	}

	/**
	 * Returns the shared array itself, so writing into it changes every later command.
	 */
	public static byte[] getCommandBytes() {
		return COMMAND_BYTES;
	}
	
	
	public static double parseValue(byte[] buffer, int bytesRead) {
		
		String number = new String("+00004567");
		double value = Double.valueOf(number);
		value = value / 1000.0d;
		
		return value;
	}
	
	
	
} // end BluetoothProtocol
