package com.fenrorel.phonecn.wifi;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.fenrorel.Message.FTManagers;
import com.fenrorel.phonecn.AppRun;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.WiFiActivity;
import com.fenrorel.phonecn.init.oob.OOBActivityV2Test;
import com.fenrorel.util.UtilsSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WifiScreensTest {

    /** Job 27: from the no-network page the user scans the gateway's code; its set-up hotspot is kept and Wi-Fi set-up opens. */
    @Test
    public void scanningTheGatewayKeepsItsHotspotAndOpensWifiSetup() throws Exception {
        AppRun.standIns();
        Activity fail = Robolectric.buildActivity(NetFaillActivity.class).setup().get();
        fail.findViewById(R.id.toConnectCube).performClick();
        ConnectHotActivity hot = (ConnectHotActivity) AppRun.next(fail);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        hot.findViewById(R.id.tvConnectContinue).performClick();
        Intent scanner = shadowOf(hot).getNextStartedActivityForResult().intent;
        shadowOf(hot).getNextStartedActivity();

        shadowOf(hot).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("codedContent", "NOT A GATEWAY"));
        assertNull(shadowOf(hot).getNextStartedActivity());

        shadowOf(hot).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("codedContent", OOBActivityV2Test.qr("SN0000000042")));
        assertEquals(WiFiActivity.class.getName(), shadowOf(hot).getNextStartedActivity().getComponent().getClassName());
        assertEquals("OOMI_3E4F5", UtilsSharedPreferences.getString(FTManagers.context, "cube_ap_ssid", ""));
    }

    /** The gateway's Wi-Fi as it reported it: name, speed and a signal rating (>= -50 dBm good, >= -70 ok, else bad). */
    @Test
    public void showsTheGatewayWifiWithItsSignalRating() throws Exception {
        String[] ratings = new String[3];
        int[] signals = {-50, -70, -71};
        for (int i = 0; i < 3; i++) {
            UtilsSharedPreferences.saveWifiInfo("{\"result\":true,\"value\":{\"netName\":\"HomeNet\",\"encrypt\":\"WPA2\","
                    + "\"signalStr\":" + signals[i] + ",\"netSpeed\":\"72 Mbps\"}}");
            Activity show = Robolectric.buildActivity(WifiInfoShowActivity.class).setup().get();
            assertEquals("HomeNet", ((TextView) show.findViewById(R.id.tvWifiName)).getText().toString());
            assertEquals("72 Mbps", ((TextView) show.findViewById(R.id.connection_speed)).getText().toString());
            ratings[i] = ((TextView) show.findViewById(R.id.wifi_intensity)).getText().toString();
        }
        Activity any = Robolectric.buildActivity(WifiInfoShowActivity.class).get();
        assertEquals(any.getString(R.string.air_good), ratings[0]);
        assertEquals(any.getString(R.string.air_ok), ratings[1]);
        assertEquals(any.getString(R.string.air_bad), ratings[2]);
    }
}
