/*
 * Lists the handed title and item names, then on the io scheduler stops background processes and
 * hands the stopped count to completeCleaning on the main thread. The listed items are only shown:
 * what gets stopped is the app list cached in PrefUtils, read by RAMBooster, not these items.
 */
package com.evvonex.gamingtools.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.evvonex.gamingtools.AppData;
import com.evvonex.gamingtools.CompleteObj;
import com.evvonex.gamingtools.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Boost run. It shows the handed title and items, boosts and hands the result on.
 */
public class Step2Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);

        final CompleteObj step2Data = (CompleteObj) getIntent().getSerializableExtra("STEP2_DATA_KEY");
        TextView titleText = findViewById(R.id.titleText);
        TextView contentText = findViewById(R.id.contentText);
        titleText.setText(step2Data.getTitle());
        for (AppData appData : step2Data.getProcessData()) {
            // Every name is followed by a newline, the last one included.
            contentText.append(appData.getAppName() + "\n");
        }

        Disposable boostDisposable = Observable.just(true)
                .subscribeOn(Schedulers.io())
                .map(new Function<Boolean, Integer>() {
                    @Override
                    public Integer apply(Boolean aBoolean) {
                        // The count skips this app: three cached packages including this one give
                        // 2.
                        return ramBooster.boost();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer stopped) {
                        // The run's own title is reused as the result title, with the count in the
                        // content line.
                        completeCleaning(step2Data.getTitle(), getString(R.string.apps_stopped, stopped));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // An error is only logged; no result screen opens and this screen stays.
                        Timber.e(throwable.getLocalizedMessage());
                    }
                });

        compositeDisposable.add(boostDisposable);
    }
}
