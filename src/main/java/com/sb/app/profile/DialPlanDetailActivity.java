/*
 * Edits one dial plan: its name, match number, prefix to remove and prefix to add. The intent
 * extras say whether the plan is new and carry the DialPlan to work on; for an existing plan the
 * fields and the toolbar title are filled from it. Saving from the menu copies the fields into
 * that same DialPlan object and validates it. A valid plan is then inserted as a new row for its
 * profile, or written over the stored row with the same id, after which the screen sets result
 * code 200 and closes; an invalid one leaves the screen open with a toast.
 */
package com.sb.app.profile;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.service.AppContextHolder;
import app.image.AppUtils;
import com.honeywell.aero.godirectvoice.R;
import com.sb.sdk.dbmanager.DialPlanDataModel;
import com.sb.sdk.dbmanager.ProfileDataModel;
import com.sb.sdk.profilemanager.DialPlan;

public class DialPlanDetailActivity extends AppCompatActivity {
    private Context context;
    private EditText nameInput;
    private EditText matchNumberInput;
    private EditText removePrefixInput;
    private EditText addPrefixInput;

    private Toolbar toolbar;
    /**
     * Read from the "new_dial_plan" extra, which defaults to false, so a missing flag is treated
     * as an edit.
     */
    private boolean isNewDialPlan;
    /**
     * Comes from the "dialplan_details_info" extra; saveDialPlan writes into it and createDialPlan
     * reads its profile id, so a new plan needs it too.
     */
    private DialPlan dialPlan;

    /**
     * The new plan goes after the profile's existing ones: its priority is the number of plans the
     * profile already has, so a profile holding 2 plans gives the new one priority 2.
     */
    private void createDialPlan(final DialPlan dialPlan)
    {
        AppUtils.logInfo("DialPlan", dialPlan.toString());
        ProfileDataModel profileDataModel = AppContextHolder.getDatabaseInitiator().profileDAOManager.getProfile(dialPlan.getProfileId());
        int priority = profileDataModel.getDialPlans().size();
        AppUtils.logInfo("DialPlan", "priority: " + priority);
        DialPlanDataModel dialPlanDataModel = new DialPlanDataModel(profileDataModel, dialPlan.getName(), dialPlan.getMatchNumber(), dialPlan.getRemovePrefix(), dialPlan.getAddPrefix(), priority);
        AppUtils.logInfo("DialPlan", "row:["+AppContextHolder.getDatabaseInitiator().dialPlanDAOManager.create(dialPlanDataModel)+"]-> "+ dialPlanDataModel);
    }

    /**
     * The name is checked before the match number, so only the first missing field is reported;
     * both prefixes may be empty.
     */
    private boolean isValidDialPlan(final DialPlan dialPlan)
    {
        String msg = "";

        if(TextUtils.isEmpty(dialPlan.getName()))
            msg = "Please enter name.";
        else if(TextUtils.isEmpty(dialPlan.getMatchNumber()))
            msg = "Please enter match number.";

        if(!TextUtils.isEmpty(msg))
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();

        return TextUtils.isEmpty(msg);
    }

    private void saveDialPlan()
    {
        // Only the name is trimmed, so a name of only spaces becomes empty and fails validation;
        // the number and prefix fields are stored exactly as typed.
        String name = nameInput.getText().toString().trim();
        String matchNumber = matchNumberInput.getText().toString();
        String removedPrefix = removePrefixInput.getText().toString();
        String addPrefix = addPrefixInput.getText().toString();

        this.dialPlan.setName(name);
        this.dialPlan.setMatchNumber(matchNumber);
        this.dialPlan.setRemovePrefix(removedPrefix);
        this.dialPlan.setAddPrefix(addPrefix);

        // The DialPlan object has already been changed at this point, even when validation fails
        // and nothing is stored.
        if(!isValidDialPlan(dialPlan))
            return;
        if(isNewDialPlan) {
            createDialPlan(dialPlan);
        }else {
            updateDialPlan(dialPlan);
        }

        // 200 is the code the dial plan list screen checks before reading its plans again.
        setResult(200);
        finish();
    }

    private void updateDialPlan(final DialPlan dialPlan)
    {
        // Loads the stored row by id and overwrites only the four edited fields, so its priority
        // and profile link stay as they were.
        DialPlanDataModel dialPlanDataModel = AppContextHolder.getDatabaseInitiator().dialPlanDAOManager.getDialPlan(dialPlan.getId());
        dialPlanDataModel.setName(dialPlan.getName());
        dialPlanDataModel.setMatch_number(dialPlan.getMatchNumber());
        dialPlanDataModel.setRemove_prefix(dialPlan.getRemovePrefix());
        dialPlanDataModel.setAdd_prefix(dialPlan.getAddPrefix());
        AppContextHolder.getDatabaseInitiator().dialPlanDAOManager.update(dialPlanDataModel);
    }

    private void initFromBundle(Bundle bundle) {

        //Initialise toolbar
        toolbar = findViewById(R.id.dial_plan_details_tool_bar);

        // With no extras at all the toolbar gets no title and isNewDialPlan stays false.
        if (bundle != null) {

            this.isNewDialPlan = bundle.getBoolean("new_dial_plan");

            dialPlan = bundle.getParcelable("dialplan_details_info");

            // An edit flag without a plan takes the new-plan branch, showing the new-plan title
            // and empty fields.
            if (!isNewDialPlan && dialPlan != null) {
                toolbar.setTitle(dialPlan.getName());

                nameInput.setText(dialPlan.getName());
                matchNumberInput.setText(dialPlan.getMatchNumber());
                removePrefixInput.setText(dialPlan.getRemovePrefix());
                addPrefixInput.setText(dialPlan.getAddPrefix());

            } else {
                toolbar.setTitle(getString(R.string.new_dialplan_toolbar_title));
            }
        }
        toolbar.setTitleTextAppearance(this, R.style.ToolBarBoldTextAppearance);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.setSecureFlag(this);

        setContentView(R.layout.activity_dial_plan_save);

        context = this;

        nameInput = findViewById(R.id.edit_text_dialplan_name);
        matchNumberInput = findViewById(R.id.edit_text_match_number);
        removePrefixInput = findViewById(R.id.edit_text_remove_pref);
        addPrefixInput = findViewById(R.id.edit_text_add_prefix);

        Bundle bundle = getIntent().getExtras();
        initFromBundle(bundle);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_dialplan_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        int itemId = item.getItemId();
        // Save closes the screen only when validation passes; home always closes it without
        // setting a result.
        if (itemId == R.id.menu_save_settings) {
            saveDialPlan();
            return true;
        }
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
