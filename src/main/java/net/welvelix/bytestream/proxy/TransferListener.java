package net.welvelix.bytestream.proxy;

import app.chat.core.im.account.Contact;

/**
 * This interface provides callbacks for reacting on transfers.
 */
public interface TransferListener {

    /**
     * Called when the given contact's transfer begins.
     */
    public void onRequest(Contact buddy);

    public void onFinish();

}
