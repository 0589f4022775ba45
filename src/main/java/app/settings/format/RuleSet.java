package app.settings.format;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A set of format rules, chosen by the number found at the start of the phrase.
 */
public class RuleSet
{
    /** The digit pattern to search for to choose the correct rule */
    public static Pattern digitPattern = Pattern.compile("[0-9]+");

    /** Length of the start of the phrase that is searched for the number */
    public int prefixLength;

    public boolean strictPrefix;

    public boolean strictSuffix;

    /**
     * List of format rules, tried in order.
     * It is possible for no rule to match a given input.
     */
    public ArrayList<FormatRule> rules = new ArrayList<FormatRule>();

    /**
     * Returns null when the phrase is shorter than prefixLength or no rule fits. The chosen rule
     * gets the whole phrase, including the digits used to pick it.
     */
    String match(String phrase, String prefix, String suffix, boolean strict)
    {
        int input = 0;
        if (phrase.length() >= prefixLength)
        {
            String prefixDigits = phrase.substring(0, prefixLength);

            Matcher digitMatcher = digitPattern.matcher(prefixDigits);

            // The first run of digits in that start picks the rule, and 0 is used when there is
            // none. For example, prefixLength 3 and "0712345" give "071", so 71. A run too long
            // for an int throws NumberFormatException.
            if (digitMatcher.find())
                input = Integer.parseInt(digitMatcher.group(0));

            /* First look for a rule in range whose flags fit the given prefix and suffix */
            for (FormatRule rule : rules)
            {
                if (input >= rule.minNumber && input <= rule.maxNumber && phrase.length() <= rule.maxLength)
                {
                    // In strict mode, flag 1 accepts a given suffix and flag 2 a given prefix. A
                    // rule with neither flag accepts only a phrase with neither.
                    if (strict)
                    {
                        if (suffix != null && (rule.flags & 1) != 0 || prefix != null && (rule.flags & 2) != 0 || ((rule.flags & (1 | 2)) == 0 && suffix == null && prefix == null))
                            return rule.apply(phrase, prefix, suffix);
                    }
                    else if ((suffix == null && prefix == null) || (suffix != null && (rule.flags & 1) != 0) || (prefix != null && (rule.flags & 2) != 0))
                        return rule.apply(phrase, prefix, suffix);
                }
            }

            // When neither prefix nor suffix was given, the loop above already took the first
            // in-range rule.
            if (!strict)
            {
                /* No rule fitted, so fall back to a rule in range with looser flag checks */
                if (prefix != null)
                {
                    // With a prefix, any in-range rule fits unless a suffix is also given, which
                    // then needs flag 1.
                    for (FormatRule rule : rules)
                    {
                        if (input >= rule.minNumber && input <= rule.maxNumber && phrase.length() <= rule.maxLength)
                        {
                            if (suffix == null || (rule.flags & 1) != 0)
                                return rule.apply(phrase, prefix, suffix);
                        }
                    }
                }
                else if (suffix != null)
                {
                    // With only a suffix, the first in-range rule is taken whatever its flags.
                    for (FormatRule rule : rules)
                    {
                        if (input >= rule.minNumber && input <= rule.maxNumber && phrase.length() <= rule.maxLength)
                            return rule.apply(phrase, prefix, suffix);
                    }
                }
            }
        }
        return null;
    }
}
