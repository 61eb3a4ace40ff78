/*
 * Static helpers for screen metrics, dp/sp to pixel conversion, file extension checks and drawing
 * a rounded, labelled bitmap. Conversions read the context's display metrics, screen size goes
 * through a cached WindowManager, and createTextDrawable wraps the bitmap from createTextBitmap.
 */
package app.util3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.annotation.ColorRes;

import java.util.Collection;

/**
 * UI操作相关工具
 */

public class UiUtils {

    /**
     * Filled on the first getWindowManager call and then shared by every later call, whatever
     * context those calls pass.
     */
    public static WindowManager windowManager;

    /**
     * 判断列表是否为空
     */
    public static boolean isCollectionEmpty(Collection<?> sourceList) {
        return sourceList == null || sourceList.isEmpty();
    }

    /**
     * 获取屏幕分辨率信息
     */
    public static DisplayMetrics getScreenMetrics(Context activity) {
        // getMetrics fills this object in place with the default display's values.
        DisplayMetrics dm = new DisplayMetrics();
        UiUtils.getWindowManager(activity).getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        return UiUtils.getScreenMetrics(context).widthPixels;
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Context context) {
        return UiUtils.getScreenMetrics(context).heightPixels;
    }

    /**
     * 判断Collection内元素个数
     */
    public static int getSize(Collection<?> sourceList) {
        // null counts as size zero, matching how isCollectionEmpty treats null.
        return sourceList == null ? 0 : sourceList.size();
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static float getScaledDensity(Context context) {
        return context.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * Adding 0.5 before the int cast rounds to nearest for non-negative values: at density 2.75,
     * 10dp gives 27.5 + 0.5 = 28px.
     */
    public static int dpToPx(Context context, float dpValue) {
        return (int) (dpValue * getDensity(context) + 0.5f);
    }

    /**
     * The reverse of dpToPx: 28px at density 2.75 gives 10.18 + 0.5, truncated to 10dp.
     */
    public static int pxToDp(Context context, float pxValue) {
        return (int) (pxValue / getDensity(context) + 0.5f);
    }

    /**
     * The sp conversions use scaledDensity, which also includes the user's font scale setting.
     */
    public static int pxToSp(Context context, float pxValue) {
        return (int) (pxValue / getScaledDensity(context) + 0.5f);
    }

    public static int spToPx(Context context, float spValue) {
        return (int) (spValue * getScaledDensity(context) + 0.5f);
    }

    public static WindowManager getWindowManager(Context context){
        if(windowManager == null){
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }

        return windowManager;
    }

    /**
     * 根据文件路径或文件链接判断获取文件后缀名
     */
    public static String getFileExtension(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            // lastIndexOf keeps only the final suffix, so "a.tar.GZ" yields "gz".
            int dotPosition = filePath.lastIndexOf('.');
            // Position 0 rejects names that only start with a dot, such as ".nomedia", and the
            // length check rejects a trailing dot as in "file."; both return "".
            if (dotPosition > 0 && dotPosition + 1 < filePath.length()) {
                String extension = filePath.substring(dotPosition + 1);
                if (!TextUtils.isEmpty(extension)) {
                    return extension.toLowerCase();
                }
            }
        }
        return "";
    }

    /**
     * 根据文件路径判断是否属于Gif文件
     */
    public static boolean isGif(String imagePath) {
        // Matching ignores case because the extension comes back lowercased, so "A.GIF" counts.
        return "gif".equals(getFileExtension(imagePath));
    }

    public static Drawable createTextDrawable(Context context, int width, int height, int cornerRadius, String text, int textSize, @ColorRes int bgColorResId) {
        return new BitmapDrawable(createTextBitmap(context, width, height, cornerRadius, text, textSize, bgColorResId));
    }

    /**
     * 生成带有文字的Bitmap
     *
     * @param width         图像的宽度（单位dp）
     * @param height        图像的高度（单位dp）
     * @param cornerRadius  图像的圆角（单位dp）
     * @param text          文字内容
     * @param textSize      文字的大小（单位dp）
     * @param bgColorResId  图像的背景颜色
     */
    public static Bitmap createTextBitmap(Context context, int width, int height, int cornerRadius, String text, int textSize, @ColorRes int bgColorResId) {
        // Every size argument is in dp and is converted here; a width or height that ends up zero
        // or negative makes Bitmap.createBitmap throw.
        cornerRadius = dpToPx(context, cornerRadius);
        width = dpToPx(context, width);
        height = dpToPx(context, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        RectF rect = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(context.getResources().getColor(bgColorResId));
        RectF dstF = new RectF(0, 0, rect.width(), rect.height());
        // The same radius is used for x and y, giving circular corners on a background that fills
        // the whole bitmap.
        canvas.drawRoundRect(dstF, cornerRadius, cornerRadius, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(dpToPx(context, textSize));
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // Places the baseline so the font's top and bottom metrics sit around the vertical middle:
        // height 100 with top -30 and bottom 8 gives (100 - 8 + 30) / 2 = 61, so the glyph box
        // spans 31 to 69 around the middle at 50.
        float baseLine = ((rect.bottom + rect.top) - fontMetrics.bottom - fontMetrics.top) / 2;
        // With center alignment the x coordinate is the text's horizontal middle; text wider than
        // the bitmap is clipped at its edges.
        canvas.drawText(text, rect.centerX(), baseLine, paint);
        return bitmap;
    }
}
