/*
 * onResume starts a loop on the main thread that takes a frame from CameraManager, shows it in the
 * preview and tries to decode it, then repeats every 500 ms. onPause stops the loop by clearing
 * the scanning flag and removing queued runs. A successful decode ends the loop through
 * handleDecode, which sets the result and finishes. Subclasses change the title through
 * getScanTitle.
 */
package com.fenrorel.phonecn.zxing.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.zxing.camera.CameraManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * Scans a QR code: takes frames from the camera every half second, decodes them with ZXing and
 * returns the text to the caller as the extra "codedContent" (RESULT_OK). Back cancels.
 */
public class CaptureActivity extends BaseActivity {
    public static final String DECODED_CONTENT_KEY = "codedContent";
    private static final long FRAME_INTERVAL_MS = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One reader serves every frame; decode resets it after each try.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private CameraManager cameraManager;
    private ImageView preview;
    private boolean scanning;

    private final Runnable scanFrame = new Runnable() {
        @Override
        public void run() {
            // Ends the loop once onPause or a result has cleared the flag.
            if (!scanning) {
                return;
            }
            Bitmap frame = cameraManager.takeFrame();
            if (frame != null) {
                preview.setImageBitmap(frame);
                String text = decode(frame);
                if (text != null) {
                    handleDecode(text);
                    // Returning without posting again ends the loop.
                    return;
                }
            }
            // No frame or no code yet: try again in half a second.
            handler.postDelayed(this, FRAME_INTERVAL_MS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        preview = findViewById(R.id.capture_preview);
        TextView title = findViewById(R.id.capture_title);
        title.setText(getScanTitle());
        findViewById(R.id.capture_back).setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        cameraManager = new CameraManager(this);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER makes ZXing spend more effort on each frame.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);
    }

    protected String getScanTitle() {
        return getString(R.string.capture_scan_title);
    }

    @Override
    protected void onResume() {
        super.onResume();
        scanning = true;
        handler.post(scanFrame);
    }

    @Override
    protected void onPause() {
        super.onPause();
        scanning = false;
        handler.removeCallbacks(scanFrame);
    }

    /**
     * The decoded text of a frame, or null when it holds no code.
     */
    public String decode(Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        // One ARGB int per pixel; a 640 x 480 frame needs 307200 ints.
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            // decodeWithState keeps the hints set in onCreate.
            Result result = reader.decodeWithState(bitmap);
            return result.getText();
        } catch (NotFoundException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    protected void handleDecode(String text) {
        // Also makes any run still queued return at once.
        scanning = false;
        Intent intent = new Intent();
        intent.putExtra(DECODED_CONTENT_KEY, text);
        setResult(RESULT_OK, intent);
        finish();
    }
}
