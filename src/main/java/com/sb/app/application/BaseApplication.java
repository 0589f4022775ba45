package com.sb.app.application;

import android.annotation.SuppressLint;
import android.content.Context;

import com.google.firebase.FirebaseApp;

import app.service.BaseApplication2;

/**
 * The app's Application: keeps the one application Context that the code reads under the names
 * appContext, context, instance and l; it opens the app's preferences store and starts Firebase
 * before any screen runs.
 */
public class BaseApplication extends BaseApplication2 {
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;
    @SuppressLint("StaticFieldLeak")
    public static Context context;
    @SuppressLint("StaticFieldLeak")
    public static Context instance;
    @SuppressLint("StaticFieldLeak")
    public static Context l;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        context = appContext;
        instance = appContext;
        l = appContext;
        new AppPreferences(appContext);
        FirebaseApp.initializeApp(appContext);
    }
}
