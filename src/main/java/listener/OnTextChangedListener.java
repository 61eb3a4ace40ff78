package listener;

/**
 * Text typed into one blank of a fill-in-the-blank question, with the blank's position.
 */
public interface OnTextChangedListener {
    /**
     * position picks the blank, keeping each blank's answer apart.
     */
    void onTextChanged(String text, int position);
}
