package com.fenrorel.phonecn.popumenu.setting.gateway;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenrorel.phonecn.AppRun;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.init.oob.SignedIn;
import com.fenrorel.phonecn.mainpage.ContentActivity;
import com.fenrorel.phonecn.popumenu.setting.gateway.router.RouterFactoryModeActivity;
import com.fenrorel.phonecn.popumenu.setting.gateway.zwave.GatewayZWaveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GatewayAdministrationTest {

    /** Job 20: the home's gateway is listed; its settings open; Z-Wave opens for that gateway; reset system goes home. */
    @Test
    public void listsTheGatewayAndOpensItsSettings() throws Exception {
        SignedIn s = SignedIn.withGateway();
        GatewayAdministrationActivity a = openDetail(s);

        assertNotNull(AppRun.findText(a.getWindow().getDecorView(), a.getString(R.string.popu_gateway_network_test)));
        AppRun.findText(a.getWindow().getDecorView(), a.getString(R.string.popu_gateway_zwave)).performClick();
        Intent zwave = shadowOf(a).getNextStartedActivity();
        assertEquals(GatewayZWaveActivity.class.getName(), zwave.getComponent().getClassName());
        assertArrayEquals(new String[]{s.floorId, s.roomId, s.gatewayUuid}, zwave.getStringArrayExtra("deviceInfo"));

        AppRun.findText(a.getWindow().getDecorView(), a.getString(R.string.popu_gateway_reset_system)).performClick();
        assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null, 3000));
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_right_btn).performClick();
        assertTrue(AppRun.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null, 10000));
        assertEquals(ContentActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** Router factory mode opens only on five taps within a second, for the chosen gateway. */
    @Test
    public void factoryModeNeedsFiveQuickTaps() throws Exception {
        SignedIn s = SignedIn.withGateway();
        GatewayAdministrationActivity a = openDetail(s);
        View factory = a.findViewById(R.id.factoryModeBtn);
        for (int i = 0; i < 4; i++) factory.performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        factory.performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(RouterFactoryModeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(s.gatewayUuid, intent.getStringExtra("deviceUuid"));
        assertEquals(s.roomId, intent.getStringExtra("roomId"));
    }

    private static GatewayAdministrationActivity openDetail(SignedIn s) throws Exception {
        GatewayAdministrationActivity a = Robolectric.buildActivity(GatewayAdministrationActivity.class).setup().get();
        assertTrue(AppRun.waitFor(() -> AppRun.findText(a.getWindow().getDecorView(), "Cube") != null, 5000));
        AppRun.findText(a.getWindow().getDecorView(), "F1 Hall").performClick();
        assertTrue(AppRun.waitFor(() -> {
            RecyclerView rows = a.findViewById(R.id.rv_gateway_configs);
            return rows != null && rows.getAdapter() != null && rows.getAdapter().getItemCount() == 8;
        }, 5000));
        AppRun.waitFor(() -> false, 300);
        return a;
    }
}
