/*
 * Maps the ordinals of three app.sip.call enums to case numbers counting up from 1, so a switch
 * can branch on a fixed int rather than on an ordinal that moves when constants are reordered.
 * Each array is sized to its enum's constant count and filled once in the static initializer. Any
 * slot not assigned here stays 0, which matches no case.
 */
package com.sb.app.profile;

import app.sip.call.MediaStatus;
import app.sip.call.CallOperation;
import app.sip.call.RegistrationStatus;

// Ordinal lookup tables used by switches over the SIP call enums.
abstract class SwitchMapHolder {
    /**
     * Sizing from values().length lets every current MediaStatus ordinal index the array without
     * going out of bounds.
     */
    static final int[] $SwitchMap$app$sip$call$MediaStatus = new int[MediaStatus.values().length];
    static final int[] $SwitchMap$app$sip$call$CallOperation;
    static final int[] $SwitchMap$app$sip$call$RegistrationStatus;

    static {
        // Each assignment sits in its own try. If a named constant is missing, the
        // NoSuchFieldError is swallowed, that slot stays 0 and the remaining entries are still
        // filled.
        try {
            $SwitchMap$app$sip$call$MediaStatus[MediaStatus.CALL_MEDIA_ACTIVE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$sip$call$MediaStatus[MediaStatus.CALL_MEDIA_LOCAL_HOLD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$sip$call$CallOperation = new int[CallOperation.values().length];
        try {
            $SwitchMap$app$sip$call$CallOperation[CallOperation.CALL_SWITCH.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$sip$call$CallOperation[CallOperation.CALL_MERGE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            // CALL_SPLIT's slot holds 3 whatever its ordinal is.
            $SwitchMap$app$sip$call$CallOperation[CallOperation.CALL_SPLIT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // Nine constants get 1 through 9 in the order listed. For example, UNAUTHORIZED gets 9
        // even if it is declared first in the enum.
        $SwitchMap$app$sip$call$RegistrationStatus = new int[RegistrationStatus.values().length];
        try {
            $SwitchMap$app$sip$call$RegistrationStatus[RegistrationStatus.REGISTERED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$sip$call$RegistrationStatus[RegistrationStatus.NOT_REGISTERED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$sip$call$RegistrationStatus[RegistrationStatus.IN_PROGRESS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$sip$call$RegistrationStatus[RegistrationStatus.DECLINE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$sip$call$RegistrationStatus[RegistrationStatus.REQUEST_TIMEOUT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$sip$call$RegistrationStatus[RegistrationStatus.SERVICE_UNAVAILABLE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$sip$call$RegistrationStatus[RegistrationStatus.FORBIDDEN.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$sip$call$RegistrationStatus[RegistrationStatus.BAD_GATEWAY.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$sip$call$RegistrationStatus[RegistrationStatus.UNAUTHORIZED.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
    }
}
