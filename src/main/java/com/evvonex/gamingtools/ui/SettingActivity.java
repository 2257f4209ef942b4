/*
 * Settings screen that mirrors five boolean preferences in checkboxes and writes each change
 * straight back through PrefUtils, with no separate save step. onCreate loads the stored values
 * into the boxes before attaching listeners. The click handler covers the back arrow and the
 * privacy policy row.
 */
package com.evvonex.gamingtools.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.evvonex.gamingtools.PrefUtils;
import com.evvonex.gamingtools.R;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backBtn;
    private TextView actionBarTitle;
    private AppCompatCheckBox cleaningScheduleCheckBox;
    private AppCompatCheckBox ramBoostCheckBox;
    private AppCompatCheckBox autoBoostCheckBox;
    private AppCompatCheckBox fpsOverlayCheckBox;
    private AppCompatCheckBox pingBoostCheckBox;
    private View privacyPolicyContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        actionBarTitle = findViewById(R.id.actionBarTitle);
        backBtn = findViewById(R.id.backBtn);
        cleaningScheduleCheckBox = findViewById(R.id.cleaningScheduleCheckBox);
        ramBoostCheckBox = findViewById(R.id.ramBoostCheckBox);
        autoBoostCheckBox = findViewById(R.id.autoBoostCheckBox);
        fpsOverlayCheckBox = findViewById(R.id.fpsOverlayCheckBox);
        privacyPolicyContainer = findViewById(R.id.privacyPolicyContainer);
        pingBoostCheckBox = findViewById(R.id.pingBoostCheckBox);

        backBtn.setOnClickListener(this);
        privacyPolicyContainer.setOnClickListener(this);

        actionBarTitle.setText(getString(R.string.setting));

        // Values are read and applied with setChecked before any listener exists, so filling the
        // boxes does not write back to PrefUtils. Attaching the listeners first would store each
        // value again on every load.
        boolean ramBoost = PrefUtils.with(this).getRamBoost();
        boolean cleaningSchedule = PrefUtils.with(this).getCleaningSchedule();
        boolean autoBoost = PrefUtils.with(this).getAutoBoost();
        boolean fpsOverlay = PrefUtils.with(this).getFPSOverlayOn();
        boolean pingBoost = PrefUtils.with(this).getPingBoost();


        ramBoostCheckBox.setChecked(ramBoost);
        cleaningScheduleCheckBox.setChecked(cleaningSchedule);
        autoBoostCheckBox.setChecked(autoBoost);
        fpsOverlayCheckBox.setChecked(fpsOverlay);
        pingBoostCheckBox.setChecked(pingBoost);

        // Each listener stores the new state the moment its box is toggled, so the change is kept
        // however the user leaves the screen.
        cleaningScheduleCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                PrefUtils.with(SettingActivity.this).setCleaningSchedule(b);
            }
        });

        ramBoostCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                PrefUtils.with(SettingActivity.this).setRamBoost(b);
            }
        });

        autoBoostCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                PrefUtils.with(SettingActivity.this).setAutoBoost(b);
            }
        });

        fpsOverlayCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefUtils.with(SettingActivity.this).setFPSOverlayOn(isChecked);
            }
        });

        pingBoostCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefUtils.with(SettingActivity.this).setPingBoost(isChecked);
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Only the back arrow and the privacy row register this listener, and no other id has a
        // case in the switch.
        switch (view.getId()) {
            case R.id.backBtn:
                // Going through onBackPressed runs BaseActivity's disposal of pending
                // subscriptions, the same as the system back button.
                onBackPressed();
                break;

            case R.id.privacyPolicyContainer:
                // Opens the policy address with ACTION_VIEW, so the system picks an app that can
                // show the link.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/privacy"));
                startActivity(browserIntent);
                break;
        }
    }

}
