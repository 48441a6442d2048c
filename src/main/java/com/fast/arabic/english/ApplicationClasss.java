/*
 * Application subclass that installs multidex support when the base context is attached, then
 * passes itself to MessagingService's initializer once the application is created.
 */
package com.fast.arabic.english;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.notifications.firebase.services.MessagingService;

public final class ApplicationClasss extends MultiDexApplication {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();


        MessagingService.Companion.initialize(this);
    }
}
