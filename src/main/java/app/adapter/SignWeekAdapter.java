package app.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvono.module_base.entity.SignEntity;
import com.lorvono.ydapp.R;

/**
 * The week on the sign-in page: type 1 the seven days (those signed marked), type 2 the four chests
 * won at 1, 3, 5 and 7 days.
 */
public class SignWeekAdapter extends BaseAdapter {

    private static final int[] CHEST_DAYS = {1, 3, 5, 7};

    private final Context context;
    private final SignEntity entity;
    private final int type;

    public SignWeekAdapter(Context context, SignEntity entity, int type) {
        this.context = context;
        this.entity = entity;
        this.type = type;
    }

    @Override
    public int getCount() {
        // Any type other than 1 shows the chests.
        return type == 1 ? 7 : CHEST_DAYS.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Whether the cell is reached: a day signed, or a chest whose day count is signed.
     */
    public boolean isReached(int position) {
        // For example, with a sign count of 4, days 1 to 4 are reached, and so are the chests for
        // 1 and 3 days.
        int days = type == 1 ? position + 1 : CHEST_DAYS[position];
        return entity.getSignCount() >= days;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TextView; anything else gets a new cell.
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        cell.setGravity(Gravity.CENTER);
        cell.setText(type == 1 ? (position + 1) + "天" : CHEST_DAYS[position] + "天宝箱");
        cell.setTextColor(context.getResources().getColor(isReached(position) ? R.color.color_49c425 : R.color.color_99));
        return cell;
    }
}
