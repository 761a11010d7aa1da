package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.it.forum2018.R;

/**
 * Stand-in for the ZXing camera barcode scanner: there is no camera, so the user types what the
 * camera would read. The button returns RESULT_OK with the text as SCAN_RESULT, or
 * RESULT_CANCELED when the field is empty.
 */
public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture);
        setResult(RESULT_CANCELED);
        findViewById(R.id.capture_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = ((EditText) findViewById(R.id.capture_code)).getText().toString();
                if (!code.isEmpty())
                    setResult(RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
                finish();
            }
        });
    }
}
