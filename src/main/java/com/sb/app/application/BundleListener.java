/*
 * Single-method interface through which an implementer receives a Bundle.
 */
package com.sb.app.application;

import android.os.Bundle;

public interface BundleListener {
    void onBundle(Bundle data);
}
