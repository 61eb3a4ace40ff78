package com.lorvono.ydapp.views;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

/**
 * Lets a name take Chinese characters, letters, digits and underscores only; anything else typed
 * or pasted is dropped with a hint.
 */
public class NameInputFilter implements InputFilter {

    private final Context context;

    public NameInputFilter(Context context) {
        this.context = context;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            // Accepted are the CJK range U+4E00–U+9FA5, letters and digits below 128 (so accented
            // and full-width ones are dropped), and '_'. && binds tighter than ||.
            if ((c >= '\u4e00' && c <= '\u9fa5') || Character.isLetterOrDigit(c) && c < 128 || c == '_') {
                kept.append(c);
            }
        }
        // Returning null accepts the input unchanged, spans included.
        if (kept.length() == end - start) {
            return null;
        }
        Toast.makeText(context, "昵称只能包含中文、字母、数字和下划线", Toast.LENGTH_SHORT).show();
        // Only the allowed characters are kept. If none are, the input is dropped entirely.
        return kept.toString();
    }
}
