/*
 * Shows the privacy statement in a WebView whose address comes from a string resource, under a
 * toolbar set up in setupToolbar. It also reads a bind_with_service flag, from the launch extras
 * on first creation or from saved state on recreation.
 */
package com.sb.app.settings;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.image.AppUtils;

import com.honeywell.aero.godirectvoice.R;

public class PrivacyStatementActivity extends AppCompatActivity {

    private WebView webView ;
    private boolean bindWithService;
    private Toolbar toolbar;

    private void setupToolbar() {

        toolbar = (Toolbar) findViewById(R.id.privacy_tool_bar);

        toolbar.setTitle(R.string.title_activity_privacy_statement);
        toolbar.setTitleTextAppearance(this, R.style.ToolBarBoldTextAppearance);

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.setSecureFlag(this);
        setContentView(R.layout.activity_privacy_statement);

        setupToolbar();


        webView = findViewById(R.id.wv_privacy);

        // The resource value is passed to loadUrl unchanged, so it must hold a full loadable
        // address.
        String privacyStatementHtmlPath = getString(R.string.privacy_statement_html_path);

        String htmlUrl = privacyStatementHtmlPath;

        webView.loadUrl(htmlUrl);


        // A missing extras bundle gives false, and getBoolean also returns false when the key is
        // absent; the About screen passes true.
        if(savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if(extras == null) {
                bindWithService = false;
            } else {
                bindWithService = extras.getBoolean("bind_with_service");
            }
        } else {
            bindWithService = (boolean) savedInstanceState.getBoolean("bind_with_service");
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home button finishes this screen directly, returning to whichever screen started it.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();
    }

}
