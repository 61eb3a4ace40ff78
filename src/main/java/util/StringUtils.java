package util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

import api2.ApiConfig;

/**
 * Text helpers: values shown as text with null as "", number patterns, asset text, cache sizes.
 */
public class StringUtils {

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    /**
     * Any value as text; null gives "".
     */
    public static String valueOf(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * A time value ("yyyy-MM-dd HH:mm:ss") as its date; null gives "".
     */
    public static String formatTime(String time) {
        String text = nullToEmpty(time).trim();
        int space = text.indexOf(' ');
        // Only the text before the first space is kept: "yyyy-MM-dd HH:mm:ss" gives "yyyy-MM-dd",
        // and text without a space is returned whole.
        return space > 0 ? text.substring(0, space) : text;
    }

    public static String safeString(Object value) {
        return valueOf(value);
    }

    public static String asString(Object value) {
        return valueOf(value);
    }

    public static String toSafeString(Object value) {
        return valueOf(value);
    }

    public static String nonNull(Object value) {
        return valueOf(value);
    }

    public static String formatText(Object value) {
        return valueOf(value);
    }

    public static String toText(Object value) {
        return valueOf(value);
    }

    public static String safeText(Object value) {
        return valueOf(value);
    }

    public static String toDisplayText(Object value) {
        return valueOf(value);
    }

    /**
     * The lock's share kind (weChatGroup, weChatCircle, tentGroup) as text.
     */
    public static String getShareType(Object lockType) {
        return valueOf(lockType);
    }

    public static String getTypeName(Object type) {
        return valueOf(type);
    }

    public static String formatName(Object name) {
        return valueOf(name);
    }

    public static String formatPrice(Object price) {
        return valueOf(price);
    }

    public static String formatAnswer(Object answer) {
        return valueOf(answer);
    }

    /**
     * An image path made relative to the image base URL: no leading slashes, forward slashes only.
     */
    public static String normalizePath(String path) {
        String normalized = nullToEmpty(path).replace('\\', '/');
        // This is a loop rather than one substring, so "//img/a.png" loses both slashes.
        // Backslashes are turned first, so "\\img" is stripped too.
        while (normalized.startsWith("/")) {
            normalized = normalized.substring(1);
        }
        return normalized;
    }

    /**
     * An image address: one that starts with http stays as it is, a path gets the image base URL
     * in front; null gives "".
     */
    public static String getFullUrl(String path) {
        // The check is a plain prefix test, so https addresses also stay. A path is appended
        // exactly as given; a leading slash is not removed here.
        if (path == null || path.startsWith("http")) {
            return nullToEmpty(path);
        }
        return ApiConfig.IMAGE_BASE_URL + path;
    }

    /**
     * The number with a DecimalFormat pattern: formatDecimal(85.25, "#.#") gives "85.3".
     */
    public static String formatDecimal(double number, String pattern) {
        // DecimalFormat rounds half-even and uses the default locale's symbols: 85.25 with "#.#"
        // gives "85.2", 85.75 gives "85.8", and some locales write a comma.
        return new DecimalFormat(pattern).format(number);
    }

    public static String formatNumber(double number, String pattern) {
        return formatDecimal(number, pattern);
    }

    // Kotlin passes a Float without widening it to double
    public static String formatDecimal(float number, String pattern) {
        return formatDecimal((double) number, pattern);
    }

    public static String formatNumber(float number, String pattern) {
        return formatDecimal((double) number, pattern);
    }

    public static String formatDouble(double number, String pattern) {
        return formatDecimal(number, pattern);
    }

    /**
     * Answer options shown one after another: ["A", "C"] gives "AC"; null gives "".
     */
    public static String joinItems(List<String> items) {
        StringBuilder builder = new StringBuilder();
        // Null items add nothing, so ["A", null, "C"] also gives "AC".
        if (items != null) {
            for (String item : items) {
                builder.append(nullToEmpty(item));
            }
        }
        return builder.toString();
    }

    /**
     * The html head put before a question's analysis: night mode shows light text on dark.
     */
    public static String getHtmlHeader(boolean isNight) {
        // The .p_title colour matches ThemeColors.primaryColor and stays the same in night mode.
        String background = isNight ? "#1F2126" : "#FFFFFF";
        String color = isNight ? "#9B9B9B" : "#333333";
        return "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">"
                + "<style>body{background-color:" + background + ";color:" + color + ";word-wrap:break-word;}"
                + "img{max-width:100%;height:auto;}.p_title{color:#3499F8;}</style></head>";
    }

    /**
     * The whole text of an asset file (UTF-8); "" when it cannot be read.
     */
    public static String readAssetText(Context context, String fileName) {
        // try-with-resources closes the asset stream on both paths. A missing file throws
        // IOException and so also gives "".
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The bytes are decoded once at the end, so a UTF-8 character split across two reads
            // stays whole.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    public static String readAssetFile(Context context, String fileName) {
        return readAssetText(context, fileName);
    }

    /**
     * Bytes under a file or folder.
     */
    public static long getFileSize(File file) {
        // A null or missing file counts as 0 bytes instead of failing.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null for a folder it cannot list; such a folder adds 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /**
     * A size as 0B, 12.5KB, 3.2MB or 1.1GB.
     */
    public static String formatFileSize(long size) {
        // Sizes below 1024 are whole bytes with no decimal, e.g. 1023B.
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size;
        int unit = -1;
        // Divides until the value is below 1024 or the unit is GB: 12800 gives 12.5KB, and 2^41
        // bytes stays in GB as 2048.0GB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // The default locale may write a comma, e.g. 12,5KB.
        return String.format(Locale.getDefault(), "%.1f%s", value, units[unit]);
    }

    /**
     * Deletes what is in the folder; with deleteSelf the folder goes too.
     */
    public static void clearDirectory(String path, boolean deleteSelf) {
        File dir = new File(path);
        // listFiles is null for a missing path or a plain file, and then nothing inside is
        // cleared.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    // Subfolders always go entirely, whatever deleteSelf is. File.delete removes
                    // only an empty folder, so its contents must go first.
                    clearDirectory(child.getAbsolutePath(), true);
                } else {
                    // A failed delete is ignored, and the rest is still deleted.
                    child.delete();
                }
            }
        }
        if (deleteSelf) {
            dir.delete();
        }
    }

    /**
     * Runs the statements of a downloaded SQL file (each ending with a line ending in ';') on the
     * database in one transaction; false when a statement fails, and then none is kept.
     */
    public static boolean executeSqlFile(SQLiteDatabase database, String sqlFilePath) {
        // The transaction begins before the file opens, so a missing file still ends it in
        // finally, without success.
        database.beginTransaction();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(sqlFilePath), StandardCharsets.UTF_8))) {
            StringBuilder statement = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Line breaks are kept so that a "--" comment line ends before the SQL on the next
                // line.
                statement.append(line).append('\n');
                // A statement ends only at a line whose trimmed text ends with ';'. A ';' followed
                // by more text on the same line does not split, and text after the last ';' is
                // never executed.
                if (line.trim().endsWith(";")) {
                    database.execSQL(statement.toString());
                    statement.setLength(0);
                }
            }
            database.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            database.endTransaction();
        }
    }
}
