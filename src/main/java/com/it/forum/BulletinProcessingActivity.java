/*
 * Screen that takes a bulletin barcode typed or scanned into a text field, passes it to a
 * VoteHelper when the editor action fires, and shows the outcome it reports back. The activity
 * registers itself as the helper's completion handler in onCreate, so onGetVoteResult writes green
 * success text or red failure text into the result view and empties the field.
 */
package com.it.forum;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.it.core.tools.KeyboardHelper;
import com.it.forum.helpers.VoteHelper;
import com.it.forum2018.R;

public class BulletinProcessingActivity extends ActionBarActivity implements VoteHelper.OnVoteCompleted {

    /**
     * Both views are looked up in onCreate and reused by onGetVoteResult, so the callback relies
     * on onCreate having run first.
     */
    private EditText mBarcodeEditText;
    private TextView mResultTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bulletin_processing);

        // The helper is final so the anonymous listener below can capture it; the result handler
        // is registered before any vote can be sent.
        final VoteHelper voteHelper = new VoteHelper(this);
        voteHelper.setOnVoteCompletedHandler(this);
        mResultTextView = (TextView)findViewById(R.id.activity_bulletin_processing_result_text_view);
        mBarcodeEditText = (EditText)findViewById(R.id.activity_bulletin_processing_barcode_edit_text);
        mBarcodeEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // DONE comes from the soft keyboard and IME_NULL from an Enter key on a hardware
                // keyboard or scanner, so both input paths submit the code.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL){
                    voteHelper.vote(v.getText().toString());
                    KeyboardHelper.hideSoftKeyboard(BulletinProcessingActivity.this);
                }
                // Returning false leaves the event unconsumed, so the default editor handling
                // still runs.
                return false;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_bulletin_processing, menu);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow enabled in onCreateOptionsMenu is handled exactly like the back
                // key.
                super.onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onGetVoteResult(boolean success, String reportName, String voterName) {
        String message;
        int colorId;
        if (success){
            // Report names over 100 characters are cut to their first 100 plus an ellipsis, so 150
            // characters become 101; a name of exactly 100 stays whole.
            String shortReport = reportName.length() > 100 ? String.format("%s…", reportName.substring(0, 100)) : reportName;
            // Three lines joined with the platform line separator: the fixed caption, the report
            // name, then the voter.
            message = String.format("%s%n%s%n%s",
                    getString(R.string.bulletin_processed_vote_given_for),
                    shortReport,
                    voterName);
            colorId = com.it.core.R.color.green;
        } else {
            message = getString(R.string.failed_to_process_bulletin);
            colorId = com.it.core.R.color.red_pale;
        }
        mResultTextView.setText(message);
        mResultTextView.setTextColor(getResources().getColor(colorId));
        // Cleared after both success and failure, so each result starts from an empty field.
        mBarcodeEditText.setText("");
    }
}
