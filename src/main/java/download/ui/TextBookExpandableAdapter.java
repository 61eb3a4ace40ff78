package download.ui;

import android.content.Context;

import com.lorvono.module_base.entity.TextBookEntity;

import java.util.List;

import app.adapter2.TextBookAdapter;

/**
 * Kept audio lessons: each group a subject, its children the lessons in the group's vipList; the rows of the
 * lesson list dialog, with no lesson marked as playing.
 */
public class TextBookExpandableAdapter extends TextBookAdapter {

    public TextBookExpandableAdapter(Context context, List<TextBookEntity> textBooks) {
        // The two -1s mark no lesson as playing; setTextBooks passes the same values.
        super(context, textBooks, -1, -1);
    }

    public void setTextBooks(List<TextBookEntity> textBooks) {
        setData(textBooks, -1, -1);
    }
}
