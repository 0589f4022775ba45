/*
 * Shows a profile's dial plans in a drag-to-reorder list, with a long-press selection mode for
 * deleting. Dial plans come in through the fragment arguments and are handed to DialPlanAdapter.
 * The adapter reports clicks and selection changes back through DialPlanAdapterListener. The
 * fragment then swaps the menu between the add item and the delete/done items, and forwards
 * deletions and reorders to the host activity's DialPlanListener. Taps and the add item open
 * DialPlanDetailActivity with request code 100, started on the activity so that the activity
 * receives the result.
 */
package com.sb.app.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.honeywell.aero.godirectvoice.R;
import com.sb.sdk.profilemanager.DialPlan;
import com.woxthebox.draglistview.DragListView;
import com.woxthebox.draglistview.DragItemAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Reorderable, selectable list of dial plans with editing options.
 * Top level activity should implement DialPlanListener.
 */
public class DialPlanListFragment extends Fragment {
    private DragListView dragListView;
    /**
     * Stays -1 until onCreate reads it from the arguments. It is copied into new dial plans so
     * they belong to this profile.
     */
    private int profileId = -1;
    private Menu menu;
    /**
     * The adapter is given this same list object, and onItemDragEnded reports this list as the new
     * order.
     */
    private ArrayList<DialPlan> dialPlans;
    /**
     * Exists only during selection mode: startSelection creates it and restoreNormalMode sets it
     * back to null.
     */
    private ArrayList<DialPlan> selectedDialPlans;
    private DialPlanListener listener;

    public DialPlanListFragment() {
        // Required empty public constructor
    }

    /**
     * Keeps the fragment's list in step with the adapter's per-id selection, which sends one call
     * per toggle.
     */
    private void updateSelection(DialPlan dialPlan, boolean selected) {
        if (selected) {
            selectedDialPlans.add(dialPlan);
        } else {
            selectedDialPlans.remove(dialPlan);
        }
    }

    /**
     * Empties the fragment's list first. The adapter's clearSelection then calls
     * onSelectionCleared, which runs restoreNormalMode and drops the list entirely.
     */
    private void finishSelection() {
        selectedDialPlans.clear();
        DialPlanAdapter adapter = (DialPlanAdapter) dragListView.getAdapter();
        if (adapter != null) {
            adapter.clearSelection();
        }
    }

    /**
     * Leaves selection mode: dragging is re-enabled, the add item is shown and the delete and done
     * items are hidden.
     */
    private void restoreNormalMode() {
        dragListView.setDragEnabled(true);
        selectedDialPlans = null;
        setMenuItemVisibility(
                new int[]{
                        R.id.menu_item_add_dial_plan,
                        R.id.menu_item_delete,
                        R.id.menu_item_done},
                new String[]{"show", "hide", "hide"}
        );
    }

    private void updateEmptyView() {
        // An empty or missing list hides the drag list entirely instead of showing an empty one.
        int visibility = (dialPlans == null || dialPlans.size() == 0) ? View.GONE : View.VISIBLE;
        dragListView.setVisibility(visibility);
    }

    /**
     * Creates new dial plan list fragment instance with dial plans.
     *
     * @param profileId Profile ID of dial plans
     * @return List fragment
     */
    public static DialPlanListFragment newInstance(int profileId, ArrayList<DialPlan> dialPlans) {
        // The profile id and list go into the arguments rather than fields, so onCreate can read
        // them again when the fragment is recreated.
        DialPlanListFragment fragment = new DialPlanListFragment();
        Bundle args = new Bundle();
        args.putInt("profileId", profileId);
        args.putParcelableArrayList("dial_plan_list", dialPlans);
        fragment.setArguments(args);
        return fragment;
    }

    public void onOrderChanged(ArrayList<DialPlan> diaLPlans) {
        if (listener != null) {
            listener.onDialPlansReordered(diaLPlans);
        }
    }

    /**
     * The listener receives the same list object that finishSelection then clears. A listener that
     * keeps the list must copy it during the call.
     */
    public void deleteDialPlans(ArrayList<DialPlan> selectedDialPlans) {
        if (listener != null) {
            listener.onDialPlansDeleted(selectedDialPlans);
        }
        finishSelection();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            profileId = getArguments().getInt("profileId");
            dialPlans = getArguments().getParcelableArrayList("dial_plan_list");
        }
    }

    private void openNewDialPlan() {
        // Request code 100 is sent through the activity, so the result arrives in the activity's
        // onActivityResult rather than this fragment's.
        Intent intent = new Intent(getActivity(), DialPlanDetailActivity.class);
        intent.putExtra("new_dial_plan", true);
        // A fresh DialPlan carrying only the profile id marks the new plan's owner. The
        // new_dial_plan extra tells the detail screen it is a creation.
        DialPlan dialplan = new DialPlan();
        dialplan.setProfileId(profileId);
        intent.putExtra("dialplan_details_info", dialplan);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        getActivity().startActivityForResult(intent, 100);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_dial_plan_list, menu);
        this.menu = menu;
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Ids and visibility strings are matched index by index. Before onCreateOptionsMenu has stored
     * the menu, the call does nothing.
     */
    private void setMenuItemVisibility(int[] itemIds, String[] visibilities) {
        if (menu == null) return;
        for (int i = 0; i < itemIds.length; i++) {
            MenuItem item = menu.findItem(itemIds[i]);
            if (item != null) {
                item.setVisible(visibilities[i] != "hide");
            }
        }
    }

    private void setupList() {
        dragListView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets the fragment's own list object, so reordering and setDialPlans both act
        // on shared data.
        DialPlanAdapter adapter = new DialPlanAdapter(dialPlans, R.layout.list_row_dial_plan, R.id.img_drag_handle, false);
        adapter.setSelectionListener(new DialPlanAdapterListener() {
            @Override
            public void onSelectionStarted() {
                startSelection();
            }

            @Override
            public void onDialPlanClicked(DialPlan dialPlan) {
                openDialPlanDetails(dialPlan);
            }

            @Override
            public void onSelectionCleared() {
                restoreNormalMode();
            }

            @Override
            public void onSelectionChanged(DialPlan dialPlan, boolean selected) {
                updateSelection(dialPlan, selected);
            }
        });
        dragListView.setAdapter(adapter, true);
        // Rows can only be dragged vertically to reorder.
        dragListView.setCanDragHorizontally(false);
        updateEmptyView();
    }

    private void openDialPlanDetails(DialPlan dialPlan) {
        Intent intent = new Intent(getActivity(), DialPlanDetailActivity.class);
        intent.putExtra("new_dial_plan", false);
        intent.putExtra("dialplan_details_info", dialPlan);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        getActivity().startActivityForResult(intent, 100);
    }

    /**
     * Enters selection mode: dragging is disabled so long presses select rather than move, and
     * delete and done replace the add item.
     */
    private void startSelection() {
        dragListView.setDragEnabled(false);
        selectedDialPlans = new ArrayList<>();
        setMenuItemVisibility(
                new int[]{
                        R.id.menu_item_add_dial_plan,
                        R.id.menu_item_delete,
                        R.id.menu_item_done},
                new String[]{"hide", "show", "show"}
        );

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dial_plan_list, container, false);
        // Required so that onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
        dragListView = view.findViewById(R.id.dlv_dial_plan);
        dragListView.getRecyclerView().setVerticalScrollBarEnabled(true);
        dragListView.setDragListListener(new DragListView.DragListListenerAdapter() {
            @Override
            public void onItemDragEnded(int i, int i1) {
                // The listener is told only when the position actually changed. For example,
                // dropping an item from index 2 back at 2 reports nothing.
                if (i != i1) {
                    onOrderChanged(dialPlans);
                }
            }

            @Override
            public void onItemDragStarted(int i) {

            }
        });

        setupList();

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the host reference after detach makes later reorder and delete callbacks
        // no-ops.
        listener = null;
    }

    /*
        Called when an options menu item is selected
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_item_add_dial_plan:
                openNewDialPlan();
                break;
            case R.id.menu_item_delete:
                // Delete does something only while selection mode holds at least one plan.
                if (selectedDialPlans != null && selectedDialPlans.size() > 0) {
                    deleteDialPlans(selectedDialPlans);
                }
                break;
            case R.id.menu_item_done:
                finishSelection();
                break;
        }
        // Returns the superclass result even for handled items, so the event is not marked
        // consumed here.
        return super.onOptionsItemSelected(item);
    }

    public void setDialPlans(ArrayList<DialPlan> dialPlans) {
        // Updating the stored arguments keeps the new list if the fragment is recreated. It
        // requires arguments to exist, as newInstance guarantees. It must be called after
        // onCreateView, because dragListView is used below.
        this.requireArguments().putParcelableArrayList("dial_plan_list", dialPlans);
        this.dialPlans = dialPlans;
        DialPlanAdapter adapter = (DialPlanAdapter) dragListView.getAdapter();
        if (adapter != null) {
            adapter.setDialPlans(this.dialPlans);
        }
        this.updateEmptyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement DialPlanListener, or attaching fails with a
        // RuntimeException.
        if (context instanceof DialPlanListener) {
            listener = (DialPlanListener) context;
        } else {
            throw new RuntimeException(context + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Interface to be implemented by the top level container of this fragment.
     */
    public interface DialPlanListener {
        void onDialPlansDeleted(ArrayList<DialPlan> dialPlans);

        void onDialPlansReordered(ArrayList<DialPlan> dialPlans);
    }

    /**
     * Custom RecyclerView adapter that provides selection and touch/press handlers for clicking on the list row
     * and selecting if press, etc.
     */
    static class DialPlanAdapter extends DragItemAdapter<DialPlan, DialPlanAdapter.DialPlanViewHolder> {

        private final int layoutId;
        private final int dragHandleId;
        private final boolean useDragHandle;
        private boolean selectionMode = false;
        /**
         * Maps dial plan id to selected. It is created on the first long press and afterwards only
         * cleared, so rows keep a background set from then on.
         */
        private SparseBooleanArray selectedKeys;
        private DialPlanAdapterListener selectionListener;
        private final List<DialPlan> dialPlans;

        DialPlanAdapter(List<DialPlan> list, int layoutId, int dragHandleId, boolean useDragHandle) {
            super();
            this.layoutId = layoutId;
            this.dragHandleId = dragHandleId;
            this.useDragHandle = useDragHandle;
            this.dialPlans = list;
            // Stable ids come from getUniqueItemId, which uses each dial plan's id, so ids must be
            // unique within the list.
            setHasStableIds(true);
            this.setItemList(list); //set the data object list
        }

        @Override
        public long getUniqueItemId(int position) {
            return this.mItemList.get(position).getId();
        }

        /**
         * Ends selection mode, tells the listener, then rebinds every row so highlighted
         * backgrounds are reset.
         */
        public void clearSelection() {
            selectionMode = false;
            if (selectedKeys != null) {
                selectedKeys.clear();
            }
            if (selectionListener != null) {
                selectionListener.onSelectionCleared();
            }
            this.notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(DialPlanViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            DialPlan dialPlan = mItemList.get(position);
            String name = dialPlan.getName();
            holder.nameText.setText(name);
            holder.itemView.setTag(dialPlan);

            // Dividers depend on position. A single row gets full top and bottom lines. With three
            // rows, row 0 gets the top line and an inset bottom, row 1 only the inset bottom, and
            // row 2 a full bottom line.
            if (position == 0) {//first position
                if (mItemList.size() == 1) {
                    holder.topDivider.setVisibility(View.VISIBLE);
                    holder.bottomDivider.setVisibility(View.VISIBLE);
                    holder.bottomDividerWithMargin.setVisibility(View.GONE);
                } else {
                    holder.topDivider.setVisibility(View.VISIBLE);
                    holder.bottomDivider.setVisibility(View.GONE);
                    holder.bottomDividerWithMargin.setVisibility(View.VISIBLE);
                }
            } else if (position == (mItemList.size() - 1)) { //last pos
                holder.topDivider.setVisibility(View.GONE);
                holder.bottomDivider.setVisibility(View.VISIBLE);
                holder.bottomDividerWithMargin.setVisibility(View.GONE);
            } else {
                holder.topDivider.setVisibility(View.GONE);
                holder.bottomDivider.setVisibility(View.GONE);
                holder.bottomDividerWithMargin.setVisibility(View.VISIBLE);
            }

            // Once selection has been used, every bound row gets an explicit background. Recycled
            // views would otherwise keep the highlight of the row they showed before.
            if (selectedKeys != null) {
                boolean isSelected = selectedKeys.get(dialPlan.getId(), false);
                int bgResourceId = isSelected ? R.color.app_color_hover : R.color.transparent;
                holder.itemView.setBackgroundResource(bgResourceId);
            }
        }

        @Override
        public DialPlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            return new DialPlanViewHolder(itemView);
        }

        public void setSelectionListener(DialPlanAdapterListener selectionListener) {
            this.selectionListener = selectionListener;
        }

        public void setDialPlans(List<DialPlan> dialPlans) {
            setItemList(dialPlans);
        }

        class DialPlanViewHolder extends DragItemAdapter.ViewHolder {
            TextView nameText;
            View topDivider;
            View bottomDivider;
            View bottomDividerWithMargin;

            DialPlanViewHolder(View itemView) {
                // Hands the drag handle id and flag to the library ViewHolder, which sets up how a
                // drag starts on this row.
                super(itemView, DialPlanAdapter.this.dragHandleId, DialPlanAdapter.this.useDragHandle);
                nameText = itemView.findViewById(R.id.text_dial_plan_name);
                topDivider = itemView.findViewById(R.id.dialplan_top_divider);
                bottomDivider = itemView.findViewById(R.id.dialplan_bottom_divider);
                bottomDividerWithMargin = itemView.findViewById(R.id.dialplan_bottom_divider_with_margin_start);
            }

            @Override
            public void onItemClicked(View itemView) {
                // In selection mode a tap toggles the row instead of opening its details.
                if (selectionMode) {
                    toggleItemSelection();
                } else {
                    if (selectionListener != null) {
                        DialPlan dialPlan = (DialPlan) itemView.getTag();
                        selectionListener.onDialPlanClicked(dialPlan);
                    }
                }
            }

            @Override
            public boolean onItemLongClicked(View itemView) {
                // The first long press enters selection mode and notifies the listener. The toggle
                // that follows then selects the pressed row. Returning true consumes the press.
                if (!selectionMode) {
                    selectionMode = true;

                    if (selectedKeys == null) {
                        selectedKeys = new SparseBooleanArray(0);
                    }

                    if (selectionListener != null) {
                        selectionListener.onSelectionStarted();
                    }
                }

                toggleItemSelection();

                return true;
            }

            /**
             * Flips the row's selection by dial plan id and reports it. Only when a listener is
             * set does removing the last selection end selection mode and call onSelectionCleared.
             */
            private void toggleItemSelection() {
                DialPlan dialPlan = (DialPlan) itemView.getTag();
                boolean isSelected = !selectedKeys.get(dialPlan.getId(), false);

                //Update tracking object
                if (isSelected) {
                    selectedKeys.put(dialPlan.getId(), true);
                } else {
                    selectedKeys.delete(dialPlan.getId());
                }

                if (selectionListener != null) {
                    selectionListener.onSelectionChanged(dialPlan,isSelected);

                    //If last selection removed, exit selection mode
                    if(selectedKeys.size() == 0) {
                        selectionMode = false;
                        selectionListener.onSelectionCleared();
                    }
                }

                // Sets the background directly instead of rebinding, so only this row changes.
                int bgResourceId = isSelected ? R.color.app_color_hover : R.color.transparent;
                itemView.setBackgroundResource(bgResourceId);
            }
        }
    }

    /**
     * Callbacks from the adapter for item clicks and selection mode changes.
     */
    public interface DialPlanAdapterListener {
        void onSelectionStarted();

        void onDialPlanClicked(DialPlan dialPlan);

        void onSelectionCleared();

        void onSelectionChanged(DialPlan dialPlan, boolean isSelected);
    }
}
