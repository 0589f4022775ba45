/*
 * Account subclass that forwards the SIP stack's incoming-call and registration callbacks to the
 * observer from SbSIP.getSbSIPObserver(). Each incoming call id is wrapped in a new SbSIPCall
 * bound to this account. setRegistration sends true to register and false to unregister. Both call
 * the superclass setRegistration, and both print and swallow any exception. RegisterTask is a
 * TimerTask whose run calls register on the account it was given.
 */
package com.sb.sdk.sipmanager.sipstack.sbsip;

import app.image.AppUtils;

import com.sb.sdk.sipmanager.sipstack.Account;
import com.sb.sdk.sipmanager.sipstack.OnIncomingCallParam;
import com.sb.sdk.sipmanager.sipstack.OnRegStartedParam;
import com.sb.sdk.sipmanager.sipstack.OnRegStateParam;

import java.util.Timer;
import java.util.TimerTask;

// The application can extend this class.
public class SbSIPAccount extends Account  {
    private RegisterTask regTask;
    private Timer regTick;
    private int interval = 30000;

    public SbSIPAccount() {
    }

    /**
     * Delegates to the no-arg constructor, then replaces the 30000 default; the value is stored as
     * given with no range check, so zero or negative values are kept.
     */
    public SbSIPAccount(int interval) {
        this();
        this.interval = interval;
    }

    private void register() {
        try {
            // The super qualifier is needed: an unqualified setRegistration would dispatch to the
            // override below and recurse back into register without end.
            super.setRegistration(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unregister() {
        try {
            super.setRegistration(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onIncomingCall(OnIncomingCallParam prm) {
        // A fresh wrapper is built for every incoming call id and handed straight to the observer;
        // this account keeps no reference to it.
        SbSIPCall call = new SbSIPCall(this, prm.getCallId());
        SbSIP.getSbSIPObserver().onIncomingCall(call);
    }

    @Override
    public void onRegStarted(OnRegStartedParam prm) { SbSIP.getSbSIPObserver().onRegStarted(this, prm.getRenew()); }

    @Override
    public void onRegState(OnRegStateParam prm) { SbSIP.getSbSIPObserver().onRegState(this, prm.getCode(), prm.getReason(), prm.getExpiration()); }

    @Override
    public void setRegistration(boolean renew) {
        if (renew) register(); else unregister();
    }

    private class RegisterTask extends TimerTask {
        private SbSIPAccount account;

        RegisterTask (SbSIPAccount account) {
            this.account = account;
            // Registers the current thread with the endpoint, named after this class plus getId(),
            // unless it is already registered. This runs on the thread that constructs the task,
            // not on the timer thread that later calls run.
            if (!SbSIP.getEndpoint().libIsThreadRegistered()) {
                try {
                    SbSIP.getEndpoint().libRegisterThread(SbSIPAccount.class.getSimpleName() + "-" + getId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void run() {
            // Locks on the task itself, so overlapping run calls on the same instance are
            // serialized.
            synchronized (this) {
                try {
                    AppUtils.logInfo(SbSIPAccount.class.getSimpleName(), "*** Sending SIP registration *** ");
                    account.register();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
