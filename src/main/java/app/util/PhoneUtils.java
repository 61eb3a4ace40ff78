/*
 * Checks a mobile number and an e-mail address against fixed patterns; null or empty input gives
 * false.
 */
package app.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Checks of what a user types as mobile number or e-mail.
 */
public class PhoneUtils {

    /**
     * Eleven digits starting with 1, then a digit from 3 to 9: 13812345678 matches, while
     * 12812345678 does not.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean isMobileNumber(String number) {
        return !TextUtils.isEmpty(number) && MOBILE.matcher(number).matches();
    }

    public static boolean isMobile(String number) {
        return isMobileNumber(number);
    }

    public static boolean isPhoneNumber(String number) {
        return isMobileNumber(number);
    }

    public static boolean isEmail(String email) {
        return !TextUtils.isEmpty(email) && EMAIL.matcher(email).matches();
    }
}
