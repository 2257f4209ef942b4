/*
 * Drives the app's activities under Robolectric: each test builds screens, clicks their views and
 * checks the intents they start, the preferences they save and the shadows of system services.
 * setUp reroutes RxJava so subscribeOn(io) work finishes inside the call that starts it while
 * interval timers wait on a TestScheduler moved by hand, and tearDown puts the defaults back for
 * other test classes. The helpers below pop the next started intent, check its target and unpack
 * the CompleteObj extras that screens hand on.
 */
package com.evvonex.gamingtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.os.Looper;
import android.text.format.Formatter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.evvonex.gamingtools.gfx.SelectResolutionActivity;
import com.evvonex.gamingtools.ui.CompleteActivity;
import com.evvonex.gamingtools.ui.MainActivity;
import com.evvonex.gamingtools.ui.ScanActivity;
import com.evvonex.gamingtools.ui.SettingActivity;
import com.evvonex.gamingtools.ui.Step2Activity;
import com.github.lzyzsd.circleprogress.ArcProgress;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowStatFs;

/** Rx io work runs in place, timers on a test clock. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * The application context the activities share, so preferences written here are the ones the
     * screens read.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() {
        // Trampoline runs io work on the calling thread; steps observed on the main thread still
        // wait in the looper until idle runs them.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Timers on the computation scheduler fire only when clock.advanceTimeBy moves this clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MainActivity main() {
        // setup takes the activity through create, start and resume.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Intent started(Activity activity, Class<?> expected) {
        // Pops the next started intent, so each call consumes one and two clicks need two calls;
        // with none started getNextStartedActivity gives null and the test fails here.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static CompleteObj result(Activity activity) {
        // Same key the screens use to hand the result to CompleteActivity.
        return (CompleteObj) started(activity, CompleteActivity.class).getSerializableExtra("PHONE_CLEANING_COMPLETE_DATA_KEY");
    }

    private static String shown(CompleteObj result) {
        // Joined as "Title: Content", the form the assertions compare, such as "Phone cleaning:
        // Good".
        return result.getTitle() + ": " + result.getContent();
    }

    private static CompleteObj step2(Activity activity) {
        return (CompleteObj) started(activity, Step2Activity.class).getSerializableExtra("STEP2_DATA_KEY");
    }

    /** The start: the manifest's launcher caches the apps without FLAG_SYSTEM, this one too. */
    @Test
    public void launch() throws Exception {
        ShadowPackageManager packages = shadowOf(context.getPackageManager());
        for (String app : new String[] {"com.example.one", "com.example.two", "com.example.system"}) packages.addPackage(app);
        // Marks one package as a system app so the splash must leave it out.
        packages.getInternalMutablePackageInfo("com.example.system").applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher activity is found through the manifest rather than named.
        Class<?> launcher = Class.forName(launch.getComponent().getClassName());

        Activity splash = Robolectric.buildActivity(launcher.asSubclass(Activity.class), launch).setup().get();
        idle();

        Set<String> cached = new HashSet<>();
        for (AppData app : PrefUtils.with(context).getAppNameList()) cached.add(app.getPackageName());
        // This app is expected in the list, since it carries no FLAG_SYSTEM.
        assertEquals(new HashSet<>(Arrays.asList(context.getPackageName(), "com.example.one", "com.example.two")), cached);
        started(splash, MainActivity.class);
        // The splash starts the home screen and finishes itself.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void homeShowsUsedStorageAndAsksForPermissions() {
        // 100 blocks with 25 available: 75 of 100 are used, so the arc shows 75.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 25, 25);

        MainActivity main = main();

        assertEquals(75, ((ArcProgress) main.findViewById(R.id.storageProgress)).getProgress());
        assertEquals(0.5f, ((LottieAnimationView) main.findViewById(R.id.circleGrowAnim)).getSpeed(), 0);
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions));
    }

    /** The test JVM's hosts file points google.com at 127.0.0.1. */
    @Test
    public void titleShowsPingEveryTwoSeconds() {
        // The first two-second tick comes while the screen is paused, and the title keeps its
        // plain text.
        var home = Robolectric.buildActivity(MainActivity.class).setup().pause();
        clock.advanceTimeBy(2, TimeUnit.SECONDS);
        idle();
        assertEquals("Ping", text(home.get(), R.id.titleText));

        home.resume();
        // After resuming, the next tick times a ping to the local address, so a short time is
        // shown.
        clock.advanceTimeBy(2, TimeUnit.SECONDS);
        idle();

        // The separator may be a dot or a comma, following the locale, with two decimals.
        assertTrue(text(home.get(), R.id.titleText).matches("Ping: \\d+[.,]\\d\\d ms"));
    }

    @Test
    public void boostTilesOpenTheRunWithTheirItems() {
        MainActivity main = main();
        // Each row: the tile, its expected title and its expected item array; the last two tiles
        // share one array.
        int[][] tiles = {{R.id.gameBoostBtn, R.string.game_boost, R.array.game_boost_array},
                {R.id.memoryBoostBtn, R.string.internet_boost, R.array.internet_boost_array},
                {R.id.antivirusBtn, R.string.antivirus, R.array.antivirus_array},
                {R.id.batterySaverBtn, R.string.battery_saver, R.array.battery_array},
                {R.id.cpuCoolerBtn, R.string.cpu_cooler, R.array.battery_array}};
        for (int[] tile : tiles) {
            main.findViewById(tile[0]).performClick();
            // step2 pops that click's intent, so the next loop reads the next tile's.
            CompleteObj data = step2(main);
            List<String> names = new ArrayList<>();
            for (AppData app : data.getProcessData()) names.add(app.getAppName());
            assertEquals(main.getString(tile[1]), data.getTitle());
            assertEquals(Arrays.asList(main.getResources().getStringArray(tile[2])), names);
        }
    }

    @Test
    public void boostRunStopsTheCachedAppsButThisOne() {
        // Three cached apps, this one among them, so two should be stopped.
        PrefUtils.with(context).saveAppNameList(Arrays.asList(new AppData("com.example.one", "One"),
                new AppData(context.getPackageName(), "This"), new AppData("com.example.two", "Two")));
        MainActivity main = main();
        main.findViewById(R.id.memoryBoostBtn).performClick();

        Activity run = Robolectric.buildActivity(Step2Activity.class, started(main, Step2Activity.class)).setup().get();
        // Runs the main-thread step that hands the count on.
        idle();

        assertEquals("Network connections\nDNS cache\n", text(run, R.id.contentText));
        // The shadow keeps only the latest killBackgroundProcesses argument.
        assertEquals("com.example.two", shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
        assertEquals("Internet boost: 2 apps stopped", shown(result(run)));
        // The run stores a cleaning time, read back here as above zero.
        assertTrue(PrefUtils.with(context).getLastCleaningTime() > 0);
        assertTrue(run.isFinishing());
    }

    @Test
    public void scanButtonKeepsFiveMinutesBetweenCleanings() {
        MainActivity main = main();
        PrefUtils.with(context).setLastCleaningTime(System.currentTimeMillis());
        // A cleaning just now falls inside the gap, so the result opens at once.
        main.findViewById(R.id.scanBtn).performClick();
        assertEquals("Phone cleaning: Good", shown(result(main)));

        // 301000 ms is five minutes and one second, just past the five-minute gap, so a Game boost
        // run starts instead of the result.
        PrefUtils.with(context).setLastCleaningTime(System.currentTimeMillis() - 301000);
        main.findViewById(R.id.scanBtn).performClick();
        assertEquals("Game boost", step2(main).getTitle());
    }

    @Test
    public void junkCleanerDeletesTheCacheFiles() throws Exception {
        File internal = new File(context.getCacheDir(), "junk");
        // The external file sits one folder down, so deletion must recurse; 1000 plus 2000 bytes
        // should report 3000 freed.
        File external = new File(context.getExternalCacheDir(), "folder/junk");
        external.getParentFile().mkdirs();
        Files.write(internal.toPath(), new byte[1000]);
        Files.write(external.toPath(), new byte[2000]);
        MainActivity main = main();
        main.findViewById(R.id.junkCleanerBtn).performClick();

        Activity scan = Robolectric.buildActivity(ScanActivity.class, started(main, ScanActivity.class)).setup().get();
        idle();

        // Both files are gone, so each delete succeeded and counted.
        assertFalse(internal.exists() || external.exists());
        assertEquals("Phone cleaning: " + Formatter.formatFileSize(context, 3000) + " freed", shown(result(scan)));
        // The cleaning time is stored, so the tile now opens the result at once.
        main.findViewById(R.id.junkCleanerBtn).performClick();
        assertEquals("Phone cleaning: Good", shown(result(main)));
    }

    @Test
    public void resultShowsRatingDialogOnEveryThirdUsage() {
        CompleteObj data = new CompleteObj();
        data.setTitle("Title");
        data.setContent("Content");
        Intent intent = new Intent(context, CompleteActivity.class).putExtra("PHONE_CLEANING_COMPLETE_DATA_KEY", data);
        // Four results in a row; the latest dialog is never cleared within a test, so the null
        // checks also show none appeared on the first three.
        for (int usage = 0; usage < 4; usage++) {
            Activity complete = Robolectric.buildActivity(CompleteActivity.class, intent).setup().get();
            assertEquals("Title", text(complete, R.id.titleText));
            assertEquals("Content", text(complete, R.id.contentText));
            assertEquals(usage == 3, ShadowAlertDialog.getLatestAlertDialog() != null);
        }
        // Each result screen counts one usage.
        assertEquals(4, PrefUtils.with(context).getNumberOfUsage());
    }

    @Test
    public void gfxToolKeepsTheChosenResolution() {
        MainActivity main = main();
        main.findViewById(R.id.gfxToolBtn).performClick();
        Intent gfx = started(main, SelectResolutionActivity.class);
        ListView list = Robolectric.buildActivity(SelectResolutionActivity.class, gfx).setup().get().findViewById(R.id.resolutionList);
        // Nothing is checked before a resolution has been saved.
        assertEquals(ListView.INVALID_POSITION, list.getCheckedItemPosition());

        shadowOf(list).performItemClick(1);

        // A fresh screen reads back the text saved by the click and checks row 1.
        list = Robolectric.buildActivity(SelectResolutionActivity.class, gfx).setup().get().findViewById(R.id.resolutionList);
        assertEquals(1, list.getCheckedItemPosition());
    }

    @Test
    public void settingsAreSavedAtOnceAndRestored() {
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        int[] boxes = {R.id.cleaningScheduleCheckBox, R.id.ramBoostCheckBox, R.id.autoBoostCheckBox,
                R.id.fpsOverlayCheckBox, R.id.pingBoostCheckBox};
        // Clicks ramBoost, pingBoost, then autoBoost twice, which turns it back off.
        for (int box : new int[] {boxes[1], boxes[4], boxes[2], boxes[2]}) setting.findViewById(box).performClick();
        // Leaving by back with no save step shows that each click was stored at once.
        setting.findViewById(R.id.backBtn).performClick();
        assertTrue(setting.isFinishing());

        setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        for (int i = 0; i < boxes.length; i++) {
            // Only ramBoost and pingBoost, indexes 1 and 4, come back checked.
            assertEquals(i == 1 || i == 4, ((CheckBox) setting.findViewById(boxes[i])).isChecked());
        }
        setting.findViewById(R.id.privacyPolicyContainer).performClick();
        // The privacy row leaves the app through a view intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(setting).getNextStartedActivity().getAction());
    }
}
