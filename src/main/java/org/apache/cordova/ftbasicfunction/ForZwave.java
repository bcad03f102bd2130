/*
 * Cordova plugin that handles device control actions sent from JavaScript. For ZwaveBasicSet,
 * AirConditioner, IRConditioner and RGBConditioner it reads integer arguments into local byte
 * arrays and replies with argument 0 as a string. For Vibration it vibrates the phone once. Any
 * action name, known or not, returns true. SendZwaveAsyncTask is a nested AsyncTask whose
 * callbacks only defer to the base class.
 */
package org.apache.cordova.ftbasicfunction;

import android.content.Context;
import android.database.CursorJoiner;
import android.os.AsyncTask;
import android.os.Vibrator;
import android.util.Log;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class ForZwave extends CordovaPlugin {
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Arguments are read as (id, value). The byte cast keeps the low eight bits, so a value of
        // 200 is logged as -56 and 300 becomes 44.
        if (action.equals("ZwaveBasicSet")) {
            byte[] data = new byte[1];
            int value = args.getInt(1);
            int id = args.getInt(0);

            data[0] = (byte) value;
            Log.d("ZwaveBasic", id + ":" + data[0]);
            // The reply is argument 0 read as a string, the same id read above as an int.
            callbackContext.success(args.getString(0));
        } else if (action.equals("AirConditioner")) {
            // Arguments are read as (id, temperature, mode, fan). Bytes 0 and 3 are fixed, and
            // byte 2 holds the truncated temperature.
            int templature = args.getInt(1);
            int mode = args.getInt(2);
            int fan = args.getInt(3);
            byte[] data = new byte[5];
            data[0] = (byte) 0x80;
            data[2] = (byte) templature;
            data[3] = 0;
            // Modes 2 and 3 give swapped byte values, 0x03 and 0x02. Mode 4 and any unlisted mode,
            // including negative ones, give 0x04.
            switch (mode) {
                case 0:
                    data[1] = 0x00;
                    break;
                case 1:
                    data[1] = 0x01;
                    break;
                case 2:
                    data[1] = 0x03;
                    break;
                case 3:
                    data[1] = 0x02;
                    break;
                case 4:
                    data[1] = 0x04;
                    break;
                default:
                    data[1] = 0x04;
                    break;
            }

            // Fan speeds 0 to 2 become 1 to 3, and any other fan value gives 0.
            switch (fan) {
                case 0:
                    data[4] = 0x01;
                    break;
                case 1:
                    data[4] = 0x02;
                    break;
                case 2:
                    data[4] = 0x03;
                    break;
                default:
                    data[4] = 0x00;
                    break;
            }
            callbackContext.success(args.getString(0));
        } else if (action.equals("IRConditioner")) {
            byte[] data = new byte[1];
            int value = args.getInt(1);
            data[0] = (byte) value;
            callbackContext.success(args.getString(0));

        } else if (action.equals("RGBConditioner")) {
            byte[] data = new byte[4];

            int id = args.getInt(0);
            // Arguments 1 to 4 each go into one byte. The log joins id and all four bytes with no
            // separator, so for example 5,1,2,3,4 prints as "51234".
            data[0] = (byte) args.getInt(1);
            data[1] = (byte) args.getInt(2);
            data[2] = (byte) args.getInt(3);
            data[3] = (byte) args.getInt(4);
            Log.d("RGBConditioner", "" + id + data[0] + data[1] + data[2] + data[3]);
            callbackContext.success(args.getString(0));
        } else if (action.equals("Vibration")) {
            Vibrator vibrator = (Vibrator) cordova.getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            // No initial delay, then 300 ms of vibration. Repeat index -1 plays the pattern once.
            long[] pattern = {0, 300}; // 延迟0ms，振动300ms
            if (vibrator.hasVibrator()) {
                vibrator.vibrate(pattern, -1); // -1是不重复
                Log.d("Vibration", "OK");
            } else {
                Log.d("Vibration", "NO");
            }
            // Success is sent even when the device has no vibrator, so callers cannot tell the two
            // cases apart.
            callbackContext.success();
        } else if (action.equals("Scene")) {

            return true;
        }
        // Unknown actions also return true, so Cordova never reports them as invalid, and no
        // callback reply is sent.
        return true;
    }

    /**
     * The result type is CursorJoiner.Result and doInBackground returns null, so onPostExecute
     * always receives null.
     */
    class SendZwaveAsyncTask extends AsyncTask<Void, Integer, CursorJoiner.Result> {


        public SendZwaveAsyncTask() {
            super();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(CursorJoiner.Result result) {
            super.onPostExecute(result);

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

        }

        @Override
        protected CursorJoiner.Result doInBackground(Void... voids) {

            return null;
        }


    }

}
