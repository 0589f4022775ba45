package net.welvelix.bytestream.proxy;

import app.chat.core.im.account.Account;
import app.chat.core.im.xmpp.IqListener;
import app.chat.core.im.xmpp.packet.IqPacket;

/**
 * This class provides an iq response listener that reports success
 * for a result iq and failure for any other type.
 */
class ConnectResultHandler implements IqListener {

    final Socks5Transfer transfer;
    final ConnectCallback callback;

    ConnectResultHandler(Socks5Transfer transfer, ConnectCallback callback) {
        super();
        this.transfer = transfer;
        this.callback = callback;
    }

    /**
     * Any type other than result, including error, is reported as failure; the transfer field is
     * not consulted.
     */
    @Override
    public void onResponse(Account account, IqPacket iq) {
        if (iq.getType() != IqPacket.Type.RESULT) {
            callback.onFailure();
        } else {
            callback.onSuccess();
        }

    }

}
