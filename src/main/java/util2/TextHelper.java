/*
 * Text helpers for exam screens: comparing answer strings as character sets, and styling TextViews
 * whose text follows a fixed layout. Each highlight method copies the view's current text into a
 * SpannableStringBuilder and places spans at offsets built from fixed label lengths plus the
 * lengths of the given values. It then sets the styled text back, so the view's text must already
 * match the expected layout. highlightAnswer relies on isSameChars for type 2 answers.
 */
package util2;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.lorvono.module_exam.R;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class TextHelper {
    public static String currentTimestamp() {
        // Formats the current time in the default time zone as yyyy-MM-dd HH:mm:ss, with a new
        // formatter for each call.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        return sdf.format(new Date(now));
    }


    public static String sortChars(String str) {

        char[] c1 = str.toCharArray();

        // Sorts by char value, so "cab" becomes "abc". Null input throws.
        Arrays.sort(c1);
        str = new String(c1);

        return str;
    }

    public static boolean isSameChars(String cfgs, String cfgs2) {
        if (TextUtils.isEmpty(cfgs)) {
            return false;
        }

        // Commas and outer whitespace are dropped and the characters are sorted, so order is
        // ignored but repeats count: "A,C,B" matches "BCA", while "AAB" does not match "AB".
        String sub = cfgs.trim().replace(",", "");
        String sub2 = cfgs2.trim().replace(",", "");

        char[] c1 = sub.toCharArray();
        char[] c2 = sub2.trim().toCharArray();


        Arrays.sort(c1);
        Arrays.sort(c2);

        if (new String(c1).equals(new String(c2))) {
            return true;
        }

        return false;
    }

    public static void highlightFields(TextView textView, TextView textView2, String name, String age, String estimatedScore, String admissionScore) {
        SpannableStringBuilder textView1Builder = new SpannableStringBuilder(textView.getText().toString());
        // Bold spans assume an 8-char prefix and 7-char gaps, in the order name, estimatedScore,
        // age. For example, name "Li" bolds 8–10, estimatedScore "90" bolds 17–19, and age starts
        // at 26.
        textView1Builder.setSpan(new StyleSpan(Typeface.BOLD), 8, 8 + name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int index = 8 + name.length() + 7;
        textView1Builder.setSpan(new StyleSpan(Typeface.BOLD), index, index + estimatedScore.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int index2 = index + estimatedScore.length() + 7;
        textView1Builder.setSpan(new StyleSpan(Typeface.BOLD), index2, index2 + age.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(textView1Builder);

        SpannableStringBuilder textView2Builder = new SpannableStringBuilder(textView2.getText().toString());
        textView2Builder.setSpan(new StyleSpan(Typeface.BOLD), 8, 8 + admissionScore.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int index3 = 8 + admissionScore.length() + 8;
        // The second view bolds admissionScore from offset 8, then everything from 8 chars after
        // it to the end. For example, "600" bolds 8–11 and then 19 onward.
        textView2Builder.setSpan(new StyleSpan(Typeface.BOLD), index3, textView2.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView2.setText(textView2Builder);
    }

    public static void highlightAnswer(Context context, TextView textView, boolean isNightModel, int type, String cfgs, String userOption) {
        context = context.getApplicationContext();
        SpannableStringBuilder mTv_answer_Builder = new SpannableStringBuilder(textView.getText().toString());
        String[] words = textView.getText().toString().split(",");
        int color = 0, color2 = 0;
        if (isNightModel) {
            color = context.getResources().getColor(R.color.color_5ea35c);
            color2 = context.getResources().getColor(R.color.color_cd5052);
        } else {
            color = context.getResources().getColor(R.color.color_49c425);
            color2 = context.getResources().getColor(R.color.color_ff5a6e);
        }
        // Type 1: char 5 always takes color. When the text is longer than 12 chars, char 13 takes
        // color if cfgs equals userOption exactly, otherwise color2. Types other than 1 and 2
        // leave the text untouched.
        if (type == 1) {
            if (cfgs.equals(userOption)) {
                mTv_answer_Builder.setSpan(new ForegroundColorSpan(color), 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (textView.length() > 12) {
                    mTv_answer_Builder.setSpan(new ForegroundColorSpan(color), 13, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                textView.setText(mTv_answer_Builder);
            } else {

                mTv_answer_Builder.setSpan(new ForegroundColorSpan(color), 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (textView.length() > 12) {
                    mTv_answer_Builder.setSpan(new ForegroundColorSpan(color2), 13, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                textView.setText(mTv_answer_Builder);
            }
        } else if (type == 2) {
            // Type 2 spans run from 5 to the end of the text before the first comma, then from
            // words[0].length()+7 for as many chars as userOption has without commas. For example,
            // words[0] of 10 chars and "A,B" colour 5–10 and 17–19.
            String sub = userOption.trim().replace(",", "");
            if (isSameChars(userOption, cfgs)) {
                mTv_answer_Builder.setSpan(new ForegroundColorSpan(color), 5, words[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (textView.length() > 12) {
                    mTv_answer_Builder.setSpan(new ForegroundColorSpan(color), words[0].length() + 7, words[0].length() + 7 + sub.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                textView.setText(mTv_answer_Builder);

            } else {


                mTv_answer_Builder.setSpan(new ForegroundColorSpan(color), 5, words[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (textView.length() > 12) {
                    mTv_answer_Builder.setSpan(new ForegroundColorSpan(color2), words[0].length() + 7, words[0].length() + 7 + sub.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
                textView.setText(mTv_answer_Builder);


            }
        }
    }

    public static void highlightScore(Context context, boolean isNightModel, TextView textView, String type, String myScore, String status, String answerStatus, String myRank, String total, String winRate) {
        context = context.getApplicationContext();
        SpannableStringBuilder textViewBuilder = new SpannableStringBuilder(textView.getText().toString());
        // The offset to the rank is 29 fixed chars plus the lengths of type, myScore, status and
        // answerStatus. Each later span skips 4 chars, plus 2 more before winRate. For example,
        // lengths 2, 2, 1 and 1 give 35, so rank "3" spans 35–36, total "50" spans 40–42 and
        // winRate "94%" spans 48–51.
        int tempLength = type.length() + 29 + myScore.length() + status.length() + answerStatus.length();

        int color = context.getResources().getColor(R.color.color_ff5553);
        if (isNightModel) {
            color = context.getResources().getColor(R.color.color_cd5452);
        }

        textViewBuilder.setSpan(new ForegroundColorSpan(color), tempLength, tempLength + myRank.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tempLength = tempLength + 4 + myRank.length();
        textViewBuilder.setSpan(new ForegroundColorSpan(color), tempLength, tempLength + total.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tempLength = tempLength + 4 + +total.length() + 2;
        textViewBuilder.setSpan(new ForegroundColorSpan(color), tempLength, tempLength + winRate.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(textViewBuilder);
    }
}
