/*
 * Shows strings as rows of a popup list, one TextView each, with the text alignment picked by a
 * gravity code fixed at construction. getView reuses recycled rows through a holder in the tag and
 * only refreshes their text.
 */
package com.caldanor.nmg.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldanor.nmg.R;

import java.util.ArrayList;

public class TopPopupAdapter extends BaseAdapter {

    private Context context;
    /**
     * A code of 0 centers the text, 1 and 2 both left-align it, and any other value keeps the
     * layout's own alignment.
     */
    private int gravity;
    private ArrayList<String> items;
    private LayoutInflater inflater;

    public TopPopupAdapter(Context context, ArrayList<String> items, int gravity) {
        this.context = context;
        this.items = items;
        this.gravity = gravity;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PopupViewHolder holder;
        View itemView;
        if (convertView == null) {
            holder = new PopupViewHolder();
            itemView = inflater.inflate(R.layout.top_popup_item, null);
            holder.textView = itemView.findViewById(R.id.popup_tv);

            // Gravity is set only when a row is first inflated. That is enough because this
            // adapter's gravity never changes, so recycled rows already carry it.
            if (gravity == 0) {
                holder.textView.setGravity(Gravity.CENTER);
            } else if (gravity == 1) {
                holder.textView.setGravity(Gravity.LEFT);
            } else if (gravity == 2) {
                holder.textView.setGravity(Gravity.LEFT);
            }
            itemView.setTag(holder);
        } else {
            itemView = convertView;
            holder = (PopupViewHolder) itemView.getTag();
        }
        String item = getItem(position);
        holder.textView.setText(item);
        return itemView;
    }

    private class PopupViewHolder {
        TextView textView;
    }
}
