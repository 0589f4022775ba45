package app.settings.format;

public class FormatRule
{
    public int maxDigits;

    public int weight;

    public int order;

    /**
     * The least number to match
     * */
    public int minNumber;

    /**
     * The highest number to match
     * */
    public int maxNumber;

    /**
     * The longest phrase to match
     * */
    public int maxLength;

    public int minLength;

    /**
     * Flags: 1 allows a suffix, 2 allows a prefix
     * */
    public int flags;

    /**
     * The pattern to apply
     * */
    public String pattern;

    public boolean requireSpace;

    public boolean allowEmpty;

    /**
     * Apply the rule to a string of digits
     * */
    String apply(String digits, String prefix, String suffix)
    {
        boolean swrote = false;
        boolean dwrote = false;
        boolean keepDash = false;
        int di = 0;

        // 20 is only the starting capacity; longer results grow the buffer.
        StringBuilder sb = new StringBuilder(20);

        // '#' takes the next digit, 'c' writes the prefix and 'n' the suffix. Other characters are
        // copied only while digits remain, and digits past the last '#' are dropped. For example,
        // "(###) ###" gives "(123) 45" for 12345 and "(12 )" for 12.
        for (int i = 0; i < pattern.length(); ++i)
        {
            switch (pattern.charAt(i))
            {
                default:
                    // A space right after 'n' or 'c' is dropped when that value is null, so no gap
                    // is left.
                    if (pattern.charAt(i) == ' ' && i > 0 && (pattern.charAt(i - 1) == 'n' && suffix == null || pattern.charAt(i - 1) == 'c' && prefix == null))
                        break;

                    if (di < digits.length() || keepDash && pattern.charAt(i) == ')')
                    {
                        sb.append(pattern.substring(i, i + 1));
                        if (pattern.charAt(i) == ')')
                            keepDash = false;
                    }
                    break;

                case '(':
                    // Once a group opens, missing digits become spaces and the closing ')' is
                    // still written.
                    if (di < digits.length())
                        keepDash = true;

                    if (di < digits.length())
                        sb.append(pattern.charAt(i));

                    break;

                case '#':
                    if (di < digits.length())
                        sb.append(digits.substring(di++, di));
                    else if (keepDash)
                        sb.append(" ");
                    break;

                case 'n':
                    if (suffix != null)
                        sb.append(suffix);
                    swrote = true;
                    break;

                case 'c':
                    if (prefix != null)
                        sb.append(prefix);
                    dwrote = true;
                    break;
            }
        }

        /* If the prefix or suffix has not been printed as part of the pattern, print it here */
        if (prefix != null && !dwrote)
            sb.insert(0, String.format("%s ", prefix));
        else if (suffix != null && !swrote)
            sb.insert(0, suffix);

        // At most one was prepended above: the prefix with a space, or else the suffix without
        // one.
        return sb.toString();
    }
}
