package duia.living.sdk.chat.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import duia.living.sdk.R;

import java.util.List;

import androidx.core.util.Pair;

public class DuiaEmojiAdapter extends BaseAdapter {
    private Context context;
    private List<Pair<String,Drawable>> mList;
    private SelectListener selectListener;

    public DuiaEmojiAdapter(Context context, List<Pair<String,Drawable>> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with no parent, so layout params in the item's root are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_expression,null,false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final Pair<String,Drawable> pair = mList.get(position);
        // A new drawable from the constant state keeps a recycled row from sharing the list's
        // drawable instance, while the click still reports the original.
        Drawable drawable = pair.second.getConstantState().newDrawable();
        viewHolder.iv_exp_view.setImageDrawable(drawable);
        // The listener is set again on each bind so a recycled view reports the current position's
        // pair.
        viewHolder.iv_exp_view.setOnClickListener((View.OnClickListener) v -> {
            if (selectListener != null){
                selectListener.select(pair.first,pair.second);
            }
        });
        return convertView;
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    class ViewHolder{
        ImageView iv_exp_view;
        public ViewHolder(View rootView){
            iv_exp_view = (ImageView) rootView.findViewById(R.id.iv_img_item);
        }
    }

    public interface SelectListener{
        void select(String tag, Drawable drawable);
    }

}
