package net.welvelix.bytestream.proxy;

import app.chat.core.im.account.Account;
import app.chat.core.im.xmpp.IqListener;
import app.chat.core.im.xmpp.packet.IqPacket;

/**
 * This class provides an iq response listener that resets the
 * transfer timeout when a result arrives.
 */
class ActivityTimeoutHandler implements IqListener {

    final Socks5Transfer transfer;

    ActivityTimeoutHandler(Socks5Transfer transfer) {
        super();
        this.transfer = transfer;
    }

    /**
     * Only a result iq during an active timeout with a positive timeout value resets the timer;
     * errors and non-positive timeouts leave it untouched.
     */
    @Override
    public void onResponse(Account account, IqPacket iq) {
        // if we are in an active timeout
        // and the iq is of type 'result'
        if ((transfer.timeoutActive)
            && (iq.getType() == IqPacket.Type.RESULT)) {
            // if positive timeout reset timer
            if (transfer.timeout > 0L) {
                transfer.resetTimeout();
            }
        }
    }

}
