/*
 * Connects over Bluetooth RFCOMM to a paired device that offers a fixed service UUID, sends the
 * request line "getWifiInfo" and reads lines back. getWifiInfo stores the callback and runs
 * ClientTask, which picks a paired device, opens and connects a socket in the background and
 * stores it in the shared socket field. ClientTask's onPostExecute then either reports NO_LINK
 * through onFaild or starts SendThread and ReceiveTask, which both use that same socket. A failed
 * connect is turned into a null socket, so the null check in onPostExecute is the single place
 * where failure is decided.
 */
package com.fenrorel.autoconnect;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.AsyncTask;
import android.os.ParcelUuid;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Arrays;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

public class GetWifiByBT {

    private BluetoothAdapter mBluetoothAdapter;

    private BluetoothSocket socket;

    private OnResult onResult;

    /**
     * Service record UUID used both to filter paired devices and to open the RFCOMM socket; it is
     * the same string ConnectRunnable in FTBluetoothHelper connects to.
     */
    private String uuid = "4adf3fbe-9edf-4707-95b0-f8071a02a2d5";

    /**
     * 连接cube并接收其返回的WiFi信息
     */
    public void getWifiInfo(String pwd, OnResult onResult) {

        // Kept in a field because it is read later, in onPostExecute on the main thread, after the
        // background work ends.
        this.onResult = onResult;
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // Each call builds a new cached thread pool; doInBackground runs on it and onPostExecute
        // runs back on the main thread.
        new ClientTask().executeOnExecutor(Executors.newCachedThreadPool());

    }

    /**
     * 发送WiFi信息请求
     */
    private void RfcommConnected() {
        // Runs only after ClientTask has connected the socket, so the writer in SendThread has an
        // open stream to use.
        SendThread sendThread = new SendThread("getWifiInfo");
        sendThread.start();
    }

    /**
     * 发送请求消息
     */
    private class SendThread extends Thread {

        private String message;

        public SendThread(String msg) {
            this.message = msg;
        }

        @Override
        public void run() {
            super.run();

            try {

                BufferedWriter bfw = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
                // The trailing newline ends the request as one line, the same framing ReceiveTask
                // uses with readLine on the way back.
                bfw.write(message + "\n");
                bfw.flush();

            } catch (Exception e) {
            }

        }
    }

    /**
     * 接收cube返回的WiFi信息
     */
    private class ReceiveTask extends AsyncTask<BluetoothSocket, String, Void> {

        @Override
        protected Void doInBackground(BluetoothSocket... params) {

            String tmpInfo = "";
            BufferedReader reader;

            try {

                reader = new BufferedReader(new InputStreamReader(params[0].getInputStream()));

                // 读取直到连接出错
                while (true) {

                    // readLine blocks until a full line arrives; null means the peer closed the
                    // stream, so reading stops there.
                    tmpInfo = reader.readLine();
                    if (tmpInfo == null) {
                        return null;
                    }
                    // Hands each received line to onProgressUpdate on the main thread.
                    publishProgress(tmpInfo);

                }

            } catch (Exception e) {

                return null;
            } finally {
                try {
                    // Runs whether reading ended at end of stream or on an exception, so the
                    // socket is closed once reading stops.
                    params[0].close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }

    }

    /**
     * 联接
     */
    private class ClientTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            // 查找所有已配对的设备集合
            Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();

            if (pairedDevices.size() > 0) {

                for (BluetoothDevice device : pairedDevices) {

                    // Only the cube offers the service: a paired device whose known services lack
                    // it is passed over. One whose services are not known yet is still tried.
                    ParcelUuid[] services = device.getUuids();
                    if (services != null && !Arrays.asList(services).contains(new ParcelUuid(UUID.fromString(uuid)))) {
                        continue;
                    }

                    try {
                        socket = device.createRfcommSocketToServiceRecord(UUID.fromString(uuid));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Only the first candidate is tried; if its socket could not be created,
                    // socket stays as it was and no other device is tried.
                    break;

                }
            }

            // 这里一定要调用，不然会很耗资源且影响连接速度
            mBluetoothAdapter.cancelDiscovery();

            // No candidate device or a failed socket creation leaves nothing to connect.
            if (socket == null) {
                return null;
            }

            try {
                // Blocks this background thread until the link is made or the attempt fails.
                socket.connect();
            } catch (IOException e) {
                e.printStackTrace();
                // Without a link nothing is sent or received: onPostExecute reports the failure.
                try {
                    socket.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
                socket = null;
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (socket == null) {
                onResult.onFaild(OnResult.NO_LINK);
                return;
            }
            // The request is sent on its own thread while ReceiveTask reads on another pool, both
            // through the same socket.
            RfcommConnected();
            new ReceiveTask().executeOnExecutor(Executors.newCachedThreadPool(), socket);
        }

    }

    /**
     * 回调
     */
    public interface OnResult {

        //成功
        void onSuccess(String SSID, String password, int Strength, String MAC);

        //失败
        void onFaild(int code);

        // The code onFaild gets when no Bluetooth link to the cube was made.
        int NO_LINK = -1;
    }

}
