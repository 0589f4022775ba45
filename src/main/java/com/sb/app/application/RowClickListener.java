/*
 * Click handler for one adapter row: it keeps the row position given at creation and passes it to
 * the owner's notifyProfileSelected when the row is clicked.
 */
package com.sb.app.application;

import android.view.View;

class RowClickListener implements View.OnClickListener {
    final AccountSelectionAdapter owner;
    final int position;

    RowClickListener(AccountSelectionAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        owner.notifyProfileSelected(position);
    }
}
