package app.voip.call;

/**
 * the state of an IAX2 media transfer between two calls
 */
public enum TransferState {
    TRANSFER_NONE, TRANSFER_BEGIN, TRANSFER_REL, TRANSFER_TRANSFERRING, TRANSFER_SUCCESS, TRANSFER_FAILED
}
