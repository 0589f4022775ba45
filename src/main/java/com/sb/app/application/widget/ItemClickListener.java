/*
 * Handles a click on one spinner row: shows the row's item as the selected text, toggles the open
 * list closed, then reports the item to the listener if one is set.
 */
package com.sb.app.application.widget;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final CustomSpinner.ItemAdapter adapter;
    final Object item;

    ItemClickListener(CustomSpinner.ItemAdapter adapter, Object item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.spinner.selectedText.setText(item.toString());
        adapter.spinner.toggleDropDown();
        if (adapter.spinner.itemSelectListener != null) adapter.spinner.itemSelectListener.onItemSelected(item);
    }
}
