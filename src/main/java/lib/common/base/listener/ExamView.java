package lib.common.base.listener;

import androidx.viewpager.widget.ViewPager;

import com.lorvono.ydapp.entitys.ExamEntity;

import java.util.Map;

/**
 * The pages of a question screen (papers, practice, parsers): the pager's page changes, a page
 * asked for by the answer card or parser dialog, a page asking to reload its answer data, and a
 * changed answer record. Every method has an empty default, so a screen takes only what it needs.
 */
public interface ExamView extends ViewPager.OnPageChangeListener {

    default void onExamIndexChanged(int position) {
    }

    /**
     * The answer card or parser dialog asks for the page at position.
     */
    default void onPageRequested(int position) {
    }

    /**
     * The page at position has no answer data yet and asks for it.
     */
    default void onRefreshRequested(int position) {
    }

    /**
     * Answer records by question id.
     */
    default void onExamMapChanged(Map<Long, ExamEntity> examMap) {
    }

    /**
     * Empty defaults let a screen be passed as a page change listener without overriding these.
     */
    @Override
    default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    default void onPageSelected(int position) {
    }

    @Override
    default void onPageScrollStateChanged(int state) {
    }
}
