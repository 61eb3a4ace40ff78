/*
 * Shows search results in a ListView. Each row strips the question's HTML down to plain text and
 * colours every occurrence of the current keyword. setData and setKeyword only replace fields, so
 * the owner calls notifyDataSetChanged afterwards for the rows to change.
 */
package ext.app.common.question.adapter;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.QuestionEntity;

import java.util.List;

/**
 * The questions a search found, one row each: the question's text with the searched words in the
 * app's main colour.
 */
public class SearchQuestionAdapter extends BaseAdapter {

    public Context context;
    public List<QuestionEntity> list;
    public String keyword;

    public SearchQuestionAdapter(Context context, List<QuestionEntity> list, String keyword) {
        this.context = context;
        this.list = list;
        this.keyword = keyword;
    }

    public void setData(List<QuestionEntity> list) {
        this.list = list;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; only a fresh row is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_question, parent, false);
        }
        // Matching runs on the text Html.fromHtml produces, that is, what the user sees, so tags
        // and entities in the markup neither match nor shift the offsets.
        String text = Html.fromHtml(String.valueOf(list.get(position).getContent())).toString();
        SpannableString content = new SpannableString(text);
        if (!TextUtils.isEmpty(keyword)) {
            int color = ContextCompat.getColor(context, R.color.color_main);
            // Matching is case-sensitive and does not overlap, because each search resumes after
            // the end of the previous match. For example, keyword "aa" in "aaa" colours only
            // offsets 0 to 2. Every match gets a new span object, because setting an attached span
            // again would only move it.
            for (int i = text.indexOf(keyword); i >= 0; i = text.indexOf(keyword, i + keyword.length())) {
                content.setSpan(new ForegroundColorSpan(color), i, i + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        ((TextView) convertView.findViewById(R.id.content)).setText(content);
        return convertView;
    }
}
