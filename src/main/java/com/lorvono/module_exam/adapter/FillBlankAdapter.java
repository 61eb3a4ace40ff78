/*
 * Binds a list of blank texts to numbered input rows and, when editable, forwards each edit to the
 * listener together with the blank's index. The read-only and highlight flags are read at bind
 * time, so a change to either takes effect only when the rows are bound again. Edits are only
 * reported: the adapter does not write them back into its list.
 */
package com.lorvono.module_exam.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.module_exam.R;

import java.util.List;

import listener.OnTextChangedListener;

/**
 * The blanks of a fill-in-the-blank question, one numbered input a blank. Read-only it shows given
 * texts (the answer key, highlighted when asked); otherwise each edit is reported with its blank.
 */
public class FillBlankAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private final Context context;
    private boolean readOnly;
    private boolean highlighted;
    private OnTextChangedListener onTextChangedListener;

    public FillBlankAdapter(Context context, List<String> data) {
        super(R.layout.item_fill_blank, data);
        this.context = context;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public void setOnTextChangedListener(OnTextChangedListener onTextChangedListener) {
        this.onTextChangedListener = onTextChangedListener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, String item) {
        // The row number is the bound position plus one, so position 0 shows "1.".
        int position = holder.getBindingAdapterPosition();
        holder.setText(R.id.number_text, (position + 1) + ".");
        EditText editText = holder.getView(R.id.edit_text);
        // The watcher is kept in the view's tag so that a recycled row can drop the watcher from
        // its previous blank. Without this, the setText below would report this row's text against
        // the old blank, and watchers would pile up on the view.
        Object oldWatcher = editText.getTag();
        if (oldWatcher instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        // The text is set before any new watcher is added, so binding a row reports nothing.
        editText.setText(item);
        editText.setEnabled(!readOnly);
        editText.setTextColor(ContextCompat.getColor(context, highlighted ? R.color.color_00bf8f : R.color.color_33));
        // Read-only rows get no watcher, so they never report edits.
        if (!readOnly) {
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The listener is looked up on each edit, while the position is the one
                    // captured at bind time.
                    if (onTextChangedListener != null) {
                        onTextChangedListener.onTextChanged(s.toString(), position);
                    }
                }
            };
            editText.addTextChangedListener(watcher);
            editText.setTag(watcher);
        }
    }
}
