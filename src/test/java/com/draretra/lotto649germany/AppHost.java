package com.draretra.lotto649germany;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.google.firebase.FirebaseApp;

/**
 * The host's part of a start, which a device's content providers do and Robolectric does not:
 * FirebaseApp and WorkManager initialisation.
 */
public final class AppHost {

    private AppHost() {
    }

    public static void prepare(Context context) {
        FirebaseApp.initializeApp(context);
        WorkManagerTestInitHelper.initializeTestWorkManager(context,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
    }
}
