package app.voip.call;

/**
 * what was last asked of an IAX account
 */
public enum FriendAction {
    NONE, REGISTER, UNREGISTER, REMOVE, UPDATE
}
