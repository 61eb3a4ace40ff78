package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time formatting; months are 1-12, times are milliseconds.
 */
public class DateUtils {

    public static String formatMillis(long millis, String pattern) {
        // A new formatter each call, so threads share no SimpleDateFormat. Uses the default locale
        // and time zone.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String formatDate(long millis, String pattern) {
        return formatMillis(millis, pattern);
    }

    public static String formatDateOnly(long millis) {
        return formatMillis(millis, "yyyy-MM-dd");
    }

    /**
     * Parses text with the pattern; text that does not parse gives 0.
     */
    public static long parseToMillis(String pattern, String text) {
        try {
            // Null text or pattern throws NullPointerException and gives 0 too, the same as the
            // epoch itself.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * A clock for a count-down: 01:05:09, or 05:09 below an hour.
     */
    public static String formatClock(long millis) {
        // The sub-second rest is dropped. 3909000 ms is 3909 s, giving 01:05:09. Hours don't wrap:
        // 90000000 ms gives 25:00:00.
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        seconds = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    /**
     * A remaining time in days, hours, minutes and seconds, leading zero units left out: 2天3小时0分5秒.
     */
    public static String formatDuration(long millis) {
        long seconds = millis / 1000;
        // 183605000 ms is 183605 s = 2·86400 + 3·3600 + 5, giving 2天3小时0分5秒. Once a unit is
        // written, zeros after it are kept. Seconds always show, so 0 gives 0秒.
        long[] values = {seconds / 86400, seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60};
        String[] units = {"天", "小时", "分", "秒"};
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (builder.length() > 0 || values[i] > 0 || i == values.length - 1) {
                builder.append(values[i]).append(units[i]);
            }
        }
        return builder.toString();
    }

    public static int getDaysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time so only the date set below counts. Months 1-12 become
        // Calendar's 0-11.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * The weekday of the month's first day: 0 Sunday, 1 Monday ... 6 Saturday.
     */
    public static int getMonthStartOffset(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // DAY_OF_WEEK is 1 for Sunday to 7 for Saturday, hence minus one.
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }
}
