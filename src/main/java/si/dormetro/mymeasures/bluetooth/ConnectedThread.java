package si.dormetro.mymeasures.bluetooth;

import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

class ConnectedThread extends Thread {
	
	private final BluetoothSocket socket;
	private final InputStream inputStream;
	private final OutputStream outputStream;
	private BluetoothMessage measurement;
	
	final DeviceConnector service;
	
	public ConnectedThread(DeviceConnector service, BluetoothSocket socket) {
		super();
		this.service = service;
		
		Log.d("BluetoothLeicaService", "create ConnectedThread");
		this.socket = socket;
		InputStream tmpIn = null;
		OutputStream tmpOut = null;

		// Get the BluetoothSocket input and output streams
		try {
			tmpIn = socket.getInputStream();
			tmpOut = socket.getOutputStream();
		} catch (IOException e) {
			Log.e("BluetoothLeicaService", "temp sockets not created", e);
		}

		inputStream = tmpIn;
		outputStream = tmpOut;
		measurement = new BluetoothMessage();
	}

	
	public void cancel() {
		try {
			socket.close();
		} catch (IOException ex) {
			Log.e("BluetoothLeicaService", "close() of connect socket failed", ex);
		}
	}

	
	/**
	 * Write to send a command to the OutputStream 
	 * @param buffer
	 */
	public void write(byte[] buffer) {
		try {
			outputStream.write(buffer);

			// Report the sent bytes to the handler
			service.handler.obtainMessage(3, -1, -1, buffer).sendToTarget();
		} catch (IOException ex) {
			Log.e("BluetoothLeicaService", "Exception during write", ex);
		}
	}
	
	
	@Override
	public void run() {	
		
		final byte[] tmpBuff = new byte[32];
		// grows when a message is longer
		byte[] byteBuff = new byte[32];
		
		int bytes = 0;
		
		// Keep listening to the InputStream while connected
		while (true) {
			try {
				
				// Read from the InputStream
				int bytesRead = inputStream.read(byteBuff);
				
				// check that all the data has been read - read more data as necessary
				while (!BluetoothProtocol.isMessageEnd(byteBuff, bytesRead)) {
					bytes = inputStream.read(tmpBuff);
					if (bytesRead + bytes > byteBuff.length) {
						byteBuff = Arrays.copyOf(byteBuff, bytesRead + bytes);
					}
					for (int idx=0; idx<bytes; idx++) {
						byteBuff[bytesRead+idx] = tmpBuff[idx]; 
					}
					bytesRead += bytes;
				}
				
				
				
				// a new object each time, as the UI thread may still read the previous one
				measurement = new BluetoothMessage();
				measurement.parse(byteBuff, bytesRead);
				
				// Send the measurement obtained from the parsed data to the handler
				service.handler.obtainMessage(2, measurement) .sendToTarget();
				write(BluetoothProtocol.getCommandBytes());
				
				
				// read the next complete message, which is not parsed
				bytesRead = inputStream.read(byteBuff);
				
				// check that all the data has been read - read more data as necessary
				while (!BluetoothProtocol.isMessageEnd(byteBuff, bytesRead)) {
					bytes = inputStream.read(tmpBuff);
					if (bytesRead + bytes > byteBuff.length) {
						byteBuff = Arrays.copyOf(byteBuff, bytesRead + bytes);
					}
					for (int idx=0; idx<bytes; idx++) {
						byteBuff[bytesRead+idx] = tmpBuff[idx]; 
					}
					bytesRead += bytes;
				}
				
				
			} catch (IOException e) {
				Log.e("BluetoothLeicaService", "disconnected", e);
				service.connectionLost();
				break;
			}
		}
	}

} // end ConnectedThread
