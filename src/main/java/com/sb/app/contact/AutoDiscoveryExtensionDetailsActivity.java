/*
 * Shows one auto-discovered extension, taken from the launching intent, with its display name (or
 * the extension when the name is empty) and its number, and lets the user call it or add it to the
 * device contacts. Tapping call first checks microphone permission. With it, the normalized number
 * is posted to the SIP session; without it, a permission request runs and
 * onRequestPermissionsResult reports the outcome in a snackbar. The add menu item opens a
 * confirmation dialog whose positive answer launches the system contact editor, and a saved
 * contact found on return opens ContactDetailsActivity. A FinishReceiver registered in onCreate
 * closes the screen on the shared finish broadcast and is unregistered in onDestroy.
 */
package com.sb.app.contact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.google.android.material.snackbar.Snackbar;
import com.honeywell.aero.godirectvoice.R;
import com.sb.app.application.AppState;
import com.sb.app.application.dialog.OkCancelDialog;
import com.sb.sdk.contactmanager.SoftPhoneContactModel;

import app.service.AppContextHolder;
import app.autodiscovery.AutoDiscoveryExtension;
import app.image.AppUtils;
import app.image.PermissionUtils;
import app.base.ui.BaseActivity;

/**
 * Implements ResultListener to receive the add-to-phone-book dialog answer, and Handler.Callback
 * so handleMessage can reset the call icon.
 */
public class AutoDiscoveryExtensionDetailsActivity extends BaseActivity implements OkCancelDialog.ResultListener, Handler.Callback {
    private TextView contactNameView;
    private TextView contactNumberView;
    private ImageView callButton;
    private TextView extensionView;
    /**
     * Set in onCreate from the intent extra and dereferenced there at once; every view and action
     * on this screen reads it.
     */
    private AutoDiscoveryExtension extension;
    private LinearLayout rootLayout;
    private FinishReceiver finishReceiver;
    private final String referenceIdKey = "contact_reference_id";
    private final String contactUriKey = "contact_uri";
    private final String buddyUriKey = "buddy_uri";
    private final String finishActionKey = "finish_all_activities_activity_action";
    private Toolbar toolbar3;

    /**
     * Closes this activity on the shared finish broadcast; the action check repeats the
     * IntentFilter registered in onCreate.
     */
    public class FinishReceiver extends BroadcastReceiver {
        public FinishReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("finish_all_activities_activity_action")) {
                AutoDiscoveryExtensionDetailsActivity.this.finish();
            }
        }
    }

    /**
     * Request code 0 is not checked in onActivityResult, which reacts to any successful result
     * that carries data.
     */
    private void openContactEditor(AutoDiscoveryExtension extension) {
        Intent intent = new Intent("android.intent.action.INSERT_OR_EDIT");
        intent.setType("vnd.android.cursor.item/contact");
        intent.putExtra("name", extension.getDisplayName());
        intent.putExtra("phone", extension.getExtension());
        // Asks the editor to finish after saving, so control returns to onActivityResult instead
        // of staying in the editor.
        intent.putExtra("finishActivityOnSaveCompleted", true);
        startActivityForResult(intent, 0);
    }

    /**
     * When the system says a rationale should be shown, an indefinite snackbar (-2) explains why,
     * and only its OK action asks for the permission; otherwise the request is made at once.
     * Request code 3 is what onRequestPermissionsResult matches.
     */
    private void requestMicrophonePermission() {
        View.OnClickListener onClickListener;
        Snackbar snackbar;
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.RECORD_AUDIO")) {
            final AutoDiscoveryExtensionDetailsActivity activity = this;
            Snackbar rationaleSnackbar = Snackbar.make(this.rootLayout, R.string.permission_microphone_rationale, -2);
            int i = R.string.ok;
            onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.requestPermissions(PermissionUtils.microphonePermissions, 3);
                }
            };
            snackbar = rationaleSnackbar.setAction(i, onClickListener);
        } else {
            requestPermissions(PermissionUtils.microphonePermissions, 3);
            snackbar = null;
        }
        if (snackbar != null) {
            snackbar.show();
        }
    }

    /**
     * Posts message what=1 to the SIP session with origin UI 3, action type 2 and the number; the
     * session places the call, so this returns without waiting.
     */
    private void dialNumber(String number) {
        Bundle data = new Bundle();
        data.putInt("from_which_ui", 3);
        data.putInt("action_type", 2);
        data.putString("dial_number", number);
        Message msg = new Message();
        msg.what = 1;
        msg.setData(data);
        AppState.getSipSession().sendMessage(msg);
    }

    /**
     * The message text uses the name shown on screen, which is the display name or, when that is
     * empty, the extension.
     */
    private void showAddToPhoneBookDialog(AutoDiscoveryExtension extension) {
        OkCancelDialog okDialog = new OkCancelDialog();
        okDialog.setListener(this);
        Bundle args = new Bundle();
        args.putString("args_title", getString(R.string.action_add_phone_book));
        args.putString("args_message", getString(R.string.add_phone_book_text, this.contactNameView.getText()));
        args.putInt("args_type", 0);
        // onResult opens the editor only when this response type comes back with a positive
        // TAG_RESULT.
        args.putString("response_type", "Add");
        okDialog.setArguments(args);
        okDialog.show(getSupportFragmentManager(), null);
    }

    private void setupToolbar() {
        this.toolbar3 = (Toolbar) findViewById(R.id.tool_bar);
        this.toolbar3.setTitle(R.string.title_auto_discover_extension_details);
        this.toolbar3.setTitleTextAppearance(this, R.style.ToolBarBoldTextAppearance);
        setSupportActionBar(this.toolbar3);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onResult(Bundle args) {
        // A negative answer, or any response type other than "Add", is ignored.
        if (args.getBoolean("TAG_RESULT") && args.getString("response_type").equals("Add")) {
            openContactEditor(this.extension);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what != 3) {
            return false;
        }
        int actionType = msg.getData().getInt("action_type");
        if (actionType != 1) {
            return false;
        }
        try {
            this.callButton.setImageResource(R.drawable.ic_call);
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // -1 is RESULT_OK; a cancelled editor or a result without data leaves the screen as it is.
        if (intent == null || resultCode != -1) {
            return;
        }
        Uri uri = Uri.parse(intent.getData().toString());
        // The last path segment of the returned contact URI is passed to the contact manager
        // lookup; with no match nothing further happens.
        String baseId = uri.getLastPathSegment();
        SoftPhoneContactModel contact = AppContextHolder.getContactManager().findContactByName(baseId);
        if (contact != null) {
            Bundle bundle = new Bundle();
            // Uses the same three extras keys that ContactDetailsActivity reads in its onCreate:
            // the contact's id, its content URI built from that id, and the buddy flag set to
            // true.
            Uri contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contact.getId());
            bundle.putString("contact_reference_id", contact.getId());
            bundle.putString("contact_uri", contactUri.toString());
            bundle.putBoolean("buddy_uri", true);
            Intent i = new Intent(this, ContactDetailsActivity.class);
            i.putExtras(bundle);
            startActivity(i);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setSecureFlag(this);
        // Read before any view is filled, because every text view below is set from it.
        this.extension = (AutoDiscoveryExtension) getIntent().getParcelableExtra("auto_disocovery_extension");
        setContentView(R.layout.message_activity_autodiscovery_details);
        setupToolbar();
        this.rootLayout = (LinearLayout) findViewById(R.id.rootLayout);
        TextView textView = (TextView) findViewById(R.id.contact_number);
        this.contactNumberView = textView;
        textView.setText(this.extension.getExtension());
        ImageView imageView = (ImageView) findViewById(R.id.msg_button_call);
        this.callButton = imageView;
        // The icon reflects AppState.autoRegister at creation; handleMessage can later swap it for
        // the plain call icon.
        imageView.setImageResource(AppState.autoRegister ? R.drawable.ic_dial_transfer_call : R.drawable.ic_dial);
        this.callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dialing needs the microphone permission. Without it, a tap only starts the
                // permission request, and the user must tap again after granting it to place the
                // call.
                if (PermissionUtils.hasMicrophonePermission(AutoDiscoveryExtensionDetailsActivity.this.getApplicationContext())) {
                    AutoDiscoveryExtensionDetailsActivity autoDiscoveryExtensionDetailsActivity = AutoDiscoveryExtensionDetailsActivity.this;
                    autoDiscoveryExtensionDetailsActivity.dialNumber(AppUtils.normalizePhoneNumber(autoDiscoveryExtensionDetailsActivity.extension.getExtension()));
                } else {
                    AutoDiscoveryExtensionDetailsActivity.this.requestMicrophonePermission();
                }
            }
        });
        this.contactNameView = (TextView) findViewById(R.id.auto_details_contact_name);
        // Falls back to the extension as the name, so an empty display name with extension 204
        // shows 204 in the name, number and extension views.
        if (TextUtils.isEmpty(this.extension.getDisplayName())) {
            this.contactNameView.setText(this.extension.getExtension());
        } else {
            this.contactNameView.setText(this.extension.getDisplayName());
        }
        TextView textView2 = (TextView) findViewById(R.id.auto_details_contact_extension);
        this.extensionView = textView2;
        textView2.setText(this.extension.getExtension());
        // Adjusts the platform action bar only if one exists; the toolbar from setupToolbar is
        // configured separately.
        if (getActionBar() != null) {
            getActionBar().setHomeButtonEnabled(true);
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Registered here and unregistered in onDestroy, so the finish broadcast can close the
        // screen for its whole lifetime.
        this.finishReceiver = new FinishReceiver();
        IntentFilter intentFilter = new IntentFilter("finish_all_activities_activity_action");
        registerReceiver(this.finishReceiver, intentFilter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.auto_discovery_extension_details, menu);
        MenuItem addItem = menu.findItem(R.id.action_add_extension);
        // With an extension, true is returned before the add item is hidden, so the item stays
        // visible. Without one, the item is hidden.
        if (this.extension != null) {
            return true;
        }
        addItem.setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FinishReceiver finishReceiver = this.finishReceiver;
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // android.R.id.home
        if (id == 16908332) {
            onBackPressed();
            return true;
        }
        if (id == R.id.action_add_extension) {
            showAddToPhoneBookDialog(this.extension);
        }
        // After the add item shows its dialog, it still falls through to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Snackbar snackbar;
        View.OnClickListener onClickListener;
        // Only request code 3, used by requestMicrophonePermission, is handled here; other codes
        // go to the superclass.
        if (requestCode == 3) {
            if (PermissionUtils.allGranted(grantResults)) {
                snackbar = Snackbar.make(this.rootLayout, R.string.permission_granted_microphone, -1);
            } else {
                // From API level 30, the denial snackbar offers an action that opens the app
                // settings screen; earlier levels show only a message.
                if (Build.VERSION.SDK_INT >= 30) {
                    final AutoDiscoveryExtensionDetailsActivity activity = this;
                    Snackbar settingsSnackbar = Snackbar.make(this.rootLayout, R.string.permission_not_granted_microphone_open_settings, -1);
                    int i = R.string.open_permission_setings;
                    onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AppUtils.openAppSettings(activity);
                        }
                    };
                    snackbar = settingsSnackbar.setAction(i, onClickListener);
                } else {
                    snackbar = Snackbar.make(this.rootLayout, R.string.permission_not_granted_microphone, -1);
                }
            }
            if (snackbar != null) {
                snackbar.show();
                return;
            }
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the extension in the saved state under the same key as the intent extra.
        outState.putParcelable("auto_disocovery_extension", this.extension);
        super.onSaveInstanceState(outState);
    }
}
