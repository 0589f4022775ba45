/*
 * Builds a drop-down selector from a LinearLayout: a clickable box shows the current choice and
 * opens or closes a list of rows below it. setItems wraps the ProfileBase items in an ItemAdapter
 * and adds one inflated row per item. Each row's ItemClickListener writes the item into the box,
 * closes the list and notifies the ItemSelectListener. setSelectable(false) blocks toggling and
 * greys the box. The box title comes from the first styled attribute, or from a default string.
 */
package com.sb.app.application.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.AttrIds;
import com.honeywell.aero.godirectvoice.R;
import com.sb.app.profile.manufacturer.ProfileBase;

import java.util.ArrayList;
import java.util.List;

public class CustomSpinner extends LinearLayout {
    /**
     * Package-private so that ItemClickListener can call it after a row is clicked.
     */
    ItemSelectListener itemSelectListener;
    private final Context context;
    /**
     * Starts true; while it is false, clicks on the box do not toggle the list.
     */
    private boolean selectable;
    private List<? extends ProfileBase> items;
    private RelativeLayout dropDownBox;
    /**
     * Package-private so that ItemClickListener can write the chosen item's text into it.
     */
    TextView selectedText;
    private View arrowView;
    private LinearLayout elementsList;
    private RelativeLayout dropDownLayout;
    private ItemAdapter adapter;

    public CustomSpinner(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        selectable = true;
        // Because the layout is inflated with this view as root and attached, the returned view is
        // this layout itself, and the lookups below search its new children.
        View linearLayout = LayoutInflater.from(context).inflate(R.layout.spinner_view, this);
        items = new ArrayList<>();

        dropDownBox = (RelativeLayout) linearLayout.findViewById(R.id.spinner_drop_down_box);
        dropDownBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectable) {
                    toggleDropDown();
                }
            }
        });

        selectedText = (TextView) linearLayout.findViewById(R.id.spinner_view_text);
        String spinnerTitle = context.getResources().getString(R.string.custom_spinner_select_option_default_text);
        // Index 0 below is the first entry of AttrIds.customSpinnerAttrs; the TypedArray must be
        // recycled once it has been read.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, AttrIds.customSpinnerAttrs, 0, 0);

        try {
            // The default string is kept when the attribute is absent, in which case
            // getString returns null.
            if (a.getString(0) != null) {
                spinnerTitle = a.getString(0);
            }
        } finally {
            a.recycle();
        }

        selectedText.setText(spinnerTitle);

        arrowView = linearLayout.findViewById(R.id.spinner_view_arrow);
        dropDownLayout = (RelativeLayout) linearLayout.findViewById(R.id.spinner_drop_down_relative_layout);
        elementsList = (LinearLayout) linearLayout.findViewById(R.id.spinner_elements_list_view);
    }

    /**
     * The only open/closed state is dropDownLayout's visibility; the arrow and box background
     * follow it. For example, an open list becomes GONE with the down arrow and the inactive box.
     */
    final void toggleDropDown() {
        if (dropDownLayout.getVisibility() == View.VISIBLE) {
            arrowView.setBackground(context.getResources().getDrawable(R.drawable.down_arrow));
            dropDownBox.setBackground(context.getResources().getDrawable(R.drawable.spinner_drop_down_inactive));
            dropDownLayout.setVisibility(View.GONE);
        } else {
            arrowView.setBackground(context.getResources().getDrawable(R.drawable.up_arrow));
            dropDownBox.setBackground(context.getResources().getDrawable(R.drawable.spinner_drop_down));
            dropDownLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Has no effect before setItems, because until then the adapter is null.
     */
    public void clear() {
        if (adapter != null) {
            elementsList.removeAllViews();
            for (int i = 0; i < adapter.getCount(); i++) {
                View view = adapter.getView(i, null, null);
                adapter.remove(view);
            }
            // The title is reset to a different default string resource than the one the
            // constructor uses.
            String spinnerTitle = context.getResources().getString(R.string.select_manufacturer_router_option_default_text);
            selectedText.setText(spinnerTitle);
            adapter.notifyDataSetChanged();
        }
    }

    public void setItemSelectListener(ItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    /**
     * Rows are appended to whatever elementsList already holds; clear() removes all of its child
     * views.
     */
    public void setItems(List<? extends ProfileBase> items) {
        this.items = items;
        adapter = new ItemAdapter(context, this.items);
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                // With a null parent, each row is inflated without parent layout params, and every
                // row gets a new view because no convertView is passed.
                View view = adapter.getView(i, null, null);
                elementsList.addView(view);
            }
        }
    }

    /**
     * Passing true later restores toggling but not the text colour, arrow or box colour changed
     * here.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        if (!selectable) {
            selectedText.setTextColor(getResources().getColor(R.color.white));
            arrowView.setVisibility(GONE);
            dropDownBox.setBackgroundColor(getResources().getColor(R.color.new_profile_disable_gray));
        }
    }

    /**
     * value must not be null, because toString is called on it; only the displayed text changes,
     * not the list.
     */
    public void setSelection(Object value) {
        selectedText.setText(value.toString());
    }

    public class ItemAdapter<T> extends ArrayAdapter<T> {
        // The enclosing spinner, used by the item click listener
        final CustomSpinner spinner = CustomSpinner.this;

        public ItemAdapter(Context context, List<T> items) {
            super(context, 0, items);
        }

        /**
         * Each item is shown through its toString, and its name view gets a click listener bound
         * to this adapter and that item.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Object item = getItem(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.custom_spinner_list_item, parent, false);
            }

            TextView nameView = (TextView) convertView.findViewById(R.id.custom_spinner_item_name);

            // Hides the divider under the last row; with 3 items this is the row at position 2.
            if (position == getCount() - 1) {
                View view = convertView.findViewById(R.id.list_view_divider);
                view.setVisibility(GONE);
            }

            nameView.setText(item.toString());
            nameView.setOnClickListener(new ItemClickListener(this, item));
            return convertView;
        }
    }

    public interface ItemSelectListener {
        void onItemSelected(Object item);
    }
}
