package si.dormetro.mymeasures.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;

class ConnectThread extends Thread {
	
	private final BluetoothSocket socket;
	private final BluetoothDevice device;
	
	final DeviceConnector service;
	
	public ConnectThread(DeviceConnector service, BluetoothDevice device) {
		super();
		this.service = service;
		
		this.device = device;
		BluetoothSocket tmp = null;

		// Get a BluetoothSocket for a connection with the
		// given BluetoothDevice
		try {
			tmp = device.createRfcommSocketToServiceRecord(DeviceConnector.SERVICE_UUID);
		} catch (IOException e) {
			Log.e("BluetoothLeicaService", "create() failed", e);
		}
		
		socket = tmp;
	}

	
	public void cancel() {
		// no socket to close when creating it failed
		if (socket == null) {
			return;
		}
		try {
			socket.close();
		} catch (IOException e) {
			Log.e("BluetoothLeicaService", "close() of connect socket failed", e);
		}
	}

	@Override
	public void run() {
		setName("ConnectThread");

		// Cancel discovery before connecting
		service.bluetoothAdapter.cancelDiscovery();

		// Without a socket the connection has failed already
		if (socket == null) {
			service.connectionFailed();
			service.start();
			return;
		}

		// Make a connection to the BluetoothSocket
		try {
			// This is a blocking call and will only return on a
			// successful connection or an exception
			socket.connect();
		} catch (IOException e) {
			service.connectionFailed();
			// Close the socket
			try {
				socket.close();
			} catch (IOException e2) {
				Log.e("BluetoothLeicaService", "unable to close() socket during connection failure", e2);
			}
			service.start();
			return;
		}

		// Reset the ConnectThread because we're done
		synchronized (service) {
			service.connectThread = null;
		}

		// Start the connected thread
		service.connected(socket, device);
	}

	

} // end ConnectThread
