/*
 * Shows an About screen as a list of title and value rows built from resources, followed by a
 * non-selectable footer view. onCreate builds the rows by index, and the same indices drive the
 * click handler: rows 3 and 4 carry no value, so the adapter shows an open-details image for them,
 * and tapping them opens the license agreement or privacy statement screen. The row count comes
 * from an integer resource and the titles from a string-array resource, so both resources and the
 * index checks in onCreate and onItemClick must stay in step.
 */
package com.sb.app.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.config.AppConstants;
import app.base.ui.BaseActivity;
import app.image.AppUtils;

import com.honeywell.aero.godirectvoice.R;

import java.util.ArrayList;
import java.util.List;

public class About extends BaseActivity {
    private static final String TAG2 = About.class.getSimpleName();
    private Toolbar toolbar8;
    private final String buildPrefix = "Build: ";

    /**
     * Reads the titles array again on every call and returns the entry at index; index must lie
     * within that array's length.
     */
    private static String getAboutItemTitle(Context context, int index){

        final String[] labels = context.getResources().getStringArray(R.array.godirect_about_item_titles);

        return labels[index];

    }

    /**
     * Must run after setContentView, because the toolbar is looked up in the inflated layout.
     */
    private void setupToolbar() {
        toolbar8 = (Toolbar) findViewById(R.id.about_tool_bar);
        toolbar8.setTitle(R.string.about_actionbar_title);
        toolbar8.setTitleTextAppearance(this, R.style.ToolBarBoldTextAppearance);

        setSupportActionBar(toolbar8);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.setSecureFlag(this);
        setContentView(R.layout.activity_about);

        setupToolbar();

        // Example: a count of 5 gives rows 0 to 4, namely the app name, a fixed version string,
        // the version code, then the two link rows whose info is null.
        int itemCount = getBaseContext().getResources().getInteger(R.integer.godirect_about_item_count);
        List<AboutListObject> list = new ArrayList<AboutListObject>(itemCount);
        AboutListObject item;
        for (int i = 0; i < itemCount; i++) {

            if(i==0){
                item = new AboutListObject(getAboutItemTitle(getBaseContext(),i),getBaseContext().getResources().getString(R.string.app_name));
            }else if(i==1){
                item = new AboutListObject(getAboutItemTitle(getBaseContext(),i),"5.1.9");
            }else if(i==2){
                item = new AboutListObject(getAboutItemTitle(getBaseContext(),i),String.valueOf(AppConstants.VERSION_CODE));
            }
            else if(i==3)
                item = new AboutListObject(getAboutItemTitle(getBaseContext(),i),null);
            else if (i==4)
                item = new AboutListObject(getAboutItemTitle(getBaseContext(),i),null);
            else{
                item = null;
            }
            // The list starts empty and i equals its size on each pass, so add(i, item) simply
            // appends in order.
            list.add(i,item);
        }

        AboutListAdapter adapter = new AboutListAdapter(getBaseContext(),
                R.layout.row_list_about, list);

        ListView listView = findViewById(R.id.list);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, then added with isSelectable false so the footer never
        // triggers onItemClick.
        View footer = inflater.inflate(R.layout.footer_about, null,false);
        // Added before setAdapter, which older Android list views require for header and footer
        // views.
        listView.addFooterView(footer,null, false);

        listView.setOnItemClickListener(itemClickListener);
        listView.setAdapter(adapter);
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            AppUtils.logInfo("Big_day", "position: " + position);
            Intent intent;

            // Positions match the list indices built in onCreate; any other row does nothing on
            // tap. Both screens receive bind_with_service as true.
            switch (position) {
                case 3:
                    intent = new Intent(About.this, LicenseAgreementActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("bind_with_service", true);
                    startActivity(intent);
                    break;
                case 4:
                    intent = new Intent(About.this, PrivacyStatementActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("bind_with_service", true);
                    startActivity(intent);
                    break;
            }
        }
    };

    /**
     * Keeps its own reference to the row list and renders each row by hand rather than relying on
     * the base adapter's toString display.
     */
    static class AboutListAdapter extends ArrayAdapter {
        Context context;
        int layoutResId;
        List<AboutListObject> items;

        public AboutListAdapter(Context context, int resource, List<AboutListObject> objs){
            super(context, resource, objs);

            this.context = context;
            this.layoutResId = resource;
            this.items = objs;

        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent){

            // Reuses a recycled row when one is given; otherwise inflates layoutResId without
            // attaching it, leaving attachment to the ListView.
            if(convertView == null){
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(layoutResId, parent, false);

            }

            AboutListObject item = (AboutListObject)(items.get(position));
            ((TextView)convertView.findViewById(R.id.title)).setText(item.title);

            TextView infoView = (TextView)convertView.findViewById(R.id.info);

            ImageView open_details = (ImageView)convertView.findViewById(R.id.open_details);

            // A null info marks a link row: the value text is hidden and the open_details image
            // shown. Both visibilities are set in each branch because a recycled view keeps the
            // previous row's state.
            if(item.info != null){
                infoView.setVisibility(View.VISIBLE);
                open_details.setVisibility(View.GONE);
                infoView.setText(item.info);
            }else{
                infoView.setVisibility(View.GONE);
                open_details.setVisibility(View.VISIBLE);
            }

            return convertView;

        }
    }

    /**
     * Plain holder for one row; info may be null, which getView treats as a link row.
     */
    static class AboutListObject {
        String title;
        String info;

        public AboutListObject(String title, String info){

            this.title = title;
            this.info = info;

        }

        @Override
        public String toString(){
            return "AboutListObject{" +
                    "title='" + title + '\'' +
                    ", info='" + info + '\'' +
                    '}';
        }
    }

    @Override
    public void onPause() {
        AppUtils.logInfo("Big_day", "onPause");
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
