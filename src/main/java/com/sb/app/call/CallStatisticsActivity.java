/*
 * Shows the statistics of up to two calls, split by an active and an inactive tab, and lets the
 * user e-mail those statistics. The list of CallModel objects comes from saved state or the
 * launching intent in onCreate. It can later be replaced, or the screen closed, through messages
 * on the static Handler that handleMessage routes. Each change of list or tab calls
 * updateCallDetails, which chooses the visible container and fills the detail views from the call
 * whose active flag matches the tab. The send button opens a confirmation dialog whose result
 * callback builds the mail body from each call's prettified statistics.
 */
package com.sb.app.call;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.honeywell.aero.godirectvoice.R;
import com.sb.app.application.dialog.OkCancelDialog;

import app.sip.call.CallState;
import app.image.AppUtils;
import app.base.ui.BaseActivity;

import java.util.ArrayList;

public class CallStatisticsActivity extends BaseActivity implements Handler.Callback {

    private final String tag = getClass().getSimpleName();

    Button activeCallButton;
    Button inactiveCallButton;
    RelativeLayout callStatisticsContainer;
    Button sendButton;
    TextView onCallWithValue;
    TextView domainValue;
    TextView securityStatus;
    TextView durationValue;
    TextView codecValue;
    ProgressBar receivedLostBar;
    TextView receivedLostValue;
    ProgressBar receivedDiscardedBar;
    TextView receivedDiscardedValue;
    ProgressBar sentLostBar;
    TextView sentLostValue;
    TextView latencyValue;
    TextView callStateValue;
    ConstraintLayout callStateContainer;

    private Toolbar toolbar2;

    private OkCancelDialog sendLogDialog;

    /**
     * Static so other code can reach the current screen through getHandler. It is set in onCreate
     * and set to null in onDestroy, so callers get null when no instance has been created or after
     * destruction.
     */
    private static Handler handler;

    /**
     * True means the active-call tab is shown. onCreate sets it to true, and both update methods
     * read it, so it must be set before they run.
     */
    private boolean activeCallSelected;

    /**
     * Null when the intent carried no extras and no state was saved; updateCallDetails and the
     * send callback both check for that.
     */
    private ArrayList<CallModel> callModels;

    private void closeActivity() {
        finish();
    }

    public static Handler getHandler() {
        return handler;
    }

    /**
     * On the active tab, CALLING, NOT_IN_USE, IN_COMING_CALL and REMOTE_RINGING map to labels, and
     * any other state, such as IN_CALL, yields an empty string. On the inactive tab every pre-call
     * state reads "No Call". callState must be non-null, because switching on a null enum throws
     * NullPointerException.
     */
    private String getCallStateText(CallState callState) {
        String callStateText = "";

        if (isActiveCallSelected()) {
            switch (callState) {
                case CALLING:
                    callStateText = "Calling";
                    break;
                case NOT_IN_USE:
                    callStateText = "No Call";
                    break;
                case IN_COMING_CALL:
                    callStateText = "In Coming Call";
                    break;
                case REMOTE_RINGING:
                    callStateText = "Ringing";
                    break;
            }
        } else {
            switch (callState) {
                case CALLING:
                case IN_COMING_CALL:
                case REMOTE_RINGING:
                case NOT_IN_USE:
                    callStateText = "No Call";
                    break;
                case IN_CALL:
                    // With a single call, that call is shown on the active tab, so the inactive
                    // tab reads "No Call". With two calls the text stays empty.
                    if (callModels.size() != 1) {
                        //NOP
                    } else {
                        callStateText = "No Call";
                    }
                    break;
            }
        }

        return callStateText;
    }

    private boolean isActiveCallSelected() {
        return activeCallSelected;
    }

    private void setActiveCallSelected(boolean activeCallSelected) {
        this.activeCallSelected = activeCallSelected;
    }

    /**
     * Swaps drawables and text colours between the two buttons so they always differ. Call it
     * after changing activeCallSelected, since it only reads the flag.
     */
    private void updateTabButtons() {
        if (isActiveCallSelected()) {
            inactiveCallButton.setBackgroundResource(R.drawable.call_selector_right_click);
            activeCallButton.setBackgroundResource(R.drawable.call_selector_left);
            inactiveCallButton.setTextColor(getResources().getColor(R.color.black));
            activeCallButton.setTextColor(getResources().getColor(R.color.white));
        } else {
            activeCallButton.setBackgroundResource(R.drawable.call_selector_left_click);
            inactiveCallButton.setBackgroundResource(R.drawable.call_selector_right);
            activeCallButton.setTextColor(getResources().getColor(R.color.black));
            inactiveCallButton.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * First picks the container by list size and tab: an empty list or one call on the inactive
     * tab shows the state container, while one call on the active tab or two calls shows the
     * statistics. Then it fills the views from each call that has prettified statistics.
     */
    private void updateCallDetails() {
        if (callModels != null) {
            if (callModels.isEmpty()) {
                callStatisticsContainer.setVisibility(View.GONE);
                callStateContainer.setVisibility(View.VISIBLE);
            }
            if (callModels.size() == 1 && isActiveCallSelected()) {// 1 call active with active tab selected
                callStateContainer.setVisibility(View.GONE);
                callStatisticsContainer.setVisibility(View.VISIBLE);
            } else if (callModels.size() == 1 && !isActiveCallSelected()) {// 1 call active with inactive tab selected - show no call
                callStatisticsContainer.setVisibility(View.GONE);
                callStateContainer.setVisibility(View.VISIBLE);
            } else if (callModels.size() == 2) {// 2 calls active
                callStateContainer.setVisibility(View.GONE);
                callStatisticsContainer.setVisibility(View.VISIBLE);
            }

            for (CallModel call : callModels) {
                if (call.getCallStatistics() != null && call.getCallStatistics().getPrettifiedCallStatistics() != null) {
                    // Runs for every call with statistics, so with two calls the state label ends
                    // up showing the last one in the list.
                    CallState calltoDisplay = call.getState();
                    callStateValue.setText(getCallStateText(calltoDisplay));

                    // Only the call whose active flag matches the tab fills the detail views. For
                    // example, on the inactive tab the call with isActiveCall false is shown.
                    if (call.isActiveCall() == isActiveCallSelected()) {
                        onCallWithValue.setText(call.getCallStatistics().getRemotePeer());

                        domainValue.setText(call.getCallStatistics().getDomain());

                        String statusSecurity = call.isSecuredVoice()
                                ? getResources().getString(R.string.call_statistics_security_status_secured)
                                : getResources().getString(R.string.call_statistics_security_status_not_secured);
                        securityStatus.setText(statusSecurity);

                        String duration = AppUtils.formatMinutesSecondsLabel(call.getCallDuration());
                        durationValue.setText(duration);

                        codecValue.setText(call.getCallStatistics().getCodec());

                        // The bar is filled by the complement of the loss: a loss of 3 gives
                        // progress 97 and the label "3%". The two bars below use the same rule.
                        int progressForProgressBarReceivedLost = 100 - call.getCallStatistics().getReceiveAndLost();
                        String receivedLost = call.getCallStatistics().getReceiveAndLost() + "%";

                        receivedLostBar.setProgress(progressForProgressBarReceivedLost);
                        receivedLostValue.setText(receivedLost);

                        int progressForProgressBarReceivedDiscarded = 100 - call.getCallStatistics().getReceiveAndDiscard();
                        String receivedDiscarded = call.getCallStatistics().getReceiveAndDiscard() + "%";
                        receivedDiscardedBar.setProgress(progressForProgressBarReceivedDiscarded);
                        receivedDiscardedValue.setText(receivedDiscarded);

                        int progressForProgressBarSentLost = 100 - call.getCallStatistics().getSendAndLost();
                        String sentLost = call.getCallStatistics().getSendAndLost() + "%";
                        sentLostBar.setProgress(progressForProgressBarSentLost);
                        sentLostValue.setText(sentLost);

                        // Latency is shown as the raw value followed by " ms".
                        String latency = call.getCallStatistics().getLatency() + " ms";
                        latencyValue.setText(latency);
                    }
                } else {
                    // A call without statistics reveals the state container but leaves the
                    // statistics container's visibility as set above.
                    callStateContainer.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // A null list shows only the state container.
            callStatisticsContainer.setVisibility(View.GONE);
            callStateContainer.setVisibility(View.VISIBLE);
        }
    }

    View.OnClickListener onActiveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The flag is set first because both update calls read it.
            setActiveCallSelected(true);
            updateCallDetails();
            updateTabButtons();
        }
    };

    View.OnClickListener onInactiveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setActiveCallSelected(false);
            updateCallDetails();
            updateTabButtons();
        }
    };

    /**
     * Stores the dialog in a field so onPause can dismiss it. The user's answer arrives in
     * sendLogCallback through the listener set here.
     */
    View.OnClickListener onSendLogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            sendLogDialog = new OkCancelDialog();
            sendLogDialog.setListener(sendLogCallback);
            Bundle args = new Bundle();
            args.putString("args_title", getResources().getString(R.string.send_log_to_title));
            args.putString("args_message", getResources().getString(R.string.send_log_to_support_message));
            args.putInt("args_type", 0);
            sendLogDialog.setArguments(args);
            sendLogDialog.show(getSupportFragmentManager(), "Delete Dialog");
        }
    };

    /**
     * Acts only when the dialog result carries TAG_RESULT true. With one call, its statistics go
     * under the "Active Call" heading whatever its active flag. With two calls, each call's
     * statistics go under the heading matching its flag, and calls without statistics are skipped.
     */
    OkCancelDialog.ResultListener sendLogCallback = new OkCancelDialog.ResultListener() {
        @Override
        public void onResult(Bundle result) {
            if (result.getBoolean("TAG_RESULT")) {
                String subject = getResources().getString(R.string.app_name) + " Android Edition v5.1.9 - log";
                StringBuilder activeCallText = new StringBuilder("Active Call:\n");
                StringBuilder inactiveCallText = new StringBuilder("Inactive Call:\n");

                String statisticsText, body = "";

                if (callModels != null && callModels.size() > 0) {
                    if (callModels.size() == 1) {
                        if (callModels.get(0).getCallStatistics() != null) {
                            body = activeCallText.append(callModels.get(0).getCallStatistics().getPrettifiedCallStatistics()).append("\n").toString();
                        }
                    } else if (callModels.size() == 2) {
                        for (CallModel call : callModels) {
                            if (call.getCallStatistics() == null) {
                                continue;
                            }
                            boolean isActive = call.isActiveCall();
                            statisticsText = call.getCallStatistics().getPrettifiedCallStatistics();
                            if (isActive) {
                                activeCallText.append(statisticsText).append("\n");
                            } else {
                                inactiveCallText.append(statisticsText).append("\n");
                            }
                        }
                        // Produces "Active Call:\n…\nInactive Call:\n…\n", keeping both headings
                        // even when no statistics were appended under one of them.
                        body += activeCallText.toString() + inactiveCallText;
                    }

                    // Runs for any non-empty list, so a single call without statistics, or a list
                    // of more than two calls, sends an empty body.
                    sendEmail(new String[]{"support@voiceapp.example"}, subject, null, body, null);
                }
            }
        }
    };

    /**
     * Must run after setContentView so the toolbar view exists; once it is installed as the action
     * bar, the up arrow is enabled on it.
     */
    private void setupToolbar() {
        toolbar2 = findViewById(R.id.call_statistics_tool_bar);
        toolbar2.setTitle(R.string.call_statistics_actionbar_title);
        toolbar2.setTitleTextAppearance(this, R.style.ToolBarBoldTextAppearance);
        setSupportActionBar(toolbar2);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Reacts only to messages with what 2. action_type 0 finishes the screen, and action_type 1
     * replaces the list with msg.obj, which must be an ArrayList of CallModel for the cast, then
     * refreshes. It returns true for every message, marking it handled.
     */
    @Override
    public boolean handleMessage(Message msg) {

        if (msg.what == 2) {
            int actionType = msg.getData().getInt("action_type");
            switch (actionType) {
                case 0:
                    closeActivity();
                    break;
                case 1:
                    callModels = (ArrayList<CallModel>) msg.obj;
                    updateCallDetails();
                    break;
            }
        }

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.setSecureFlag(this);

        setContentView(R.layout.activity_call_statistics);

        activeCallButton = findViewById(R.id.button_acticve_call);
        inactiveCallButton = findViewById(R.id.button_inacticve_call);
        callStatisticsContainer = findViewById(R.id.call_statistics_container);

        sendButton = findViewById(R.id.call_statistics_send_button);
        onCallWithValue = findViewById(R.id.on_call_with_value);
        domainValue = findViewById(R.id.domain_value);
        securityStatus = findViewById(R.id.security_status);
        durationValue = findViewById(R.id.duration_value);
        codecValue = findViewById(R.id.codec_value);
        receivedLostBar = findViewById(R.id.progress_bar_received_lost);
        receivedLostValue = findViewById(R.id.received_lost_Value);
        receivedDiscardedBar = findViewById(R.id.progress_bar_received_discarded);
        receivedDiscardedValue = findViewById(R.id.received_discarded_Value);
        sentLostBar = findViewById(R.id.progress_bar_sent_lost);
        sentLostValue = findViewById(R.id.sent_lost_Value);
        latencyValue = findViewById(R.id.latency_value);
        callStateValue = findViewById(R.id.call_state_value);
        callStateContainer = findViewById(R.id.Call_state_container);

        activeCallButton.setOnClickListener(onActiveClickListener);
        inactiveCallButton.setOnClickListener(onInactiveClickListener);
        sendButton.setOnClickListener(onSendLogClickListener);

        // Replaces any handler left by an earlier instance. Built with this activity as its
        // callback on the thread running onCreate, so messages are handled on that thread.
        handler = new Handler(this);

        // Saved state takes precedence over the intent, so a recreated screen keeps a list that
        // handleMessage delivered after launch.
        if (savedInstanceState != null) {
            callModels = savedInstanceState.getParcelableArrayList("call_models");
        } else {// new created instance
            final Bundle extras = getIntent().getExtras();
            if (extras != null) {
                callModels = extras.getParcelableArrayList("call_models");
            }
        }

        // The tab choice is not saved, so every creation, including recreation, starts on the
        // active tab.
        setActiveCallSelected(true);
        updateTabButtons();
        updateCallDetails();

        setupToolbar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clearing the static field lets getHandler callers see that this screen is gone.
        if (handler != null) {
            handler = null;
        }

        if (callModels != null) {
            // clear() empties the list object itself, which for a list received through
            // handleMessage is the object the sender passed in.
            callModels.clear();
            callModels = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // isAdded guards against dismissing a dialog fragment that is not attached, so the dialog
        // is closed whenever the screen pauses.
        if (sendLogDialog != null && sendLogDialog.isAdded()) {
            sendLogDialog.dismiss();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null list is stored as null and comes back as null in onCreate.
        outState.putParcelableArrayList("call_models", callModels);
    }
}
