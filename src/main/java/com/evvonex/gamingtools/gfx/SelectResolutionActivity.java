/*
 * Shows the resolution strings from a resource array as single-choice rows, checks the row whose
 * text matches the saved value and saves a row's text on each tap. Because the text, not the
 * position, is stored, a saved value missing from the array leaves every row unchecked.
 */
package com.evvonex.gamingtools.gfx;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evvonex.gamingtools.PrefUtils;
import com.evvonex.gamingtools.R;
import com.evvonex.gamingtools.ui.BaseActivity;

import java.util.Arrays;
import java.util.List;

/**
 * GFX tool. The user picks one resolution from the list; the choice is kept and shown chosen when
 * the screen opens again.
 */
public class SelectResolutionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_resolution);

        TextView actionBarTitle = findViewById(R.id.actionBarTitle);
        actionBarTitle.setText(getString(R.string.gfx_tool));
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar's back button behaves like the system back key.
                onBackPressed();
            }
        });

        final List<String> resolutions = Arrays.asList(getResources().getStringArray(R.array.resolution_array));
        ListView resolutionList = findViewById(R.id.resolutionList);
        resolutionList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, resolutions));

        // None is checked before the first choice.
        int chosen = resolutions.indexOf(PrefUtils.with(this).getResolution());
        // indexOf gives -1 both for the null of a first visit and for a saved text no longer in
        // the array.
        if (chosen >= 0) resolutionList.setItemChecked(chosen, true);

        resolutionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list the adapter shows, so the stored text is the
                // tapped row's.
                PrefUtils.with(SelectResolutionActivity.this).setResolution(resolutions.get(position));
            }
        });
    }
}
