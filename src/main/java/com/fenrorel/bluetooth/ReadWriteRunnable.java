/*
 * Wraps a connected Bluetooth socket. The constructor takes the socket's input and output streams.
 * run loops, reading chunks and handing each to FTLinkManagers.fTLinkMessage.callbackData, while
 * writeData sends bytes out. The volatile stop flag is shared between the reading thread and
 * callers: disConnect closes the socket through FTBluetoothHelper and sets the flag, which ends
 * the loop and makes isConnect false. If the streams cannot be obtained, the object starts
 * disconnected and run returns at once.
 */
package com.fenrorel.bluetooth;

import android.bluetooth.BluetoothSocket;
import android.support.annotation.NonNull;

import com.fenrorel.Message.FTLinkManagers;
import com.fenrorel.nfc.util.FTLogUtil;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * read or write data form socket
 */

public class ReadWriteRunnable implements Runnable {
    /**
     * Most bytes taken per read call, so a longer incoming message can reach callbackData split
     * over several calls.
     */
    private static final int MAXSIZE_RECVBUF = 1024;
    /**
     * Volatile so that a disConnect made on another thread is seen by the read loop's next check;
     * once true, nothing in this class sets it back.
     */
    private volatile boolean bluetoothStopRead = false;
    private BluetoothSocket mSocket = null;
    private InputStream mInStream = null;
    private OutputStream mOutStream = null;

    public ReadWriteRunnable(BluetoothSocket socket) {
        try {
            mSocket = socket;
            mInStream = socket.getInputStream();
            mOutStream = socket.getOutputStream();
        } catch (Exception e) {
            e.printStackTrace();
            FTBluetoothHelper.newInstance().closeBluetoothSocket(socket);
            FTLogUtil.getInstance().d("BLUE_TOOTH_MODULE", "get IO:" + e.toString());
            mSocket = null;
            mInStream = null;
            mOutStream = null;
            disConnect();
        }
    }

    @Override
    public void run() {
        // The streams are null only when the constructor failed, and then the thread ends without
        // reading.
        if (mInStream != null) {
            readData(mInStream);
        }
    }

    /**
     * get socket mac address
     */
    public String getCurrentMacAddress() {
        // An empty string is returned whenever isConnect is false.
        String address = "";
        if (isConnect()) {
            address = mSocket.getRemoteDevice().getAddress();
            FTLogUtil.getInstance().d("BLUE_TOOTH_MODULE", "getCurrentMacAddress:" + address);
        }
        return address;
    }

    /**
     * get socket connect state
     */
    public boolean isConnect() {
        // All three must hold, so after disConnect this stays false even if the socket itself
        // still reports connected.
        return !bluetoothStopRead && mSocket != null && mSocket.isConnected();
    }

    /**
     * set bluetoothStopRead true
     */
    public void disConnect() {
        FTBluetoothHelper.newInstance().closeBluetoothSocket(mSocket);
        bluetoothStopRead = true;
    }

    private void readData(@NonNull InputStream iStream) {
        byte[] buffer = new byte[MAXSIZE_RECVBUF];
        int nRetSize;
        // The flag is only checked between reads, so a stop takes effect after the current read
        // returns or throws.
        while (!bluetoothStopRead) {
            //read data from inputstream
            try {
                nRetSize = iStream.read(buffer);
                if (nRetSize < 0) {//-1 is eof
                    disConnect();
                    break;
                }
                // Copies exactly the bytes read: a 20-byte read gives a 20-byte array, not the
                // whole 1024-byte buffer.
                byte[] data = new byte[nRetSize];
                System.arraycopy(buffer, 0, data, 0, nRetSize);
                FTLinkManagers.fTLinkMessage.callbackData(data);
            } catch (Exception e) {
                e.printStackTrace();
                // Any read error disconnects, which sets the flag so the loop exits instead of
                // retrying.
                disConnect();
                FTLogUtil.getInstance().d("BLUE_TOOTH_MODULE", "readData:" + e.toString());
            }
        }
    }

    public void writeData(byte[] buffer) {
        try {
            if (mOutStream != null) {
                mOutStream.write(buffer);
            }
            FTLogUtil.getInstance().d("BLUE_TOOTH_MODULE", "writeData");
        } catch (Exception e) {
            e.printStackTrace();
            // A failed write also disconnects, which stops the reading loop too.
            disConnect();
            FTLogUtil.getInstance().d("BLUE_TOOTH_MODULE", "writeData:" + e.toString());
        }
    }

}
