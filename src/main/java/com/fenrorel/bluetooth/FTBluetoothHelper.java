/*
 * Holds one process-wide Bluetooth link to the gateway. The single instance is built at class load
 * and turns the adapter on. pair hands a connect job to a two-thread pool. ConnectRunnable opens
 * an RFCOMM socket to a fixed service UUID and, once connected, wraps it in a ReadWriteRunnable
 * that runs on the same pool. isConnect, disConnect, writeData and getCurrentMacAddress all go
 * through the shared readWriteThread field and do nothing, or return false or "", until a link
 * exists. reset unbonds every paired device.
 */
package com.fenrorel.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.fenrorel.nfc.util.FTLogUtil;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class FTBluetoothHelper {
    /**
     * At most two tasks run at once, such as a connect job and a ReadWriteRunnable; any further
     * task waits in the queue.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(2);
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Written on a pool thread by ConnectRunnable and read by callers on other threads, so it is
     * volatile.
     */
    private volatile ReadWriteRunnable readWriteThread;
    private static FTBluetoothHelper ftBluetoothHelper = new FTBluetoothHelper();

    private FTBluetoothHelper() {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // BluetoothAdapter.enable returns before the adapter is on, so the adapter may still be
        // off right after construction.
        openBluetooth();
    }

    public static FTBluetoothHelper newInstance() {
        return ftBluetoothHelper;
    }

    public boolean isOpen() {
        return mBluetoothAdapter.isEnabled();
    }

    public void openBluetooth() {
        if (!isOpen()) {
            mBluetoothAdapter.enable();
        }
    }

    public void closeBluetooth() {
        if (isOpen()) {
            mBluetoothAdapter.disable();
        }
    }

    public boolean isConnect() {
        if (readWriteThread != null) {
            return readWriteThread.isConnect();
        }
        return false;
    }


    public void disConnect() {
        if (readWriteThread != null) {
            readWriteThread.disConnect();
        }
    }

    public void writeData(byte[] bytes) {
        if (readWriteThread != null) {
            readWriteThread.writeData(bytes);
        }
    }

    private String getCurrentMacAddress() {
        if (readWriteThread != null) {
            return readWriteThread.getCurrentMacAddress();
        }
        return "";
    }

    /**
     * Synchronized so pair calls run one at a time. If no link exists, it connects now. If it is
     * linked to another MAC, it disconnects, waits 2 s and then connects, all on an io thread. If
     * it is linked to the same MAC, it does nothing. isConnect turns true only after
     * ConnectRunnable succeeds, so a call made while a connect is still running starts another
     * one.
     */
    public synchronized void pair(final String mac) {
        FTLogUtil.getInstance().d("BLUE_TOOTH_MODULE", "start Pair ");
        if (!isConnect()) {
            connect(mac);
        } else {
            // String equals is case-sensitive here, so the same MAC written in a different case
            // counts as another device.
            if (!getCurrentMacAddress().equals(mac)) {
                //一次性观察者，在另一个线程中断开当前的设备，延迟2s，然后在执行新的连接
                Single
                        .fromCallable(() -> {
                            disConnect();
                            return true;
                        })
                        .delay(2, TimeUnit.SECONDS)
                        .flatMap(b -> {
                            return Single.fromCallable(() -> {
                                connect(mac);
                                return true;
                            });
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe();
            }
        }

    }

    private void connect(String mac) {
        BluetoothDevice device = createBDByMac(mac);
        connect(device);
    }

    private BluetoothDevice createBDByMac(String mac) {
        return mBluetoothAdapter.getRemoteDevice(mac);
    }

    private void connect(BluetoothDevice device) {
        // Discovery is cancelled because a running scan slows RFCOMM connects.
        mBluetoothAdapter.cancelDiscovery();

        ConnectRunnable runnable = new ConnectRunnable(device);

        executor.execute(runnable);
    }


    private class ConnectRunnable implements Runnable {
        private BluetoothDevice mDevice;
        private static final String touchUUID = "4adf3fbe-9edf-4707-95b0-f8071a02a2d5";

        public ConnectRunnable(BluetoothDevice device) {
            mDevice = device;
        }

        @Override
        public void run() {
            BluetoothSocket btSocket = null;
            try {
                btSocket = mDevice.createRfcommSocketToServiceRecord(UUID.fromString(touchUUID));
                btSocket.connect();
                // Set only after connect succeeds, and replaces any earlier value.
                readWriteThread = new ReadWriteRunnable(btSocket);
                executor.execute(readWriteThread);
            } catch (Exception e) {
                e.printStackTrace();
                // On failure the socket is closed, readWriteThread is left as it was, and the
                // error is only logged.
                closeBluetoothSocket(btSocket);
                FTLogUtil.getInstance().d("BLUE_TOOTH_MODULE", "ConnectRunnable" + e.toString());
            }
        }
    }

    public void closeBluetoothSocket(BluetoothSocket socket) {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            FTLogUtil.getInstance().d("BLUE_TOOTH_MODULE", "closeBluetoothSocket" + e.toString());
        }
    }

    public void reset() {
        Set<BluetoothDevice> devices = mBluetoothAdapter.getBondedDevices();
        // With nothing bonded there is nothing to unbond, so the adapter is not even turned on.
        if (devices == null || devices.isEmpty()) {
            return;
        }

        if (!mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.enable();
        }

        Iterator<BluetoothDevice> iterator = devices.iterator();
        BluetoothDevice device = null;
        while (iterator.hasNext()) {
            device = iterator.next();

            if (device != null) {
                try {
                    // Errors for one device are dropped so that the loop goes on to unbond the
                    // rest.
                    ClsBtUtils.removeBond(device.getClass(), device);
                } catch (Exception e) {
                }
            }
        }
    }

}
