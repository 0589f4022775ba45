/*
 * Screen fragment that lists router profiles with their discovery state and offers a skip control.
 * newInstance packs the profiles into the arguments, onCreate unpacks them, and onCreateView binds
 * them to a RouterProfileAdapter. The hosting context must implement RouterDiscoveryListener,
 * which receives onSkip. After a skip, the fragment shows its progress bar and stops reacting to
 * refreshAdapter calls.
 */
package com.sb.app.application.autodiscovery;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.autodiscovery.RouterProfile;

import com.honeywell.aero.godirectvoice.R;

import java.util.ArrayList;
import java.util.List;

public class RouterDiscoveryFragment extends Fragment {

    private List<RouterProfile> routerProfiles;
    private RouterProfileAdapter adapter;
    private RouterDiscoveryListener listener;
    private ListView routerList;
    private TextView skipView;
    private ArrayList<String> enabledOfflineProfiles;
    /**
     * Set once the user taps skip and never cleared, so every later refreshAdapter call does
     * nothing.
     */
    private boolean skipped= false;
    private ProgressBar progressBar;

    public RouterDiscoveryFragment() {
    }


    public static RouterDiscoveryFragment newInstance(ArrayList<RouterProfile> routerProfiles) {

        RouterDiscoveryFragment fragment = new RouterDiscoveryFragment();
        Bundle args = new Bundle();
        // Stored under the key mRouterProfiles, which onCreate reads back.
        args.putParcelableArrayList("mRouterProfiles", routerProfiles);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            routerProfiles = getArguments().getParcelableArrayList("mRouterProfiles");
            enabledOfflineProfiles = getArguments().getStringArrayList("mEnabledOfflineProfile");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View routerView = inflater.inflate(R.layout.fragment_router_discovery, container, false);
        routerList = (ListView) routerView.findViewById(R.id.router_profile_list);
        skipView = (TextView) routerView.findViewById(R.id.skip);
        adapter = new RouterProfileAdapter(getContext(), routerProfiles);
        routerList.setAdapter(adapter);
        // Tapping skip does nothing once the fragment is detached, because onDetach clears the
        // listener.
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    progressBar.setVisibility(View.VISIBLE);
                    skipped = true;
                    listener.onSkip();
                }
            }
        });
        // showProgress and the skip handler both use this bar, so they need onCreateView to have
        // run first.
        progressBar= (ProgressBar) routerView.findViewById(R.id.progressBar);
        return routerView;
    }



    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener stops skip taps from reaching the old host after detach.
        listener = null;
    }

    /**
     * This method is called to show progress
     */
    protected void showProgress(){
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * This method is called to refresh adapter list
     */
    protected void refreshAdapter() {
        // Scrolls to the row the adapter last drew in the IN_PROGRESS state, which keeps the
        // active search visible.
        if(!skipped) {
            adapter.notifyDataSetChanged();
            routerList.smoothScrollToPosition(adapter.getSelectedPosition());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that lacks the listener interface fails at once with a
        // RuntimeException.
        if (context instanceof RouterDiscoveryListener) {
            listener = (RouterDiscoveryListener) context;
        } else {
            throw new RuntimeException(context
                    + " must implement OnFragmentInteractionListener");
        }
    }


    public interface RouterDiscoveryListener {
        void onSkip();

    }
}
