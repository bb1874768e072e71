package si.dormetro.mymeasures.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.UUID;

import si.dormetro.mymeasures.R;

/**
 * Keeps the connection to the measuring device: an AcceptThread listens for
 * incoming connections, a ConnectThread connects to a chosen device and a
 * ConnectedThread exchanges the messages once connected.
 * 
 * States: 0 idle, 1 listening, 2 connecting, 3 connected.
 * Listening starts only through start(), after a failed connection attempt.
 */
public class DeviceConnector {

	// Serial port profile
	static final UUID SERVICE_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	final BluetoothAdapter bluetoothAdapter;
	final Handler handler;
	final Context context;
	
	AcceptThread acceptThread;
	ConnectThread connectThread;
	ConnectedThread connectedThread;
	
	volatile int state;
	
	
	public DeviceConnector(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		state = 0;
	}
	
	
	/**
	 * Sets the state and tells the handler (what=1, arg1=state)
	 */
	synchronized void setState(int state) {
		Log.d("BluetoothLeicaService", "setState() " + this.state + " -> " + state);
		this.state = state;
		handler.obtainMessage(1, state, -1).sendToTarget();
	}

	
	/**
	 * Starts listening for incoming connections (state 1).
	 */
	synchronized void start() {
		Log.d("BluetoothLeicaService", "start");
		
		cancelConnecting();
		
		if (acceptThread == null) {
			acceptThread = new AcceptThread(this);
			acceptThread.start();
		}
		
		setState(1);
	}
	
	
	/**
	 * Starts the ConnectThread to connect to the given device (state 2).
	 */
	public synchronized void connect(BluetoothDevice device) {
		Log.d("BluetoothLeicaService", "connect to: " + device);
		
		if (state == 2 && connectThread != null) {
			connectThread.cancel();
			connectThread = null;
		}
		
		if (connectedThread != null) {
			connectedThread.cancel();
			connectedThread = null;
		}
		
		connectThread = new ConnectThread(this, device);
		connectThread.start();
		setState(2);
	}
	
	
	/**
	 * Starts the ConnectedThread on the opened socket (state 3) and sends
	 * the device name to the handler (what=4).
	 */
	synchronized void connected(BluetoothSocket socket, BluetoothDevice device) {
		Log.d("BluetoothLeicaService", "connected");
		
		cancelConnecting();
		
		// only one device is connected, so no more listening
		if (acceptThread != null) {
			acceptThread.cancel();
			acceptThread = null;
		}
		
		connectedThread = new ConnectedThread(this, socket);
		connectedThread.start();
		
		Message msg = handler.obtainMessage(4);
		Bundle bundle = new Bundle();
		bundle.putString("device_name", device.getName());
		msg.setData(bundle);
		handler.sendMessage(msg);
		
		setState(3);
	}
	
	
	/**
	 * The connection attempt failed: tell the user (what=5).
	 */
	void connectionFailed() {
		setState(0);
		sendToast(context.getString(R.string.bluetooth_connection_failed));
	}
	
	
	/**
	 * The connection was lost: tell the user (what=5).
	 */
	void connectionLost() {
		setState(0);
		sendToast(context.getString(R.string.bluetooth_connection_lost));
	}
	
	
	/**
	 * Cancels a pending connection attempt and the current connection.
	 */
	private void cancelConnecting() {
		if (connectThread != null) {
			connectThread.cancel();
			connectThread = null;
		}
		if (connectedThread != null) {
			connectedThread.cancel();
			connectedThread = null;
		}
	}
	
	
	private void sendToast(String text) {
		Message msg = handler.obtainMessage(5);
		Bundle bundle = new Bundle();
		bundle.putString("toast", text);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
	
} // end DeviceConnector
