package si.dormetro.mymeasures.bluetooth;

import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;

class AcceptThread extends Thread {
	
	// The local server socket
	private final BluetoothServerSocket serverSocket;

	final DeviceConnector service;
	
	public AcceptThread(DeviceConnector service) {
		super();
		this.service = service;
		
		BluetoothServerSocket tmp = null;
		
		// Create a new listening server socket
		try {
			tmp = service.bluetoothAdapter.listenUsingRfcommWithServiceRecord("BluetoothChat", DeviceConnector.SERVICE_UUID);
		} catch (IOException e) {
			Log.e("BluetoothLeicaService", "listen() failed", e);
		}
		
		serverSocket = tmp;
	}


	public void cancel() {
		Log.d("BluetoothLeicaService", "cancel " + this);
		// no server socket to close when listening could not start
		if (serverSocket == null) {
			return;
		}
		try {
			serverSocket.close();
		} catch (IOException e) {
			Log.e("BluetoothLeicaService", "close() of server failed", e);
		}
	}

	@Override
	public void run() {
		Log.d("BluetoothLeicaService", "BEGIN mAcceptThread" + this);
		setName("AcceptThread");
		
		BluetoothSocket socket = null;

		// Listen to the server socket until the connector's state is 3; without one, nothing to listen on
		while (serverSocket != null && service.state != 3) {
			try {
				// This is a blocking call and will only return on a
				// successful connection or an exception
				socket = serverSocket.accept();
			} catch (IOException e) {
				Log.e("BluetoothLeicaService", "accept() failed", e);
				break;
			}

			// If a connection was accepted
			if (socket != null) {
				synchronized (service) {
					switch (service.state) {
					case 1:
					case 2:
						// Hand the accepted socket over to the connector
						service.connected(socket, socket.getRemoteDevice());
						break;
					case 0:
					case 3:
						// Close the unneeded socket
						try {
							socket.close();
						} catch (IOException e) {
							Log.e("BluetoothLeicaService", "Could not close unwanted socket", e);
						}
						break;
					}
				}
			}
		}
	}
 
	

} // end AcceptThread
