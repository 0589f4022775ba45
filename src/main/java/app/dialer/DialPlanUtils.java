package app.dialer;

import app.service.AppContextHolder;

import com.sb.sdk.dbmanager.DialPlanDataModel;
import com.sb.sdk.dbmanager.ProfileDataModel;

/**
 * Static helpers that rewrite a dialed number using the first dial plan of the active profile that
 * matches it.
 */
public abstract class DialPlanUtils {
    /**
     * Removing/Adding prefix based on the matched dial plan.
     * The add prefix is only applied when the remove prefix was found and removed.
     */
    private static String applyPrefixRewrite(DialPlanDataModel dialPlanDataModel, String inputNumber) {
        // A plan without a remove prefix never rewrites, even when it has an add prefix.
        if (dialPlanDataModel.getRemove_prefix() == null || dialPlanDataModel.getRemove_prefix().length() == 0) {
            return inputNumber;
        }
        String normalizedNumber = inputNumber;

        boolean prefixRemoved = false;
        if (inputNumber.startsWith(dialPlanDataModel.getRemove_prefix())) {
            // The remove prefix is taken literally and dropped from the start of the number.
            normalizedNumber = inputNumber.substring(dialPlanDataModel.getRemove_prefix().length());
            prefixRemoved = true;
        }

        // The add prefix is applied only after a removal, so a plan whose remove prefix is absent
        // from the number leaves it unchanged.
        if (dialPlanDataModel.getAdd_prefix() != null && prefixRemoved) {
            normalizedNumber = dialPlanDataModel.getAdd_prefix() + normalizedNumber;
        }
        return normalizedNumber;
    }

    /**
     * Returns the input unchanged when the active profile has no dial plans or none matches; plan
     * order decides which rewrite wins.
     */
    public static String normalizeNumber(String inputNumber) {
        int activeProfileId = AppContextHolder.getDataStore().getUserDefaultAccountId();
        ProfileDataModel profile = AppContextHolder.getDatabaseInitiator().profileDAOManager.getProfile(activeProfileId);
        if (profile.getDialPlans() == null || profile.getDialPlans().size() <= 0) {
            return inputNumber;
        }

        String normalizedNumber = inputNumber;

        for (DialPlanDataModel dialPlanDataModel : profile.getDialPlans()) {
            // Matching and rewriting both use the original input, so only one plan ever applies.
            if (matchesDialPlan(dialPlanDataModel, inputNumber)) {
                normalizedNumber = applyPrefixRewrite(dialPlanDataModel, inputNumber);
                break;
            }
        }

        return normalizedNumber;
    }

    /**
     * Pattern rules: 'x' or 'X' matches any one character, '.' matches the rest of the number,
     * "[a-b]" matches one character in that range, and 'T' marks a pattern that needs an exact
     * length check. Null and empty input never match.
     */
    private static boolean matchesDialPlan(DialPlanDataModel dialPlanDataModel, String inputNumber) {
        if (inputNumber == null) {
            return false;
        }

        // A number longer than the pattern only matches through a '.' wildcard
        boolean matched = inputNumber.length() <= dialPlanDataModel.getMatch_number().length() && inputNumber.length() != 0;

        boolean hasRangePattern = false;
        int rangeCount = 0;
        int pi = 0;
        int ni = 0;
        for (; pi < dialPlanDataModel.getMatch_number().length(); pi++) {
            if (ni < inputNumber.length()) {
                if (inputNumber.charAt(ni) == dialPlanDataModel.getMatch_number().charAt(pi) ||
                        dialPlanDataModel.getMatch_number().charAt(pi) == 'x' ||
                        dialPlanDataModel.getMatch_number().charAt(pi) == 'X') {
                    ni++;
                } else if (dialPlanDataModel.getMatch_number().charAt(pi) == '.') {
                    matched = true;
                    break;
                } else if (dialPlanDataModel.getMatch_number().charAt(pi) == '[') {

                    // A range is read as exactly five characters, "[", low, "-", high, "]": for
                    // "[2-5]" the low is '2' at pi + 1 and the high is '5' at pi + 3.
                    char max = dialPlanDataModel.getMatch_number().charAt(pi + 3);
                    int matchSize = max - dialPlanDataModel.getMatch_number().charAt(pi + 1);

                    // For "[2-5]" and input '4', numberIndex is 2 and matchSize is 3, so it
                    // matches; '1' gives -1 and '6' gives 4, and both fail.
                    int numberIndex = inputNumber.charAt(ni) - dialPlanDataModel.getMatch_number().charAt(pi + 1);

                    if (numberIndex < 0 || numberIndex > matchSize) {
                        matched = false;
                        break;
                    }
                    hasRangePattern = true;
                    rangeCount++;
                    // Moves past "[a-b"; the loop increment then skips the closing "]".
                    pi += 4;
                    ni += 1;
                } else {
                    matched = false;
                    break;
                }
            } else {
                // The input ran out before the pattern did; this still counts as a match only when
                // the next pattern character is '.' or 'T'.
                if (dialPlanDataModel.getMatch_number().charAt(pi) != '.' &&
                        dialPlanDataModel.getMatch_number().charAt(pi) != 'T') {
                    matched = false;
                }
                break;
            }
        }

        if (matched) {

            // If the dial plan has Optional pattern (T) and the match condition has matched
            // then check for no of char count
            int in = dialPlanDataModel.getMatch_number().indexOf("T");
            if (in >= 0 && in < dialPlanDataModel.getMatch_number().length()) {
                // The 'T' character itself is not matched, so the input must be one shorter than
                // the pattern: "xxxT" needs exactly 3 characters.
                int skip = 1;
                if (hasRangePattern) {
                    // A range takes five pattern characters but matches only one input character,
                    // so the allowance grows by 4 for each range: "[2-5]xT" needs 2 characters.
                    skip = 1 + 4 * rangeCount;
                }
                if (inputNumber.length() == dialPlanDataModel.getMatch_number().length() - skip) {
                    matched = true;
                } else {
                    matched = false;
                }
            }

        }
        return matched;
    }

}
