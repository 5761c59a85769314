/*
 * Supplies text rows for a text banner view: onCreateView inflates the row layout, and
 * onBindViewData sets the string at a position and routes taps to an optional listener that
 * receives only that position.
 */
package com.caldanor.nmg.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.caldanor.nmg.R;

import java.util.List;

public class SimpleTextBannerAdapter extends me.haowen.textbanner.adapter.BaseAdapter<String> {

    private List<String> items;

    public SimpleTextBannerAdapter(Context context, List<String> list) {
        super(context, list);
        items = list;
    }


    @Override
    public void onBindViewData(@NonNull View view, int position) {

        // This cast needs the row layout's root to be a TextView; getItem and mInflater come from
        // the base class.
        TextView textView = ((TextView) view);
        textView.setText(getItem(position));
        view.setOnClickListener(v->dispatchItemClick(position,v));
    }

    private  void dispatchItemClick(int position, View view){
        // The listener is read at tap time, so one set after binding still gets taps; until one is
        // set, taps do nothing.
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    private  OnItemClickListener listener;

    @Override
    public View onCreateView(@NonNull ViewGroup viewGroup) {
        return mInflater.inflate(R.layout.item_text_banner_simple, viewGroup, false);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public   interface OnItemClickListener{
        void onItemClick(int position);
    }
}
