/*
 * Reads the CompleteObj extra, fills the shared task layout's title and content, then calls the
 * inherited showDialog.
 */
package com.evvonex.gamingtools.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.evvonex.gamingtools.CompleteObj;
import com.evvonex.gamingtools.R;

/**
 * Result screen: the handed title and content, and the rating dialog on every third usage.
 */
public class CompleteActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);

        // The extra is required: without it getSerializableExtra gives null and getTitle throws.
        CompleteObj completeObj = (CompleteObj) getIntent().getSerializableExtra("PHONE_CLEANING_COMPLETE_DATA_KEY");
        TextView titleText = findViewById(R.id.titleText);
        TextView contentText = findViewById(R.id.contentText);
        titleText.setText(completeObj.getTitle());
        contentText.setText(completeObj.getContent());

        showDialog();
    }
}
