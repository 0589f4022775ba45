/*
 * Shows one profile's dial plans in a DialPlanListFragment and writes that fragment's delete and
 * reorder callbacks back to the database through dialPlanDAOManager. onCreate takes the profile id
 * from saved state first and from the launching intent second, loads that profile's plans, and
 * places a new list fragment in the content container. After deletions, or when a returning screen
 * reports result code 200, the plans are read again from the database and handed to the fragment
 * already on screen instead of replacing it.
 */
package com.sb.app.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.service.AppContextHolder;
import app.image.AppUtils;
import com.honeywell.aero.godirectvoice.R;
import com.sb.sdk.dbmanager.DialPlanDataModel;
import com.sb.sdk.profilemanager.DialPlan;

import java.util.ArrayList;

public class BaseDialPlanActivity extends AppCompatActivity implements DialPlanListFragment.DialPlanListener {

    private FragmentManager fragmentManager;
    /**
     * -1 means no profile is known yet, and reloads are skipped while it holds that value.
     */
    private int profileId = -1;
    private ArrayList<DialPlan> dialPlans;
    private Toolbar toolbar;

    /**
     * Turns each stored DialPlanDataModel row of the profile into a DialPlan, keeping the row id
     * so later deletes and updates can find it; a profile with no rows gives an empty list.
     */
    private ArrayList<DialPlan> loadDialPlans(int profileId)
    {
        ArrayList<DialPlan> dialPlans = new ArrayList<>();

        for(DialPlanDataModel dialPlan: AppContextHolder.getDatabaseInitiator().dialPlanDAOManager.getDialPlansByProfileId(profileId))
            dialPlans.add(new DialPlan(dialPlan.getId(), dialPlan.getName(), dialPlan.getMatch_number(), dialPlan.getRemove_prefix(), dialPlan.getAdd_prefix(), dialPlan.getPriority(), dialPlan.getProfile().getId()));

        return dialPlans;
    }

    @Override
    public void onDialPlansDeleted(ArrayList<DialPlan> dialPlans)
    {
        // Plans are deleted one at a time by id, then the whole list is read back so the fragment
        // shows what the database now holds.
        for(DialPlan dialPlan: dialPlans)
            AppContextHolder.getDatabaseInitiator().dialPlanDAOManager.deleteById(dialPlan.getId());

        reloadDialPlanFragment();
    }

    @Override
    public void onDialPlansReordered(ArrayList<DialPlan> dialPlans) {
        // Priorities are rewritten as 1-based positions in the new order: plans A, B, C dragged to
        // C, A, B give C 1, A 2 and B 3. Each row is fetched by id first, so its other columns
        // stay as stored. The fragment is not reloaded because it already shows this order.
        int count = 1;
        for (DialPlan dialPlan : dialPlans) {
            DialPlanDataModel model = AppContextHolder.getDatabaseInitiator().dialPlanDAOManager.getDialPlan(dialPlan.getId());
            model.setPriority(count);
            AppContextHolder.getDatabaseInitiator().dialPlanDAOManager.update(model);
            count++;
        }
    }

    private void reloadDialPlanFragment()
    {
        // Refreshes only when the fragment in the container is a DialPlanListFragment and a
        // profile id is known; otherwise nothing changes.
        Fragment fragment = fragmentManager.findFragmentById(R.id.dial_plan_content_container);
        if(fragment instanceof DialPlanListFragment) {
            if(profileId != -1)
            {
                dialPlans = loadDialPlans(profileId);
                ((DialPlanListFragment)fragment).setDialPlans(dialPlans);
            }
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // DialPlanDetailActivity sets result 200 only after a valid save, so the list is read
        // again only when a plan was created or changed.
        if(requestCode == 100 && resultCode == 200)
            reloadDialPlanFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.setSecureFlag(this);

        setContentView(R.layout.activity_base_dial_plan);

        setupToolbar();

        this.fragmentManager = getSupportFragmentManager();

        // A saved id wins over the intent extra, which is read only while the id is still -1.
        if(savedInstanceState != null)
        {
            profileId = savedInstanceState.getInt("profileId", -1);
            dialPlans = loadDialPlans(profileId);
        }

        if(profileId == -1)
            if(getIntent().hasExtra("profileId"))
            {
                profileId = getIntent().getIntExtra("profileId", -1);
                if(profileId != -1)
                    dialPlans = loadDialPlans(profileId);
            }

        FragmentTransaction ft = fragmentManager.beginTransaction();

        // The fragment gets the plans loaded above, which stay null when no profile id was found.
        DialPlanListFragment dialPlanListFragment = DialPlanListFragment.newInstance(this.profileId, this.dialPlans);
        ft.replace(R.id.dial_plan_content_container, dialPlanListFragment);
        ft.commit();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The toolbar's home button just closes this screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupToolbar()
    {
        this.toolbar = findViewById(R.id.dial_plan_tool_bar);
        toolbar.setTitle(R.string.title_dial_plan);
        toolbar.setTitleTextAppearance(this, R.style.ToolBarBoldTextAppearance);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
