package app.sip.call;

import java.util.Map;

import app.image.AppUtils;
import app.service.VoipConfig;

/**
 * Filters codec offers against the configured codec priorities.
 */
public abstract class SipMessageFilter {

    /**
     *
     * @param sipCodecParam The param of the codec the call needs.
     * @return true if the codec name contains a configured codec with a positive priority.
     */
    public static boolean isAllowedMessage(SipCodecParam sipCodecParam) {
        boolean allowed = false;
        // Matching is by substring, so the first configured name found in the codec name with a
        // priority above 0 allows it.
        for (Map.Entry<String, Integer> entry : VoipConfig.codecPriorities.entrySet()) {
            String codecName = entry.getKey();
            int priority = entry.getValue();

            if (sipCodecParam.getCodec().getCodecName().contains(codecName) && priority > 0) {
                allowed = true;
                break;
            }
        }
        // Rejected codecs are logged, including when no priorities are configured at all.
        if (!allowed) {
            AppUtils.logInfo("SIPManager", "Ignoring " + sipCodecParam.toString() + " as it is not allowed");
        }
        return allowed;
    }
}
