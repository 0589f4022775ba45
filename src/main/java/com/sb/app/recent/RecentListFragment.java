/*
 * Shows the recent calls in a list the fragment builds in code and refills each time the loader
 * with id 0 delivers. A tap opens the number's history unless some rows are selected, in which
 * case it toggles the row like a long tap. Selection lives in the static selectedItems, so it is
 * shared by every instance. Each selection change rebuilds the options menu, which shows delete
 * only while rows are selected. Other code can post message what 3 to the static handler to
 * reload, but only between onActivityCreated and onDestroyView, since the handler is null outside
 * that span.
 */
package com.sb.app.recent;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.honeywell.aero.godirectvoice.R;
import com.sb.app.application.AppPreferences;
import com.sb.app.application.SlidingTabLayoutView;
import com.sb.app.application.dialog.OkCancelDialog;
import com.sb.sdk.dbmanager.RecentDataModel;

import java.util.ArrayList;
import java.util.List;

import app.service.AppContextHolder;

/**
 * The recents tab: all calls or the missed ones (the list type kept in AppPreferences), loaded by
 * RecentListLoader; a tap opens the number's history, a long tap selects rows, which the menu
 * deletes once confirmed. Message what 3 reloads the list. The tabs' badge listener is kept for the tab.
 */
public class RecentListFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<RecentListModel>>, OkCancelDialog.ResultListener {
    /**
     * Static, so the selection outlives a single fragment object until onDestroyView clears it.
     * Membership goes by the list's remove, which relies on RecentDataModel equality.
     */
    public static final List<RecentDataModel> selectedItems = new ArrayList<>();
    /**
     * Set in onActivityCreated and nulled in onDestroyView, so getHandler returns null outside
     * that span and callers must check for it.
     */
    private static Handler handler;
    /**
     * Static and set through setTabListener, so one listener serves every instance of this
     * fragment.
     */
    private static SlidingTabLayoutView.BadgeListener tabListener;

    private ListView listView;
    private RecentListAdapter adapter;
    /**
     * Refilled in place by onLoadFinished and onLoaderReset rather than replaced, because this
     * same list object was given to the adapter in onCreateView.
     */
    private final List<RecentListModel> items = new ArrayList<>();

    public static Handler getHandler() {
        return handler;
    }

    public static void setTabListener(SlidingTabLayoutView.BadgeListener listener) {
        tabListener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(inflater.getContext());
        adapter = new RecentListAdapter(inflater.getContext(), items);
        listView.setAdapter(adapter);
        // The row choice the ListView itself tracks is not what delete uses; the rows deleted are
        // those in selectedItems.
        listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // While anything is selected a tap only toggles the row, so the history screen can't
            // be opened in the middle of a selection.
            if (!selectedItems.isEmpty()) {
                toggle(position);
                return;
            }
            RecentDataModel recent = adapter.getItem(position).getRecentDataModel();
            Intent intent = new Intent(getActivity(), RecentDetailsActivity.class);
            intent.putExtra("contact_number", recent.getDestination_phone_number());
            // The contact reference goes as an int extra, so the history screen must read it with
            // getIntExtra.
            intent.putExtra("contact_reference_number", (int) recent.getContact_reference());
            startActivity(intent);
        });
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            toggle(position);
            // Returning true consumes the long tap, so the tap listener doesn't fire as well and
            // toggle the row back.
            return true;
        });
        return listView;
    }

    private void toggle(int position) {
        RecentDataModel recent = adapter.getItem(position).getRecentDataModel();
        // remove returns false when the row was not selected, so this one line flips membership:
        // selecting a row adds it, and a second long tap on it takes it out.
        if (!selectedItems.remove(recent)) selectedItems.add(recent);
        adapter.notifyDataSetChanged();
        // Makes onCreateOptionsMenu run again, so the delete item follows the new selection.
        requireActivity().invalidateOptionsMenu();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
        // called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.recent_list_menu, menu);
        // Delete shows only while at least one row is selected.
        menu.findItem(R.id.recent_menu_item_delete).setVisible(!selectedItems.isEmpty());
    }

    /** Delete asks first, as the history screen does. */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() != R.id.recent_menu_item_delete) return super.onOptionsItemSelected(item);
        OkCancelDialog dialog = new OkCancelDialog();
        dialog.setListener(this);
        Bundle args = new Bundle();
        args.putString("args_title", getString(R.string.delete_dialog_title_history));
        // With 3 rows selected the message is the start text, " 3 ", then the end text. A single
        // row, or none, gets the single-row message.
        args.putString("args_message", selectedItems.size() > 1
                ? getString(R.string.delete_dialog_message_multiple_start) + " " + selectedItems.size() + " " + getString(R.string.delete_dialog_message_multiple_end)
                : getString(R.string.delete_dialog_message_single));
        args.putInt("args_type", 0);
        dialog.setArguments(args);
        // The answer comes back to onResult, because the dialog's listener was set to this
        // fragment.
        dialog.show(getParentFragmentManager(), "Delete Dialog");
        return true;
    }

    @Override
    public void onResult(Bundle args) {
        // Either answer ends the selection: OK deletes the selected rows, and cancel just clears
        // them.
        if (args.getBoolean("TAG_RESULT")) deleteSelected();
        else selectedItems.clear();
        adapter.notifyDataSetChanged();
        // Rebuilds the menu so delete hides now that nothing is selected.
        requireActivity().invalidateOptionsMenu();
    }

    /** Deletes the selected rows. */
    public void deleteSelected() {
        // The rows are deleted one by one through the app's recents DAO, on the calling thread.
        for (RecentDataModel recent : selectedItems) AppContextHolder.getDatabaseInitiator().recentDAOManager.delete(recent);
        selectedItems.clear();
        // Clears the selection before reloading, so the new list starts with no rows selected.
        reload();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs on the main looper and feeds every message to handleMessage. Messages can't reach
        // the fragment before this line runs, because getHandler returns null until then.
        handler = new Handler(Looper.getMainLooper(), this::handleMessage);
        reload();
    }

    private boolean handleMessage(Message msg) {
        // For any other what value the method returns false, so the Handler falls back to its own
        // handleMessage.
        if (msg.what != 3) return false;
        reload();
        return true;
    }

    private void reload() {
        Bundle args = new Bundle();
        // List type 2 is used only when the preference is exactly "Missed Calls". Any other value,
        // null included, gives 1.
        args.putInt("loader_list_type", "Missed Calls".equals(AppPreferences.getRecentCallListType()) ? 2 : 1);
        // restartLoader drops loader 0 and its old result, so the new list type takes effect.
        // initLoader would reuse the old loader.
        LoaderManager.getInstance(this).restartLoader(0, args, this);
    }

    @NonNull
    @Override
    public Loader<List<RecentListModel>> onCreateLoader(int id, Bundle args) {
        // The list type chosen in reload reaches the loader through these args.
        return new RecentListLoader(requireContext(), args);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<List<RecentListModel>> loader, List<RecentListModel> data) {
        items.clear();
        // A null result leaves the list empty.
        if (data != null) items.addAll(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(@NonNull Loader<List<RecentListModel>> loader) {
        // Empties the list so the adapter no longer shows rows from the loader that was reset.
        items.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        // Nulling the handler stops reload messages reaching a fragment that has no list view.
        // Clearing the selection gives the next view a fresh start.
        handler = null;
        selectedItems.clear();
        super.onDestroyView();
    }
}
