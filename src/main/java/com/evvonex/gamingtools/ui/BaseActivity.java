/*
 * Shared base for the app's screens. On creation it builds a RAM booster helper and the boost
 * option strings. It holds a CompositeDisposable that subclasses fill with Rx subscriptions, and
 * it clears that container on back press and on destroy. It also offers helpers built on values
 * kept through PrefUtils: a five-minute cooldown check based on the last cleaning time, a finish
 * step that records that time and moves to CompleteActivity, and a usage counter that opens a
 * rating dialog on every third call.
 */
package com.evvonex.gamingtools.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.evvonex.gamingtools.CompleteObj;
import com.evvonex.gamingtools.PrefUtils;
import com.evvonex.gamingtools.R;
import com.evvonex.gamingtools.RAMBooster;
import com.stepstone.apprating.AppRatingDialog;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Arrays;
import java.util.List;

public class BaseActivity extends AppCompatActivity {

    /**
     * Created in onCreate only when still null, so subclasses can use both fields after calling
     * super.onCreate.
     */
    protected RAMBooster ramBooster;
    protected List<String> boostOptions;

    protected View settingBtn;
    /**
     * Subclasses add their subscriptions here. clear() disposes them but leaves the container
     * usable, so MainActivity can add a fresh ping timer after each onPause.
     */
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ramBooster == null) ramBooster = new RAMBooster(getApplicationContext());
        if (boostOptions == null) boostOptions = Arrays.asList(getResources().getStringArray(R.array.boost_option_array));
    }

    @Override
    public void onBackPressed() {
        // Disposing before leaving stops pending results from firing after the user backs out,
        // such as SplashActivity's move to MainActivity.
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        super.onDestroy();
    }

    protected boolean isCleaningTooFast() {
        long lastCleaningTime = PrefUtils.with(this).getLastCleaningTime();
        // True when the last recorded cleaning is under 300000 ms (5 minutes) old. For example, a
        // cleaning 200000 ms ago gives true and one 400000 ms ago gives false.
        return (System.currentTimeMillis() - lastCleaningTime) < 5 * 60 * 1000;
    }

    /**
     * Ends a cleaning run: stores its time, opens the result screen and closes this one.
     */
    protected void completeCleaning(String title, String content) {
        PrefUtils.with(this).setLastCleaningTime(System.currentTimeMillis());
        CompleteObj completeObj = new CompleteObj();
        completeObj.setTitle(title);
        completeObj.setContent(content);
        Intent completeIntent = new Intent(this, CompleteActivity.class);
        completeIntent.putExtra("PHONE_CLEANING_COMPLETE_DATA_KEY", completeObj);
        startActivity(completeIntent);
        // Finishing after the start keeps this screen out of the back stack, so pressing back on
        // the result screen does not return here.
        finish();
    }

    protected void showDialog() {

        int countOfAppUsage = PrefUtils.with(this).getNumberOfUsage();

        // A negative count turns off both the dialog and the counter, because the method returns
        // before the increment.
        if (countOfAppUsage < 0) return;

        // Show the rating dialog on every third usage
        if (countOfAppUsage != 0 && countOfAppUsage % 3 == 0) {
            // The count is checked before it is incremented. A stored 3 shows the dialog and saves
            // 4, while a stored 0 is skipped because 0 % 3 is also 0.
            new AppRatingDialog.Builder()
                    .setPositiveButtonText(R.string.submit)
                    .setNegativeButtonText(android.R.string.cancel)
                    .setNeutralButtonText(R.string.later)
                    .setNoteDescriptions(Arrays.asList(getString(R.string.very_bad), getString(R.string.not_good), getString(R.string.quite_ok), getString(R.string.very_good), getString(R.string.excellent)))
                    .setDefaultRating(4)
                    .setTitle(R.string.did_you_like_the_app)
                    .setDescription(R.string.let_us_know_what_you_think)
                    .setCommentInputEnabled(true)
                    .setStarColor(R.color.rate_app_star_color)
                    .setNoteDescriptionTextColor(R.color.iconColor)
                    .setTitleTextColor(R.color.black)
                    .setDescriptionTextColor(R.color.iconColor)
                    .setCommentTextColor(R.color.rate_app_note_text_color)
                    .setCommentBackgroundColor(R.color.rate_app_comment_background_color)
                    .setWindowAnimation(R.style.MyDialogFadeAnimation)
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .create(this).show();
        }

        // Runs whether or not the dialog was shown, so the count rises by one on every call with a
        // non-negative value.
        PrefUtils.with(this).setNumberOfUsage(countOfAppUsage + 1);
    }

}
