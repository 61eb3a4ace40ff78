package listener;

/**
 * A question tapped on a sectioned answer sheet; the position counts through all sections, as in
 * the flattened question list of the question screen.
 */
public interface OnClickAnswerSheetListener {
    /**
     * The position is flat across all sections, not within one section.
     */
    void onAnswerSheetClick(int position);
}
