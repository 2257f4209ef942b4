/*
 * Home screen that shows the used share of internal storage and polls a ping time into the title
 * every two seconds while visible. It also routes each feature button to another screen. Four app
 * lists are built from string-array resources in onCreate and packed, with a title, into a
 * CompleteObj for Step2Activity. The scan and junk buttons first consult the base class cooldown
 * and jump straight to CompleteActivity when a cleaning happened under five minutes ago. The ping
 * subscription starts in onResume and is cleared in onPause through the shared
 * CompositeDisposable.
 */
package com.evvonex.gamingtools.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.github.lzyzsd.circleprogress.ArcProgress;
import com.evvonex.gamingtools.AppData;
import com.evvonex.gamingtools.CompleteObj;
import com.evvonex.gamingtools.FileUtils;
import com.evvonex.gamingtools.R;
import com.evvonex.gamingtools.gfx.SelectResolutionActivity;
import com.stealthcopter.networktools.Ping;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private LottieAnimationView circleGrowAnim;
    private ArcProgress storageProgress;
    private Button scanBtn;
    private LinearLayout junkCleanerBtn;
    private LinearLayout batterySaverBtn;
    private LinearLayout memoryBoostBtn;
    private LinearLayout cpuCoolerBtn;
    private LinearLayout gfxToolBtn;
    private LinearLayout antivirusBtn;
    private LinearLayout gameBoostBtn;
    /**
     * Declared here as well as in BaseActivity; onCreate assigns this private field, not the
     * inherited one.
     */
    private View settingBtn;
    private TextView titleText;

    /**
     * Lists handed to Step2Activity inside a CompleteObj. The battery saver and CPU cooler buttons
     * both pass batteryProcessData.
     */
    private List<AppData> gameBoostProcessData = new ArrayList<>();
    private List<AppData> antivirusProcessData = new ArrayList<>();
    private List<AppData> batteryProcessData = new ArrayList<>();
    private List<AppData> internetProcessData = new ArrayList<>();

    /**
     * Created during construction with this activity, before onCreate runs; onCreate uses it for
     * the storage permission request.
     */
    final RxPermissions rxPermissions = new RxPermissions(this);

    /**
     * Rebuilds the four lists from string-array resources. Clearing first means a repeat call
     * replaces the entries instead of appending duplicates. Each resource entry becomes the second
     * AppData argument, the position SplashActivity fills with an app label, and the first
     * argument is left empty.
     */
    private void initProcessDataList() {

        gameBoostProcessData.clear();
        antivirusProcessData.clear();
        batteryProcessData.clear();
        internetProcessData.clear();

        List<String> gameBoostAppIdList = Arrays.asList(getResources().getStringArray(R.array.game_boost_array));
        List<String> antivirusAppIdList = Arrays.asList(getResources().getStringArray(R.array.antivirus_array));
        List<String> batteryProcessAppIdList = Arrays.asList(getResources().getStringArray(R.array.battery_array));
        List<String> internetBoostAppIdList = Arrays.asList(getResources().getStringArray(R.array.internet_boost_array));

        for (int i = 0; i < gameBoostAppIdList.size(); i++) {
            gameBoostProcessData.add(new AppData("", gameBoostAppIdList.get(i)));
        }

        for (int i = 0; i < antivirusAppIdList.size(); i++) {
            antivirusProcessData.add(new AppData("", antivirusAppIdList.get(i)));
        }

        for (int i = 0; i < batteryProcessAppIdList.size(); i++) {
            batteryProcessData.add(new AppData("", batteryProcessAppIdList.get(i)));
        }

        for (int i = 0; i < internetBoostAppIdList.size(); i++) {
            internetProcessData.add(new AppData("", internetBoostAppIdList.get(i)));
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        circleGrowAnim = findViewById(R.id.circleGrowAnim);
        storageProgress = findViewById(R.id.storageProgress);
        scanBtn = findViewById(R.id.scanBtn);
        junkCleanerBtn = findViewById(R.id.junkCleanerBtn);
        memoryBoostBtn = findViewById(R.id.memoryBoostBtn);
        gameBoostBtn = findViewById(R.id.gameBoostBtn);
        antivirusBtn = findViewById(R.id.antivirusBtn);
        batterySaverBtn = findViewById(R.id.batterySaverBtn);
        cpuCoolerBtn = findViewById(R.id.cpuCoolerBtn);
        settingBtn = findViewById(R.id.settingBtn);
        gfxToolBtn = findViewById(R.id.gfxToolBtn);
        titleText = findViewById(R.id.titleText);

        scanBtn.setOnClickListener(this);
        junkCleanerBtn.setOnClickListener(this);
        memoryBoostBtn.setOnClickListener(this);
        gameBoostBtn.setOnClickListener(this);
        antivirusBtn.setOnClickListener(this);
        batterySaverBtn.setOnClickListener(this);
        cpuCoolerBtn.setOnClickListener(this);
        settingBtn.setOnClickListener(this);
        gfxToolBtn.setOnClickListener(this);

        // Plays the grow animation at half its normal speed.
        circleGrowAnim.setSpeed(0.50f);

        long freeSpace = FileUtils.getAvailableInternalMemorySize();
        long totalSpace = FileUtils.getTotalInternalMemorySize();

        // Used storage in percent
        float percentValue = (float) (totalSpace - freeSpace) / totalSpace * 100;
        storageProgress.setProgress((int) percentValue);

        initProcessDataList();

        // Requests external storage read and write access at startup. Nothing else in this class
        // waits for the answer, so the screen behaves the same either way.
        rxPermissions
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isGranted) {
                        // The result is not used
                    }
                });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the timer that onPause clears.
        checkPing();
    }

    @Override
    protected void onPause() {
        compositeDisposable.clear();
        super.onPause();
    }

    /**
     * The interval first ticks after 2 seconds, so the title keeps its layout text until then.
     * Each tick pings with a 1000 ms timeout away from the main thread. observeOn then moves the
     * text update onto the main thread, where views may be touched.
     */
    private void checkPing() {

        Disposable timerDisposable = Observable.interval(2, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .map(new Function<Long, String>() {
                    @Override
                    public String apply(Long aLong) {
                        // Stays empty when the host lookup fails, so the title then shows the ping
                        // label with no time. A time of 23.456 formats as "23.46 ms".
                        String timeTaken = "";
                        try {
                            timeTaken = String.format("%.2f ms", Ping.onAddress("google.com").setTimeOutMillis(1000).doPing().getTimeTaken());
                        } catch (UnknownHostException e) {
                            e.printStackTrace();
                        }
                        return timeTaken;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String timeTaken) {
                        titleText.setText(getString(R.string.ping) + ": " + timeTaken);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Any error that reaches here ends the interval stream after logging.
                        // Polling resumes only when onResume calls checkPing again.
                        Timber.e(throwable.getLocalizedMessage());
                    }
                });

        // Registering the timer lets onPause's clear() stop it; otherwise pinging would continue
        // while the screen is hidden.
        compositeDisposable.add(timerDisposable);

    }

    @Override
    public void onClick(View view) {
        // The five process buttons each start Step2Activity with a CompleteObj under
        // STEP2_DATA_KEY. They differ only in the title and the list they pass.
        switch (view.getId()) {
            case R.id.junkCleanerBtn:
                junkClean();
                break;

            case R.id.gameBoostBtn:
                CompleteObj gameBoostData = new CompleteObj();
                gameBoostData.setTitle(getString(R.string.game_boost));
                gameBoostData.setProcessData(gameBoostProcessData);
                Intent gameBoostIntent = new Intent(this, Step2Activity.class);
                gameBoostIntent.putExtra("STEP2_DATA_KEY", gameBoostData);
                startActivity(gameBoostIntent);
                break;

            case R.id.memoryBoostBtn:
                // This button sends the internet boost title and list.
                CompleteObj internetBoostData = new CompleteObj();
                internetBoostData.setTitle(getString(R.string.internet_boost));
                internetBoostData.setProcessData(internetProcessData);
                Intent internetBoostIntent = new Intent(this, Step2Activity.class);
                internetBoostIntent.putExtra("STEP2_DATA_KEY", internetBoostData);
                startActivity(internetBoostIntent);
                break;

            case R.id.gfxToolBtn:
                Intent gfxToolIntent = new Intent(this, SelectResolutionActivity.class);
                startActivity(gfxToolIntent);
                break;

            case R.id.antivirusBtn:
                CompleteObj antivirusData = new CompleteObj();
                antivirusData.setTitle(getString(R.string.antivirus));
                antivirusData.setProcessData(antivirusProcessData);
                Intent antivirusIntent = new Intent(this, Step2Activity.class);
                antivirusIntent.putExtra("STEP2_DATA_KEY", antivirusData);
                startActivity(antivirusIntent);
                break;

            case R.id.batterySaverBtn:
                CompleteObj batteryData = new CompleteObj();
                batteryData.setTitle(getString(R.string.battery_saver));
                batteryData.setProcessData(batteryProcessData);
                Intent batteryIntent = new Intent(this, Step2Activity.class);
                batteryIntent.putExtra("STEP2_DATA_KEY", batteryData);
                startActivity(batteryIntent);
                break;

            case R.id.cpuCoolerBtn:
                CompleteObj coolerData = new CompleteObj();
                coolerData.setTitle(getString(R.string.cpu_cooler));
                // The cooler title is paired with the battery process list.
                coolerData.setProcessData(batteryProcessData);
                Intent coolerIntent = new Intent(this, Step2Activity.class);
                coolerIntent.putExtra("STEP2_DATA_KEY", coolerData);
                startActivity(coolerIntent);
                break;

            case R.id.settingBtn:
                Intent settingIntent = new Intent(this, SettingActivity.class);
                startActivity(settingIntent);
                break;

            case R.id.scanBtn:
                boost();
                break;

            default:
                break;
        }
    }

    /**
     * Within the five-minute cooldown it shows the result screen directly with the "good" text.
     * Unlike BaseActivity.completeCleaning, this path neither stores a new cleaning time nor
     * finishes MainActivity. Past the cooldown it starts the game boost flow in Step2Activity.
     */
    private void boost() {
        if (isCleaningTooFast()) {
            CompleteObj completeObj = new CompleteObj();
            completeObj.setTitle(getString(R.string.phone_cleaning));
            completeObj.setContent(getString(R.string.good));
            Intent completeIntent = new Intent(MainActivity.this, CompleteActivity.class);
            completeIntent.putExtra("PHONE_CLEANING_COMPLETE_DATA_KEY", completeObj);
            startActivity(completeIntent);
        } else {
            CompleteObj gameBoostData = new CompleteObj();
            gameBoostData.setTitle(getString(R.string.game_boost));
            gameBoostData.setProcessData(gameBoostProcessData);
            Intent intent = new Intent(MainActivity.this, Step2Activity.class);
            intent.putExtra("STEP2_DATA_KEY", gameBoostData);
            startActivity(intent);
        }
    }

    /**
     * Uses the same cooldown branch as boost, but past the cooldown it opens ScanActivity instead
     * of Step2Activity.
     */
    private void junkClean() {
        if (isCleaningTooFast()) {
            CompleteObj completeObj = new CompleteObj();
            completeObj.setTitle(getString(R.string.phone_cleaning));
            completeObj.setContent(getString(R.string.good));
            Intent completeIntent = new Intent(MainActivity.this, CompleteActivity.class);
            completeIntent.putExtra("PHONE_CLEANING_COMPLETE_DATA_KEY", completeObj);
            startActivity(completeIntent);
        } else {
            Intent intent = new Intent(MainActivity.this, ScanActivity.class);
            startActivity(intent);
        }
    }
}
