package app.settings.format;

import java.util.ArrayList;

/**
 * Formats a phrase of digits by stripping a known prefix and passing the
 * rest through the rule sets in order.
 */
public class PhraseFormatter
{
    public ArrayList<String> units = new ArrayList<String>();

    /** Prefix that is passed on to the rules as the prefix */
    public String defaultPrefix = "";

    /** Special phrase prefixes */
    public ArrayList<String> prefixes = new ArrayList<String>();

    /** Phrase starts looked up by findSuffix */
    public ArrayList<String> suffixes = new ArrayList<String>();

    /** Rule sets for formatting, tried in order */
    public ArrayList<RuleSet> rules = new ArrayList<RuleSet>();

    /**
     * Strict matching in every rule set runs before loose matching in any set. A strict hit in a
     * later set therefore wins over a loose hit in an earlier one.
     */
    String format(String phrase)
    {
        String result;
        String prefix = null;
        String specialPrefix = null;
        String rest;

        /* The default prefix is passed on as the prefix, a special prefix is passed on
         * in the suffix place. Either one is stripped from the rest of the phrase.
         */
        if (!defaultPrefix.isEmpty() && phrase.startsWith(defaultPrefix))
        {
            prefix = defaultPrefix;
            rest = phrase.substring(prefix.length());
        }
        else if ((specialPrefix = findPrefix(phrase)) != null)
        {
            rest = phrase.substring(specialPrefix.length());
        }
        else
        {
            rest = phrase;
        }

        /* Try the strict match in all rule sets first, then the loose one */
        for (RuleSet rule : rules)
        {
            if ((result = rule.match(rest, prefix, specialPrefix, true)) != null)
                return result;
        }

        for (RuleSet rule : rules)
        {
            if ((result = rule.match(rest, prefix, specialPrefix, false)) != null)
                return result;
        }

        /* No rule matched, so just return the default prefix and the rest */
        if (prefix != null && rest.length() != 0)
            return String.format("%s %s", prefix, rest);

        // This is also reached when a special prefix was found and no rule matched; the phrase
        // then comes back unchanged, prefix included.
        return phrase;
    }

    /**
     * The first entry in list order that starts the phrase wins, so a longer entry must come
     * before any shorter entry it begins with.
     */
    String findSuffix(String phrase)
    {
        for (String i : suffixes)
        {
            if (phrase.startsWith(i))
                return i;
        }
        return null;
    }

    /**
     * The same first-match rule applies as in findSuffix.
     */
    String findPrefix(String phrase)
    {
        for (String prefix : prefixes)
        {
            if (phrase.startsWith(prefix))
                return prefix;
        }
        return null;
    }
}
