package listener;

/**
 * A pager tab title taking or losing the selected state; index of totalCount tabs.
 */
public interface TabSelectListener {
    /**
     * The tab that loses selection is reported through onTabDeselected instead.
     */
    void onTabSelected(int index, int totalCount);

    void onTabDeselected(int index, int totalCount);
}
