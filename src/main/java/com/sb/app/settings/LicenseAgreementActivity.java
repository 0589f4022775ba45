/*
 * Shows the licence agreement in a WebView loaded from a URL kept as a string resource, under a
 * toolbar whose up arrow closes the screen.
 */
package com.sb.app.settings;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.image.AppUtils;

import com.honeywell.aero.godirectvoice.R;

/**
 * Shows the licence agreement page, as PrivacyStatementActivity shows the privacy statement.
 */
public class LicenseAgreementActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, so the window is set up before any content is shown.
        AppUtils.setSecureFlag(this);
        setContentView(R.layout.activity_license_agreement);

        Toolbar toolbar = findViewById(R.id.license_tool_bar);
        toolbar.setTitle(R.string.title_activity_license_agreement);
        toolbar.setTitleTextAppearance(this, R.style.ToolBarBoldTextAppearance);
        setSupportActionBar(toolbar);
        // setSupportActionBar on the line before makes getSupportActionBar return the toolbar
        // here, so the call can't hit null.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        WebView webView = findViewById(R.id.wv_license);
        // The page address comes from resources, so it can change without changing this code.
        webView.loadUrl(getString(R.string.license_agreement_html_path));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow only finishes the activity, returning to whichever screen opened it.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
