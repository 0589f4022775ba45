/*
 * Shows the first-use agreement screen: a line of text with two tappable phrases that open the
 * license agreement and privacy statement screens, and a button that records acceptance and moves
 * on. onCreate builds that text by appending plain and spanned pieces in reading order, and the
 * back button sends the user to the home screen instead of leaving this one. Accepting stores the
 * preference before starting the next screen and finishing this one.
 */
package com.sb.app.settings;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.config.AppConstants;
import app.image.AppUtils;

import com.honeywell.aero.godirectvoice.R;
import com.sb.app.application.AppPreferences;
import com.sb.app.application.autodiscovery.RouterExtensionDiscoveryActivity;
import com.sb.app.profile.SignInActivity;

public class EULAPrivacyActivity extends AppCompatActivity {

    TextView agreementText;
    Button agreeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setSecureFlag(this);
        setContentView(R.layout.activity_eula_privacy);

        agreementText = findViewById(R.id.eula_agreement);
        agreeButton = findViewById(R.id.button_agree_and_continue);
        agreeButton.setTypeface(Typeface.DEFAULT_BOLD);
        SpannableStringBuilder builder = new SpannableStringBuilder();

        String welcome = "By using this application you agree to the\n\n";

        SpannableString licence = new SpannableString("License Agreement");
        SpannableString ampersand = new SpannableString(" & ");
        SpannableString dot = new SpannableString(".");
        SpannableString statement = new SpannableString("Privacy Policy");


        // opens the license agreement screen
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(EULAPrivacyActivity.this, LicenseAgreementActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        };

        // The span covers the whole phrase, and EXCLUSIVE_EXCLUSIVE keeps it from spreading onto
        // text appended beside it, such as the ampersand.
        licence.setSpan(clickableSpan, 0, licence.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The color span sits alongside the clickable span so the phrase is drawn in black.
        licence.setSpan(new ForegroundColorSpan(Color.BLACK), 0, licence.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.append(welcome);
        builder.append(licence);
        builder.append(ampersand);

        // opens the privacy statement screen
        clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(EULAPrivacyActivity.this, PrivacyStatementActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        };

        statement.setSpan(clickableSpan, 0, statement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        statement.setSpan(new ForegroundColorSpan(Color.BLACK), 0, statement.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.append(statement);
        builder.append(dot);

        // Without LinkMovementMethod, taps on the text would not reach the ClickableSpan handlers.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(builder);
        agreementText.setTypeface(Typeface.DEFAULT);

        agreeButton.setOnClickListener(agreeClickListener);
    }

    /*
     * sends the user to the home screen instead of going back
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so this activity is not finished and the user can't
        // go back past the agreement to an earlier screen.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /***************************************************************
     * 
     *         
     *              OnClick Handlers
     * 
     *              
     **************************************************************/

    View.OnClickListener agreeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            /** store setting **/
            AppPreferences.setEulaPrivacyLearned(true);
            // The acceptance is stored first so it persists even though this screen finishes
            // below.
            Intent intent;
            // AppConstants.FLAG_ENABLED picks the next screen: router extension discovery when true,
            // sign-in otherwise.
            if(AppConstants.FLAG_ENABLED==true){
                intent=new Intent(getApplicationContext(), RouterExtensionDiscoveryActivity.class);
            }
            else{
                intent=new Intent(getApplicationContext(), SignInActivity.class);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            // Finishing drops the agreement screen from the back stack, so back from the next
            // screen won't return to it.
            finish();
        }
    };
}
