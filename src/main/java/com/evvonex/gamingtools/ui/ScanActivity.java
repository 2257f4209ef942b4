/*
 * Runs one RxJava chain that hops between threads: the io scheduler walks the internal and
 * external cache folders, the main thread lists the found paths, the io scheduler deletes them and
 * adds up the bytes, and the main thread passes the total to completeCleaning. Any error in the
 * chain is only logged, so no result screen opens.
 */
package com.evvonex.gamingtools.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.widget.TextView;

import com.evvonex.gamingtools.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Junk scan: lists and deletes every file under the app's cache folders, then shows the size freed.
 */
public class ScanActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);

        TextView titleText = findViewById(R.id.titleText);
        final TextView contentText = findViewById(R.id.contentText);
        titleText.setText(getString(R.string.junk_cleaner));

        // Each observeOn moves only the steps after it, so both file steps stay off the main
        // thread while both screen updates run on it.
        Disposable scanDisposable = Observable.just(true)
                .subscribeOn(Schedulers.io())
                .map(new Function<Boolean, List<File>>() {
                    @Override
                    public List<File> apply(Boolean aBoolean) {
                        List<File> junkFiles = new ArrayList<>();
                        findFiles(getCacheDir(), junkFiles);
                        // getExternalCacheDir can be null when shared storage is unavailable;
                        // findFiles treats that as an empty folder.
                        findFiles(getExternalCacheDir(), junkFiles);
                        return junkFiles;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<List<File>>() {
                    @Override
                    public void accept(List<File> junkFiles) {
                        // File.toString gives the path, so the screen shows one path per line.
                        contentText.setText(TextUtils.join("\n", junkFiles));
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<List<File>, Long>() {
                    @Override
                    public Long apply(List<File> junkFiles) {
                        long freed = 0;
                        for (File file : junkFiles) {
                            // The size is read before deleting, as a deleted file reports length
                            // 0.
                            long size = file.length();
                            // Only files actually deleted count: with files of 1000 and 2000 bytes
                            // where the second delete fails, 1000 is reported.
                            if (file.delete()) freed += size;
                        }
                        return freed;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long freed) {
                        completeCleaning(getString(R.string.phone_cleaning), getString(R.string.freed, Formatter.formatFileSize(ScanActivity.this, freed)));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Timber.e(throwable.getLocalizedMessage());
                    }
                });

        // The subscription is kept in the inherited compositeDisposable; disposing that cancels
        // any step not yet run.
        compositeDisposable.add(scanDisposable);
    }

    /**
     * Adds the files under the folder, at any depth. A missing folder adds none.
     */
    private void findFiles(File folder, List<File> files) {
        File[] children = folder == null ? null : folder.listFiles();
        // listFiles gives null for a path that is not a folder or cannot be read.
        if (children == null) return;
        for (File child : children) {
            // Folders are searched but never added, so emptied folders remain after cleaning.
            if (child.isDirectory()) findFiles(child, files);
            else files.add(child);
        }
    }
}
