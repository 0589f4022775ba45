/*
 * Shows the privacy policy in a WebView loaded from a fixed web address, and answers the toolbar
 * home button by running the normal back behaviour.
 */
package com.sb.app.settings;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import app.image.AppUtils;

import com.honeywell.aero.godirectvoice.R;

public class PrivacyPolicy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setSecureFlag(this);
        setContentView(R.layout.activity_privacy_policy);
        WebView browser=findViewById(R.id.webview);
        String url="https://vendor.example/privacy/";
        browser.loadUrl(url);

        // action bar setup
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("Privacy Policy");

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // android.R.id.home is the toolbar's up button; any other item falls through to the
        // superclass.
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
