package app.voip.call;

/**
 * what an IAX account reports about its calls and its registration
 */
public interface Listener {
    void onHold(Call2 call);

    void onUnHold(Call2 call);

    void onHangup(Call2 call);

    void onRinging(Call2 call);

    void onAnswer(Call2 call);

    void onNewCall(Call2 call);

    void onTransferStatus(Call2 call, TransferState status);

    void onHostReachable(IaxAccount account, boolean reachable, int rtt);

    void onRegistered(int accountId, IaxAccount account, boolean isRegOn);
}
