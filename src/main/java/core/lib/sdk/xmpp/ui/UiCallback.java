package core.lib.sdk.xmpp.ui;

import android.app.PendingIntent;

/**
 * the outcome of a service action started by a screen
 */
public interface UiCallback<T> {
    void onSuccess(T object);

    void onError(int errorCode, T object);

    void onUserInputRequired(PendingIntent pi, T object);
}
