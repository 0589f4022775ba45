/*
 * Runs a phone dial pad. The key rows insert characters into the number field at the cursor and
 * start a DTMF tone through the call manager, and a text watcher copies each edit into numberText
 * and refreshes the delete and add-contact buttons. The call button either dials or fills in the
 * last dialed number. Dialing passes a bundle holding action_type 1 and dial_number to the
 * BundleListener found in onAttach. Without microphone permission it asks for it under request
 * code 3. A static handler, set in onAttach and cleared in onDetach, lets other code post messages
 * with what 3 to reset the call icon, refresh the buttons or update the profiles menu.
 * inflateViews must run before bindListeners, because the listeners use the view fields it fills.
 */
package app.dialer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import app.image.AppPrefs;
import app.image.AppUtils;
import app.image.PermissionUtils;
import app.service.AppContextHolder;

import com.google.android.material.snackbar.Snackbar;
import com.honeywell.aero.godirectvoice.R;
import com.sb.app.application.AppPreferences;
import com.sb.app.application.AppState;
import com.sb.app.application.BundleListener;
import com.sb.app.application.MainActivity;

public class DialpadFragment extends Fragment implements Handler.Callback {
    private static final String TAG = DialpadFragment.class.getSimpleName();
    /**
     * Static so other components can reach the attached instance through getHandler. It is null
     * before onAttach and after onDetach, so callers must check for null before posting.
     */
    private static Handler handler = null;

    public static Handler getHandler() {
        return handler;
    }

    private EditText numberPlateEditText;
    private ImageView deleteButton;
    private ImageView addContactButton;

    /**
     * Holds the last text the watcher saw. It starts empty so that onResume and
     * updateButtonsForInput can call isEmpty before any key has been pressed.
     */
    private String numberText = "";
    /**
     * Set just before notifyDialAction, so the bundle carries the normalized number of the current
     * call and not whatever the field shows later.
     */
    private String dialNumber;
    /**
     * Set in onAttach from the parent fragment or the activity and cleared in onDetach.
     * notifyDialAction uses it without a null check, so dialing only works while the fragment is
     * attached.
     */
    private BundleListener listener;
    private final Context hostContext;

    /**
     * Kept from onCreateOptionsMenu so that message action 7 can change its visibility later. It
     * stays null until the menu exists, and updateProfilesMenuVisibility checks for that.
     */
    private MenuItem profilesMenuItem;

    // XML layout elements
    private View rootView;
    private View divider;

    private LinearLayout row1;
    private LinearLayout row2;
    private LinearLayout row3;
    private LinearLayout row4;
    private LinearLayout row5;
    private LinearLayout row6;
    private LinearLayout row7;
    private LinearLayout row8;
    private LinearLayout row9;
    private LinearLayout row0;
    private LinearLayout rowStar;
    private LinearLayout rowAsterisk;
    private ImageButton callButton;


    public DialpadFragment() {
        this.hostContext = getActivity();
    }

    /**
     * A long press on the zero key inserts '+'. Returning true consumes the event, so Android does
     * not also fire the short click that would add '0'.
     */
    private final View.OnLongClickListener plusLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            insertAtCursor("+");
            return true;
        }
    };

    /**
     * Returns false so the EditText's own long-press handling, such as text selection, still runs
     * after the cursor is made visible.
     */
    private final View.OnLongClickListener editTextLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            numberPlateEditText.setCursorVisible(true);
            numberPlateEditText.setTextIsSelectable(true);
            return false;
        }
    };

    private final View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String encryptString = "";
            // Works on the normalized number rather than the raw field text, since the field may
            // hold what encryptIfNumeric produced. The last character is removed from the
            // normalized form and the result is passed through encryptIfNumeric again, so deleting
            // from "1234" gives the encoded form of "123".
            String normalizedString = AppUtils.normalizePhoneNumber(numberPlateEditText.getText().toString());
            // A one-character number becomes empty after this delete, so the buttons are hidden
            // straight away. The watcher hides them again once the empty text is set.
            if (normalizedString.length() == 1) {
                hideActionButtons();
            }
            if (normalizedString.length() > 0) {
                StringBuffer buffer = new StringBuffer(normalizedString);
                buffer.deleteCharAt(normalizedString.length() - 1);
                encryptString = AppUtils.encryptIfNumeric(buffer.toString(), getContext());
                // When encryptIfNumeric gives null or empty, the plain shortened string is shown
                // instead, so "12" still becomes "1".
                if (encryptString == null || encryptString.isEmpty()) {
                    encryptString = buffer.toString();
                }

                numberPlateEditText.setText(encryptString);
                // The cursor moves to the end and is hidden, so the next key press appends (see
                // insertAtCursor).
                numberPlateEditText.setSelection(encryptString.length());
                numberPlateEditText.setCursorVisible(false);

            }
        }
    };


    private final View.OnLongClickListener deleteLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Clears the whole field. The watcher then sees empty text and hides the action
            // buttons.
            numberPlateEditText.setText("");
            numberPlateEditText.setCursorVisible(false);
            return true;
        }
    };

    private final TextWatcher numberTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit reaches this point, including setText calls made in code. When
            // updateButtonsForInput itself calls setText, this watcher runs again with the new
            // text.
            numberText = s.toString();
            updateButtonsForInput();
        }
    };

    View.OnClickListener callClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (PermissionUtils.hasMicrophonePermission(getContext())) {

                String callNumber = AppUtils.normalizePhoneNumber(numberPlateEditText.getText().toString());

                // An empty field means redial. The last dialed number is put into the field but
                // not called, so a second press places the call.
                if (callNumber == null || callNumber.length() == 0) {
                    String lastCallNumber = AppPreferences.getLastDialedNumber();
                    String encryptString = "";
                    encryptString = AppUtils.encryptIfNumeric(lastCallNumber, getContext());
                    numberPlateEditText.setText(encryptString);
                } else {
                    // The field is cleared before the listener is told, so the watcher hides the
                    // action buttons while the call starts.
                    numberPlateEditText.setText("");
                    dialNumber = callNumber;
                    // Ask the listener to start a call to the dialed number
                    notifyDialAction(1);
                }
            } else {
                // Nothing is dialed without microphone permission. After granting it the user has
                // to press call again.
                requestMicPermission();
            }
        }
    };

    View.OnClickListener addContactClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String inputNumber = numberPlateEditText.getText().toString();
            // Passes the raw field text to the system contact editor. Request code 100 is checked
            // again in onActivityResult.
            if (inputNumber.length() > 0) {
                Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
                intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
                intent.putExtra(ContactsContract.Intents.Insert.PHONE, inputNumber);
                intent.putExtra("finishActivityOnSaveCompleted", true);
                getActivity().startActivityForResult(intent, 100);
            }
        }
    };

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.menu_dialpad, menu);
        profilesMenuItem = menu.findItem(R.id.user_profiles);
        // Starts visible. Message action 7 can later apply the stored profiles-menu setting.
        profilesMenuItem.setVisible(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflateViews fills every view field that bindListeners then uses, so these two calls
        // must stay in this order.
        rootView = inflateViews(inflater, container, savedInstanceState);

        bindListeners();
        // Without this flag onCreateOptionsMenu is never called, and profilesMenuItem stays null.
        setHasOptionsMenu(true);
        return rootView;
    }

    private void bindListeners() {
        deleteButton.setOnClickListener(deleteClickListener);
        deleteButton.setOnLongClickListener(deleteLongClickListener);

        numberPlateEditText.addTextChangedListener(numberTextWatcher);
        addContactButton.setOnClickListener(addContactClickListener);

        // Handling of Contact permission
        boolean isContactPermission = PermissionUtils.hasContactPermission(getContext());
        // This only hides the button when the listeners are bound. onResume and
        // updateButtonsForInput check the permission again and can show it.
        if (!isContactPermission) {
            addContactButton.setVisibility(View.INVISIBLE);
        }

        row1.setOnClickListener(new DigitClickListener("1"));
        row2.setOnClickListener(new DigitClickListener("2"));
        row3.setOnClickListener(new DigitClickListener("3"));
        row4.setOnClickListener(new DigitClickListener("4"));
        row5.setOnClickListener(new DigitClickListener("5"));
        row6.setOnClickListener(new DigitClickListener("6"));
        row7.setOnClickListener(new DigitClickListener("7"));
        row8.setOnClickListener(new DigitClickListener("8"));
        row9.setOnClickListener(new DigitClickListener("9"));
        row0.setOnClickListener(new DigitClickListener("0"));
        rowStar.setOnClickListener(new DigitClickListener("*"));
        // rowAsterisk is bound to '#', as the names stand.
        rowAsterisk.setOnClickListener(new DigitClickListener("#"));

        row0.setOnLongClickListener(plusLongClickListener); // LongPress listener for +
        callButton.setOnClickListener(callClickListener);

        numberPlateEditText.setOnLongClickListener(editTextLongClickListener);

        // Passes the touch on to the EditText so that cursor placement and long press still work.
        // It then hides the soft keyboard, so input comes only from the dial keys. Returning true
        // stops any further handling.
        numberPlateEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent m) {
                v.onTouchEvent(m);

                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                return true;
            }
        });
    }

    /**
     * Inserts s at the selection start. A start of 0, or -1 when there is no selection, is treated
     * as no cursor and the text is appended. For example, "123" with the cursor at 0 plus "4"
     * gives "1234", not "4123". Afterwards the selection always moves to the end, so later inserts
     * append unless the user moves the cursor.
     */
    private void insertAtCursor(String s) {
        numberPlateEditText.setCursorVisible(false);
        int cursorStart = numberPlateEditText.getSelectionStart();
        if (cursorStart <= 0) {
            // cursor at the start or unset: append at the end
            cursorStart = numberPlateEditText.length();

        }
        String encryptString = "";
        StringBuffer buffer = new StringBuffer(numberPlateEditText.getText().toString());
        buffer.insert(cursorStart, s);
        encryptString = AppUtils.encryptIfNumeric(buffer.toString(), getContext());
        // Same fallback as the delete path: when encryptIfNumeric returns nothing usable, the
        // plain joined text is shown.
        if (encryptString == null || encryptString.isEmpty()) {
            encryptString = buffer.toString();
        }
        numberPlateEditText.setText(encryptString);
        numberPlateEditText.setSelection(encryptString.length());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the static handler stops other components from posting to a detached fragment.
        // The listener is dropped at the same point.
        handler = null;
        listener = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.user_profiles) {
            openProfiles();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 3 is the request code requestMicPermission uses. Any other code goes to the superclass.
        if (requestCode == 3) {
            if (PermissionUtils.allGranted(grantResults)) {
                Snackbar.make(rootView, R.string.permission_granted_microphone, Snackbar.LENGTH_SHORT).show();
            } else {
                Snackbar.make(rootView, R.string.permission_not_granted_microphone, Snackbar.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The call button icon follows AppState.autoRegister and is chosen again on every resume.
        if (AppState.autoRegister) {
            callButton.setImageDrawable(getResources().getDrawable(R.drawable.call_ic_transfer));
        } else {
            callButton.setImageDrawable(getResources().getDrawable(R.drawable.dialpad_ic_call_button));
        }
        boolean isContactPermission = PermissionUtils.hasContactPermission(getContext());
        if (!isContactPermission) {
            addContactButton.setVisibility(View.INVISIBLE);
            addContactButton.setClickable(false);
        } else {
            // Checked again on resume because the contact list may have changed. A number the
            // contact manager already knows turns the add button into its inactive, non-clickable
            // state.
            if (!numberText.isEmpty()) {
                addContactButton.setVisibility(View.VISIBLE);
                addContactButton.setClickable(true);
                String contactName = AppContextHolder.getContactManager().getContactName(numberText);
                if (null == contactName) {
                    addContactButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.add_contact_ic_active));
                    addContactButton.setClickable(true);
                } else {
                    addContactButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.add_contact_ic_inactive));
                    addContactButton.setClickable(false);
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Message handler
     *
     * @param msg A {@link Message}
     * @return always {@code false}, the message is not consumed here.
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Only messages with what 3 are handled. action_type 1 restores the normal call icon, 6
        // refreshes the action buttons and 7 applies the profiles menu setting, and any other
        // value is ignored. Case 1 guards callButton because it is null before onCreateView.
        if (msg.what == 3) {
            final Bundle data = msg.getData();
            int actionType = data.getInt("action_type");
            switch (actionType) {
                case 1:
                    if (callButton != null) {
                        callButton.setImageDrawable(getResources().getDrawable(R.drawable.dialpad_ic_call_button));
                    }
                    break;
                case 6:
                    updateButtonsForInput();
                    break;
                case 7:
                    updateProfilesMenuVisibility();
                    break;
            }
        }
        return false;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // Each attach publishes a new Handler that calls this fragment's handleMessage. It uses
        // the looper of the thread running onAttach.
        handler = new Handler(this);

        final Fragment parentFragment = getParentFragment();

        // Use the parent fragment as listener if it implements the callback interface,
        // otherwise the host activity has to implement it
        if (parentFragment instanceof BundleListener) {
            listener = (BundleListener) parentFragment;
        } else if (activity instanceof BundleListener) {
            listener = (BundleListener) activity;
        } else {
            // Fails at attach time when neither the parent fragment nor the activity can receive
            // dial bundles, since notifyDialAction needs a listener.
            throw new ClassCastException(DialpadFragment.class.getSimpleName() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 matches the add-contact intent. The watcher is added only when the
        // editor returns RESULT_OK.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                numberPlateEditText.addTextChangedListener(numberTextWatcher);
            }
        }
    }

    /**
     * This Listener will be called for addition of Digit ('0' to '9'), '*' and '#'
     */
    private class DigitClickListener implements View.OnClickListener {
        /**
         * The key text, which is used both as the DTMF tone and as the inserted character.
         */
        private final String digit;

        /**
         * Creates a new listener for a certain digit (0-9), '*' or '#'.
         *
         * @param digit the key text to insert
         */
        public DigitClickListener(final String digit) {
            this.digit = digit;
        }

        @Override
        public void onClick(final View v) {
            // The tone starts before the character is inserted. Both use the same digit string.
            AppContextHolder.getCallManager().startDtmf(digit);
            insertAtCursor(digit);
        }
    }

    /**
     * Inflates the dialer layout and looks up its views.
     *
     * @param inflater           A {@link LayoutInflater}
     * @param container          The parent {@link ViewGroup}
     * @param savedInstanceState Exiting state if any
     * @return The view inflated from the layout
     */
    private View inflateViews(LayoutInflater inflater,
                              ViewGroup container,
                              Bundle savedInstanceState) {
        // Inflate the dialpad
        rootView = inflater.inflate(R.layout.dialpad_fragment,
                container,
                false /* attachToRoot */);
        // Every field looked up here is used by bindListeners and the button helpers, so an id
        // missing from the layout would surface there as a null view.
        numberPlateEditText = rootView.findViewById(R.id.number_plate_edit_text);
        deleteButton = rootView.findViewById(R.id.button_del);
        addContactButton = rootView.findViewById(R.id.contact_add);

        divider = rootView.findViewById(R.id.dialpad_divider);
        row1 = rootView.findViewById(R.id.view_dialer_buttons_1);
        row2 = rootView.findViewById(R.id.view_dialer_buttons_2);
        row3 = rootView.findViewById(R.id.view_dialer_buttons_3);
        row4 = rootView.findViewById(R.id.view_dialer_buttons_4);
        row5 = rootView.findViewById(R.id.view_dialer_buttons_5);
        row6 = rootView.findViewById(R.id.view_dialer_buttons_6);
        row7 = rootView.findViewById(R.id.view_dialer_buttons_7);
        row8 = rootView.findViewById(R.id.view_dialer_buttons_8);
        row9 = rootView.findViewById(R.id.view_dialer_buttons_9);
        row0 = rootView.findViewById(R.id.view_dialer_buttons_0);
        rowStar = rootView.findViewById(R.id.view_dialer_buttons_star);
        rowAsterisk = rootView.findViewById(R.id.view_dialer_buttons_asterisk);
        callButton = rootView.findViewById(R.id.dialer_call_button);
        return rootView;
    }

    /**
     * The listener reads the keys action_type and dial_number. This class only ever sends action
     * 1, from the call button.
     */
    private void notifyDialAction(int action) {
        Bundle data = new Bundle();
        data.putInt("action_type", action);
        data.putString("dial_number", dialNumber);
        listener.onBundle(data);
    }

    private void requestMicPermission() {
        // When Android says a rationale should be shown, a snackbar with no timeout explains why,
        // and the request is made only after the user taps OK. Otherwise the request goes out at
        // once. Both paths use request code 3.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), android.Manifest.permission.RECORD_AUDIO)) {
            // Provide an additional rationale to the user. This would happen if the user denied the
            // request previously, but didn't check the "Don't ask again" checkbox.
            Snackbar.make(rootView, R.string.permission_microphone_rationale, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            requestPermissions(PermissionUtils.microphonePermissions,
                                    3);
                        }
                    })
                    .show();
        } else {
            // Request the permission.
            ActivityCompat.requestPermissions(getActivity(), PermissionUtils.microphonePermissions, 3);
        }
    }

    /**
     * Hides the add-contact and delete buttons together. Add-contact also becomes unclickable and
     * delete becomes unfocusable, and showActionButtons reverses all four changes.
     */
    private void hideActionButtons() {
        addContactButton.setVisibility(View.INVISIBLE);
        deleteButton.setVisibility(View.INVISIBLE);

        addContactButton.setClickable(false);
        deleteButton.setFocusable(false);
    }

    private void showActionButtons() {
        addContactButton.setVisibility(View.VISIBLE);
        deleteButton.setVisibility(View.VISIBLE);

        addContactButton.setClickable(true);
        deleteButton.setFocusable(true);
    }

    /**
     * Works from numberText, not the field, so it reflects the last edit the watcher saw. Empty
     * text hides both buttons. Otherwise delete is shown. Add-contact is active only with contact
     * permission and when the number has no known contact name, and it is hidden without
     * permission.
     */
    private void updateButtonsForInput() {
        String contactName = null;
        if (numberText == null || numberText.isEmpty()) {
            hideActionButtons();
            return;
        } else {
            int numberLength = numberText.length();
            // Contact name permission
            if (PermissionUtils.hasContactPermission(getContext())) {
                contactName = AppContextHolder.getContactManager().getContactName(numberText);
            }
            if (numberLength > 0) {
                showActionButtons();

                deleteButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_dialpad_delete_number_inactive));
                deleteButton.setFocusable(true);

                // Contact name permission
                if (PermissionUtils.hasContactPermission(getContext())) {
                    if (null == contactName) {
                        addContactButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.add_contact_ic_active));
                        addContactButton.setClickable(true);
                    } else {
                        addContactButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.add_contact_ic_inactive));
                        addContactButton.setClickable(false);
                    }
                } else {
                    addContactButton.setVisibility(View.INVISIBLE);
                    addContactButton.setClickable(false);
                }

                // Once more than three characters are present, the field is replaced by
                // encryptIfNumeric's output if that differs from numberText. The setText call runs
                // the watcher again. The equals check ends that cycle once the output matches the
                // text, so the fourth key press is the first one that can change how the field
                // looks.
                if (numberLength > 3) {

                    String encryptString = AppUtils.encryptIfNumeric(numberPlateEditText.getText().toString(), getContext());
                    if (!numberText.equals(encryptString)) {
                        numberPlateEditText.setText(encryptString);
                        numberPlateEditText.setSelection(numberPlateEditText.getText().length());
                    }
                }
            } else {
                hideActionButtons();
            }
        }
    }

    /**
     * Sets AppState.registered, then opens the drawer on MainActivity's static drawerLayout with
     * the value 3 and binds the profile toggle there.
     */
    public void openProfiles() {
        AppState.registered = true;
        MainActivity.drawerLayout.openDrawer(3);
        MainActivity.bindProfileToggle();
    }

    private void updateProfilesMenuVisibility() {
        if (profilesMenuItem == null) {
            return;
        }
        // Follows the stored visibility when a setting exists. With no setting the item stays
        // visible, as it was when the menu was created.
        if (AppPrefs.hasProfilesMenuSetting()) {
            profilesMenuItem.setVisible(AppPrefs.isProfilesMenuVisible());
        } else {
            profilesMenuItem.setVisible(true);
        }
    }
}
