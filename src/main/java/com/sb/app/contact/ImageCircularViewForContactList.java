package com.sb.app.contact;

import android.content.Context;
import android.util.AttributeSet;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The round contact photo of a contact list row.
 */
public class ImageCircularViewForContactList extends CircleImageView {

    public ImageCircularViewForContactList(Context context) {
        super(context);
    }

    public ImageCircularViewForContactList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
