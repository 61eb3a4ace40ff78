/*
 * Lists exam papers, each row showing the paper's name above a grid of that paper's questions.
 * getView recycles rows through a holder that caches the title and the NoScrollGridView. On each
 * bind it builds a new AnswerCardAdapter over the paper's question list and attaches it to the
 * row's grid, so the nested grid renders answer cells for exactly the paper at that position.
 */
package app.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvono.ydapp.entitys.ExamEntity;
import com.lorvono.module_base.entity.PaperMiddleEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.views.NoScrollGridView;

import java.util.List;

public class PaperAdapter extends BaseAdapter {
    /**
     * Held by reference. getCount and getView index into it directly, so a null list throws on the
     * first layout pass.
     */
    public List<PaperMiddleEntity> papers;
    public Context context;

    public PaperAdapter(Context context, List<PaperMiddleEntity> papers) {
        this.context = context;
        this.papers = papers;
    }

    @Override
    public int getCount() {
        return papers.size();
    }

    @Override
    public Object getItem(int position) {
        return papers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PaperViewHolder holder;
        View view = convertView;

        if (convertView == null) {
            holder = new PaperViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_exam_report, parent, false);

            PaperViewHolder.setTitle(holder, view.findViewById(org.jaltavia.R.id.content));
            PaperViewHolder.setGrid(holder, view.findViewById(R.id.gridView));

            view.setTag(holder);
        } else {
            holder = (PaperViewHolder) view.getTag();
        }

        PaperViewHolder.getTitle(holder).setText(papers.get(position).getName());

        List<ExamEntity> examList = papers.get(position).getQuestionList();
        // A paper with no questions clears the grid adapter, so a recycled row does not
        // show an earlier paper's grid.
        if (examList != null && examList.size() > 0) {
            // A fresh adapter per bind means a recycled row never keeps the previous paper's
            // cells. Each new adapter also reads the night-mode preference again when it is
            // constructed.
            AnswerCardAdapter adapter = new AnswerCardAdapter(context, examList);
            PaperViewHolder.getGrid(holder).setAdapter(adapter);
        } else {
            PaperViewHolder.getGrid(holder).setAdapter(null);
        }

        return view;
    }

    /**
     * Caches the two child views looked up once when a row is inflated, so later binds skip
     * findViewById.
     */
    public static class PaperViewHolder {

        public TextView title;

        public NoScrollGridView grid;

        public static TextView getTitle(PaperViewHolder holder) {
            return holder.title;
        }

        public static TextView setTitle(PaperViewHolder holder, TextView title) {
            holder.title = title;
            return title;
        }

        public static NoScrollGridView getGrid(PaperViewHolder holder) {
            return holder.grid;
        }

        public static NoScrollGridView setGrid(PaperViewHolder holder, NoScrollGridView grid) {
            holder.grid = grid;
            return grid;
        }

    }

}
