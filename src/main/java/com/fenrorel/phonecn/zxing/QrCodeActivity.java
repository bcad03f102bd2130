package com.fenrorel.phonecn.zxing;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.zxing.android.CaptureActivity;

/**
 * The QR scanner the gateway screens open (startActivityForResult): scans the code on the gateway
 * and returns it as "codedContent".
 */
public class QrCodeActivity extends CaptureActivity {

    @Override
    protected String getScanTitle() {
        return getString(R.string.capture_scan_gateway_title);
    }
}
