/*
 * Abstract Application base whose onCreate adds nothing beyond the framework's own.
 */
package app.service;

import android.app.Application;

public abstract class BaseApplication2 extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
