package me.rankup.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TimeManager {

    private static final String[] UNITS = { "d", "h", "m", "s" };
    private static final long[] UNIT_MILLIS = { 86400000L, 3600000L, 60000L, 1000L };

    /**
     * Milliseconds as text, largest unit first and zero units left out: 93784000 gives
     * "1d 2h 3m 4s", and anything under a second "0s".
     */
    public static String getLongToTime(long millis) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < UNITS.length; i++) {
            long amount = millis / UNIT_MILLIS[i];
            millis %= UNIT_MILLIS[i];
            if (amount > 0) text.append(text.length() == 0 ? "" : " ").append(amount).append(UNITS[i]);
        }
        return text.length() == 0 ? "0s" : text.toString();
    }

    /**
     * A duration such as "1h30m" (units d, h, m, s) as the time that far from now, in
     * milliseconds. Any other text throws IllegalArgumentException.
     */
    public static long parseDateDiff(String duration) {
        if (!duration.matches("(\\d+[dhms])+")) {
            throw new IllegalArgumentException("Not a duration: " + duration);
        }
        long millis = 0;
        Matcher matcher = Pattern.compile("(\\d+)([dhms])").matcher(duration);
        while (matcher.find()) {
            millis += Long.parseLong(matcher.group(1)) * UNIT_MILLIS[String.join("", UNITS).indexOf(matcher.group(2))];
        }
        return System.currentTimeMillis() + millis;
    }

}
