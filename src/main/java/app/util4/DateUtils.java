/*
 * Formats timestamps and durations for display. It parses "yyyy-MM-dd HH:mm:ss" strings into a
 * relative label and turns millisecond durations into clock-style text. Both shared formatters use
 * the device's default locale.
 */
package app.util4;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public static SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    public static String getFriendlyTime(String time) {
        Date parse = parseDateTime(time);

        if (parse == null) {
            return "Unknown";
        }
        Calendar calendar = Calendar.getInstance();
        String curent = DATE_FORMAT.format(calendar.getTime());
        String pTime = DATE_FORMAT.format(parse);
        // On the same local calendar day, anything under an hour gives minutes with a floor of 1.
        // So 30 seconds ago reads 1分钟前, and 90 minutes ago reads 1小时前.
        if (curent.equals(pTime)) {
            int i = (int) ((calendar.getTimeInMillis() - parse.getTime()) / (1000 * 3600));
            return i == 0 ? Math.max((calendar.getTimeInMillis() - parse.getTime()) / (60 * 1000), 1) + "分钟前" : i + "小时前";
        }
        // i is the difference between whole 86400000 ms epoch day numbers, which break at UTC
        // boundaries rather than local midnight. A difference of 1 or 2 gives a fixed word, 3 to 5
        // gives a count, and over 5 gives the plain date.
        long t1 = parse.getTime() / 86400000;
        long t2 = calendar.getTimeInMillis() / 86400000;
        int i = (int) (t2 - t1);
        if (i == 0) {
            int j = (int) ((calendar.getTimeInMillis() - parse.getTime()) / (1000 * 3600));
            return j == 0 ? Math.max((calendar.getTimeInMillis() - parse.getTime()) / (60 * 1000), 1) + "分钟前" : j + "小时前";
        } else if (i == 1) {
            return "昨天";
        } else if (i == 2) {
            return "前天";
        } else if (i > 2 && i <= 5) {
            return i + "天前";
        } else if (i > 5) {
            return DATE_FORMAT.format(parse);
        }
        // A negative day difference, meaning a time on a later day than now, falls through to an
        // empty string.
        return "";
    }

    public static String formatDurationShort(long duration) {
        return formatDuration(duration, false);
    }

    public static String formatDuration(long duration, boolean alwaysShowHour) {
        // Sub-second remainders are dropped. For example, 3725000 ms gives 3725 s, so h = 1, m =
        // 2, s = 5 and the result is 01:02:05; 65000 ms without the flag gives 01:05.
        int second = (int) (duration / 1000);
        int s = second % 60;
        int m = second / 60 % 60;
        int h = second / 3600;
        if (alwaysShowHour || h > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", m, s);
    }

    public static Date parseDateTime(String time) {
        Date parse;
        try {
            parse = DATE_TIME_FORMAT.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            parse = null;
        }
        return parse;
    }
}
