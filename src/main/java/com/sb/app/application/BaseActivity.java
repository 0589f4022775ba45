/*
 * Base for the app's activities. onCreate sets the secure flag, stores a FirebaseAnalytics
 * instance in the shared AppRuntime.analytics field, sets a fixed user id for analytics and
 * Crashlytics, and then inflates the layout that the subclass returns from getLayoutResId.
 */
package com.sb.app.application;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.image.AppUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public abstract class BaseActivity extends AppCompatActivity {

    public abstract int getLayoutResId();

    View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setSecureFlag(this);
        // Obtain the FirebaseAnalytics instance.
        AppRuntime.analytics = FirebaseAnalytics.getInstance(getApplicationContext());

        AppRuntime.analytics.setUserId("Customer");

        FirebaseCrashlytics.getInstance().setUserId("Customer");
        setContentView(getLayoutResId());

    }
}
