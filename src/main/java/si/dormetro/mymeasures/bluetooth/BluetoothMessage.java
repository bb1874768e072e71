package si.dormetro.mymeasures.bluetooth;

import java.text.DecimalFormat;

import si.dormetro.geometry.IntMath;

public class BluetoothMessage {

	private String header;
	private String mode;
	private String value;
	
	private static DecimalFormat FMT_THOUSANDTHS = new DecimalFormat("####0.000");
	private static DecimalFormat FMT_HUNDREDTHS = new DecimalFormat("#####0.00");
	private static DecimalFormat FMT_TEN_THOUSANDTHS = new DecimalFormat("###0.0000");
	private static DecimalFormat FMT_INTEGER = new DecimalFormat("#######0");
	
	
	public String getHeader() {
		return header;
	}


	/**
	 * Format of the Signal:
	 * 4bytes from 0 to 3: <HEADER>
	 * 2bytes from 4 to 5: <MODE>
	 * 9bytes from 6 to 14:<VALUES>
	 * @param buffer
	 * @param bytesRead count of received bytes
	 */
	public void parse(byte[] buffer, int bytesRead) {

		// only a message of 18 bytes is parsed
		if (bytesRead==18) {
			header = new String(buffer, 0, 4);
			mode   = new String(buffer, 4, 2);
			value  = new String(buffer, 6, 9);
		} else {
			header = null;
			mode   = null;
			value  = null;
		}

	}


	public String getMode() {
		return mode;
	}
	
	
	public String getValue() {
		return value;
	}

	
	
	@Override
	public String toString() {
		
		StringBuffer buf = new StringBuffer();
		
		// the header must also be valid
		if (BluetoothProtocol.HEADER.equals(header)) {
			
			if (BluetoothProtocol.MODE_00.equals(mode)) {
			
				float slant = Float.valueOf(value); slant = slant/1000f;
				buf.append(FMT_THOUSANDTHS.format(slant)); 
				
			} else if (BluetoothProtocol.MODE_02.equals(mode)) {
				
				float slant = Float.valueOf(value); slant = slant/100f;
				buf.append(FMT_HUNDREDTHS.format(slant));
				
			} else if (BluetoothProtocol.MODE_03.equals(mode)) {
			
				// reduce the fraction x/32
				int thirtySeconds = Integer.parseInt(value.substring(7));
				int gcd = IntMath.gcd(thirtySeconds, 32);
				int numerator = thirtySeconds/gcd;
				int denominator = 32/gcd;
				
				// get whole inches; the sign is written apart, so "-0 1/2" keeps it
				String sign = value.substring(0,1);
				int inches = Integer.parseInt(value.substring(1, 7));
				if ("-".equals(sign)) {
					buf.append("-");
				}

				buf.append(FMT_INTEGER.format(inches));
				// a fraction of 0/32 is not shown
				if (numerator != 0) {
					buf.append(" ").append(numerator).append("/").append(denominator);
				}

				
			} else if (BluetoothProtocol.MODE_05.equals(mode)) {
				
				float degrees = Float.valueOf(value); degrees = degrees/100f;
				buf.append(FMT_HUNDREDTHS.format(degrees));

				
			} else if (BluetoothProtocol.MODE_06.equals(mode)) {
				
				float degrees = Float.valueOf(value); degrees = degrees/10000f;
				buf.append(FMT_TEN_THOUSANDTHS.format(degrees));
				
			} else if (BluetoothProtocol.MODE_07.equals(mode)) {
				
				float horizontal = Float.valueOf(value); horizontal = horizontal / 1000f;
				buf.append(FMT_THOUSANDTHS.format(horizontal));
				
			} else if (BluetoothProtocol.MODE_09.equals(mode)) {
				
				// reduce the fraction x/32
				int thirtySeconds = Integer.parseInt(value.substring(7));
				int gcd = IntMath.gcd(thirtySeconds, 32);
				int numerator = thirtySeconds/gcd;
				int denominator = 32/gcd;
				
				// get whole feet
				String sign = value.substring(0,1);
				int feet       = Integer.valueOf(value.substring(1, 5));
				int inches  = Integer.valueOf(value.substring(5, 7));
				if ("-".equals(sign)) {
					buf.append("-");
				}
				
				buf.append(FMT_INTEGER.format(feet)).append("' ");
				buf.append(inches).append("\"");
				// a fraction of 0/32 is not shown
				if (numerator != 0) {
					buf.append(" ").append(numerator).append("/").append(denominator);
				}

			}
			
		}
		
		return buf.toString();
		
	}

	
} // end BluetoothMessage
