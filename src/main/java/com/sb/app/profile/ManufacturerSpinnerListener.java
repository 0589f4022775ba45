package com.sb.app.profile;

import app.image.AppUtils;

import com.sb.app.application.widget.CustomSpinner;
import com.sb.app.profile.manufacturer.ProfileGroup;

/**
 * Spinner callback that records the picked manufacturer in its ManufactureListFragment and
 * forwards it to the fragment's ProfileDetailsActivity when one is attached.
 */
class ManufacturerSpinnerListener implements CustomSpinner.ItemSelectListener {

    final ManufactureListFragment owner;

    ManufacturerSpinnerListener(ManufactureListFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemSelected(Object item) {
        AppUtils.logInfo("ManufactureList", "selected item: " + item.toString());
        // The cast relies on the spinner items being the ProfileGroup list set by
        // loadManufacturers.
        owner.selectedManufacturer = (ProfileGroup) item;
        // The owner's activity is null when the host is not a ProfileDetailsActivity. The pick is
        // then only stored.
        if (owner.activity != null) {
            owner.activity.onManufacturerSelected(owner.selectedManufacturer);
        }
    }
}
