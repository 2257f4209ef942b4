/*
 * Startup screen that builds the list of user-installed apps away from the main thread, stores it
 * through PrefUtils, and then replaces itself with MainActivity. The move to MainActivity happens
 * on the main thread, either after the list is saved or, if the work fails, after the error is
 * logged.
 */
package com.evvonex.gamingtools.ui;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.evvonex.gamingtools.AppData;
import com.evvonex.gamingtools.PrefUtils;
import com.evvonex.gamingtools.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        updateAppNameList();
    }

    private void updateAppNameList() {

        // Observable.just emits on the thread that subscribes, so subscribeOn(Schedulers.io())
        // moves the package scan and the save off the main thread.
        Disposable appListDisposable = Observable.just(true)
                .subscribeOn(Schedulers.io())
                .map(new Function<Boolean, List<AppData>>() {
                    @Override
                    public List<AppData> apply(Boolean aBoolean) {
                        List<AppData> appNameList = new ArrayList<>();
                        final PackageManager pm = getPackageManager();
                        List<ApplicationInfo> packages = pm.getInstalledApplications(0);
                        for (ApplicationInfo packageInfo : packages) {
                            // A bitwise test: any app whose flags include the FLAG_SYSTEM bit
                            // gives a nonzero result and is skipped.
                            if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                                String appName = pm.getApplicationLabel(packageInfo).toString();
                                String packageName = packageInfo.packageName;
                                // The package name goes first and the visible label second.
                                AppData process = new AppData(packageName, appName);
                                appNameList.add(process);
                            }
                        }
                        // Saving happens before the return, so the list is already stored when
                        // MainActivity starts.
                        PrefUtils.with(SplashActivity.this).saveAppNameList(appNameList);
                        return appNameList;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<AppData>>() {
                    @Override
                    public void accept(List<AppData> appNameList) {
                        Intent mainActivityIntent = new Intent(SplashActivity.this, MainActivity.class);
                        startActivity(mainActivityIntent);
                        SplashActivity.this.finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // On failure the error is logged and MainActivity still opens.
                        Timber.e(throwable.getLocalizedMessage());
                        startActivity(new Intent(SplashActivity.this, MainActivity.class));
                        finish();
                    }
                });

        // Added to the shared container so that backing out of this screen clears the work and
        // MainActivity is not opened.
        compositeDisposable.add(appListDisposable);
    }
}
