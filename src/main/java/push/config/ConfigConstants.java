/*
 * Collects shared constants: durations in milliseconds built from ONE_SECOND, ONE_MINUTE and
 * ONE_HOUR, a boxed zero, a pair of push SDK key strings, and a block of negative error codes
 * running from -1 to -17.
 */
package push.config;

public class ConfigConstants {
    public static final int ZERO_INT = 0;

    public static final long ONE_SECOND = 1000;
    public static final long ONE_MINUTE = 60000;
    public static final long ONE_HOUR = 3600000;
    /**
     * 86400000 ms is 24 × 3600000 and HALF_DAY 43200000 ms is 12 hours; both are written as
     * literals, not derived from ONE_HOUR.
     */
    public static final long ONE_DAY = 86400000;
    public static final long HALF_DAY = 43200000;

    public static final long FIFTEEN_MINUTES = 900000;
    /**
     * THIRTY_MINUTES, HALF_HOUR and THIRTY_MINUTE_PERIOD all equal 30 × 60000 = 1800000 ms.
     * Likewise FIVE_MINUTES equals FIVE_MINUTE_PERIOD at 300000, and TEN_MINUTES equals
     * TEN_MINUTE_PERIOD at 600000. The names differ but the values are interchangeable.
     */
    public static final long THIRTY_MINUTES = 30 * ONE_MINUTE;
    public static final long FOUR_MINUTES = 4 * ONE_MINUTE;
    public static final long FIVE_MINUTES = 5 * ONE_MINUTE;
    public static final long TEN_MINUTES = 10 * ONE_MINUTE;
    public static final long HALF_HOUR = 30 * ONE_MINUTE;
    public static final long TWO_HOURS = 2 * ONE_HOUR;
    public static final long THIRTY_MINUTE_PERIOD = 30 * ONE_MINUTE;
    public static final long FIVE_MINUTE_PERIOD = 5 * ONE_MINUTE;

    public static final long TEN_SECONDS = 10 * ONE_SECOND;
    public static final long FIVE_SECONDS = 5 * ONE_SECOND;
    public static final long THREE_HUNDRED_MILLIS = 300;
    public static final long TEN_MINUTE_PERIOD = 10 * ONE_MINUTE;
    /**
     * A boxed Long zero for places that need an object rather than the primitive; autoboxing 0L
     * goes through Long.valueOf, which returns its cached instance for small values.
     */
    public static final Long ZERO_LONG_OBJ = 0L;

    public interface PushSdkKeys {

        String SDK_LIMIT_KEY = "pushSdkLimit100";
        String SDK_LIMIT_VALUE = "57913";
    }

    public interface ErrorCodes {
        int ERROR_1 = -1;
        int ERROR_2 = -2;
        int ERROR_3 = -3;
        int ERROR_4 = -4;
        int ERROR_5 = -5;
        int ERROR_6 = -6;
        int ERROR_7 = -7;
        int ERROR_8 = -8;
        int ERROR_9 = -9;
        int ERROR_10 = -10;
        int ERROR_11 = -11;
        int ERROR_12 = -12;
        int ERROR_13 = -13;
        int ERROR_14 = -14;
        int ERROR_15 = -15;
        int ERROR_16 = -16;
        int ERROR_17 = -17;
    }
}
