/*
 * Timer task that keeps the account registered: each run makes sure a registration call exists,
 * then sends its refresh.
 */
package app.voip.call;

import app.voice.util.DebugLog;

import java.util.TimerTask;

class RegisterTask extends TimerTask {
    private IaxAccount peer;

    final IaxAccount owner;

    RegisterTask(IaxAccount owner, IaxAccount peer) {
        this.owner = owner;
        this.peer = peer;
    }

    @Override
    public void run() {
        synchronized (this) {
            DebugLog.info("remote call size: " + owner._rcalls.size());

            // A registration call already in regCall is reused, so refreshes repeat on it until
            // setRegistered clears it.
            if (owner.regCall == null) {
                owner.regCall = new Call2(peer, true, false);

                owner.regCall.setUserInfo(owner.username, owner.password);
                peer.addAwaitingCall(owner.regCall);
            }

            DebugLog.info("Registering user: " + peer.username);
            owner.regCall.sendTimeoutUpdate();
        }
    }
}
