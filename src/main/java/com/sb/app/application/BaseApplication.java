package com.sb.app.application;

import android.annotation.SuppressLint;
import android.content.Context;

import app.service.BaseApplication2;

/**
 * The app's Application: keeps the one application Context that the code reads under the names
 * appContext, context, instance and l.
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
    }
}
