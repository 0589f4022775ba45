/*
 * Handles the reply to a stream host query. It looks for a streamhost child in the bytestreams
 * namespace. If both the host and port attributes are present, it builds a proxy-type
 * Socks5Request aimed at streamInfo, stores it in the owner's requests under the account address,
 * and passes it to the callback with true. Otherwise the callback gets false and null.
 */
package net.welvelix.bytestream.proxy;

import app.chat.core.im.account.Account;
import app.chat.core.im.xml.XmlElement;
import app.chat.core.im.xmpp.IqListener;
import app.chat.core.im.xmpp.address.ProfileState;
import app.chat.core.im.xmpp.packet.IqPacket;

class StreamHostHandler implements IqListener {

    final Socks5Manager owner;
    final ProfileState streamInfo;
    final StreamHostCallback callback;

    StreamHostHandler(Socks5Manager owner, ProfileState streamInfo, StreamHostCallback callback) {
        super();
        this.owner = owner;
        this.streamInfo = streamInfo;
        this.callback = callback;
    }

    @Override
    public void onResponse(Account account, IqPacket iq) {
        XmlElement query = iq.getQuery();
        XmlElement streamHost = query.findChild("streamhost",
            "http://jabber.org/protocol/bytestreams");
        String hostName = (streamHost == null) ? null : streamHost
            .getAttribute("host");
        String hostPortStr = (streamHost == null) ? null : streamHost
            .getAttribute("port");
        // A missing streamhost element or either missing attribute ends here, before any request
        // is created.
        if (hostName == null || hostPortStr == null) {
            callback.onStreamHost(false, null);
        } else {
            try {
                Socks5Request request = new Socks5Request(
                    owner.getConnection(), true);
                request.setHost(hostName);
                // Input such as "abc" or "" throws NumberFormatException, which is caught below. A
                // numeric but out-of-range value such as "70000" is not rejected here.
                request.setPort(Integer.parseInt(hostPortStr));
                request
                    .setType(Socks5Request.TYPE_PROXY);
                request.setTarget(streamInfo);
                request.setMaxSize(720895);
                // The request is recorded under the account's address string before the callback
                // runs, so the callback can already find it in owner.requests.
                owner.requests.put(account.getAddress().asString(),
                    request);
                callback.onStreamHost(true, request);
            } catch (NumberFormatException e) {
                callback.onStreamHost(false, null);
            }
        }
    }
}
