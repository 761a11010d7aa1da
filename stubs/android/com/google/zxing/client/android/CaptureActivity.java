package com.google.zxing.client.android;

import android.app.Activity;
import android.os.Bundle;

import com.it.forum2018.R;

/**
 * Stand-in for the ZXing camera barcode scanner: there is no camera, so it only shows the
 * capture layout (whose status text says so) and returns RESULT_CANCELED with no code.
 */
public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture);
        setResult(RESULT_CANCELED);
    }
}
