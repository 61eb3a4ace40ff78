package common.app.core.question.answer;

import android.text.TextUtils;

import java.util.Arrays;

/**
 * Compares and normalises choice answers, written as option letters ("A", "AC" or "A,C").
 */
public class AnswerUtils {

    /**
     * The letters of an answer without separators, sorted: "C,A" gives "AC".
     */
    public static String formatAnswer(String answer) {
        if (answer == null) {
            return "";
        }
        // Only commas are removed and only outer spaces trimmed. Inner spaces sort first, so "A,
        // C" gives " AC", which does not equal "AC".
        char[] letters = answer.replace(",", "").trim().toCharArray();
        Arrays.sort(letters);
        return new String(letters);
    }

    /**
     * Whether the user's answer holds exactly the letters of the correct one; an empty answer is
     * wrong.
     */
    public static boolean isAnswerCorrect(String userAnswer, String answer) {
        // A null correct answer is never matched.
        if (TextUtils.isEmpty(userAnswer) || answer == null) {
            return false;
        }
        return formatAnswer(userAnswer).equals(formatAnswer(answer));
    }
}
