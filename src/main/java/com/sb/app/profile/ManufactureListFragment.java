/*
 * Fragment that lets the user pick a manufacturer from a spinner. When the view is created, it
 * posts a task that loads the "profiles.txt" asset through AppUtils.loadAssetDecrypted, parses it
 * with JsonUtils into ProfileGroup entries and fills the spinner. Picks go through
 * ManufacturerSpinnerListener, which stores them in selectedManufacturer and passes them to the
 * host when it is a ProfileDetailsActivity. The Handler built in onCreate must exist before
 * onCreateView runs the load.
 */
package com.sb.app.profile;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.image.AppUtils;
import app.image.JsonUtils;

import com.honeywell.aero.godirectvoice.R;
import com.sb.app.application.widget.CustomSpinner;
import com.sb.app.profile.manufacturer.ProfileGroup;

import java.util.Arrays;
import java.util.List;

public class ManufactureListFragment extends Fragment {

    private Context context;
    private List<ProfileGroup> manufacturers;
    /**
     * Package-visible so ManufacturerSpinnerListener can store the current pick here.
     */
    ProfileGroup selectedManufacturer;
    private Button doneButton;
    ProfileDetailsActivity activity;
    private Handler handler = null;

    public ManufactureListFragment() {
    }

    public static ManufactureListFragment newInstance() {
        ManufactureListFragment fragment = new ManufactureListFragment();
        return fragment;
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        // The handler is bound to the looper of the thread running onCreate. On a thread without a
        // looper it stays null, and loadManufacturers would then fail when posting.
        Looper looper = Looper.myLooper();
        if (looper != null) {
            handler = new Handler(looper);
        }

        // Stays null when the host is another activity type. Picks are then only recorded in
        // selectedManufacturer.
        if(getActivity() instanceof ProfileDetailsActivity) {
            activity = (ProfileDetailsActivity) getActivity();
        }
    }

    /**
     * Reads the manufacturers from the "profiles.txt" asset on the handler's thread
     * and fills the manufacturer spinner of the given view.
     *
     * @param view Root view holding the spinner, also used as lock
     */
    private void loadManufacturers(final View view) {
        // The lock covers only posting the Runnable. The load itself runs later, when the looper
        // processes the message after onCreateView has returned.
        synchronized (view) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    String productGroupJson = AppUtils.loadAssetDecrypted(context, "profiles.txt");
                    // A null asset result or a parse exception leaves manufacturers as it was
                    // (null on the first load), and the spinner is left empty.
                    if (productGroupJson != null) {
                        try {
                            manufacturers = JsonUtils.fromJsonArray(productGroupJson, ProfileGroup[].class, "manufacturer");
                            AppUtils.logInfo("ManufactureList","list: "+ Arrays.asList(manufacturers));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    CustomSpinner spinner = view.findViewById(R.id.spinner_manufacturer);
                    if (manufacturers != null) {
                        spinner.setItems(manufacturers);
                        // The listener is attached only when there are items to pick from.
                        spinner.setItemSelectListener(new ManufacturerSpinnerListener(ManufactureListFragment.this));
                    }
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manufacture_list, container, false);
        TextView manufacturerLabel = view.findViewById(R.id.label_manufacturer_selection);
        manufacturerLabel.setTypeface(Typeface.DEFAULT_BOLD);

        loadManufacturers(view);

        doneButton = view.findViewById(R.id.button_profile_done);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
}
