// Stand-in for TextBanner (com.haowen:textbanner, HaowenLee/TextBanner):
// me.haowen.textbanner.adapter.BaseAdapter. Not served by Maven Central.
package me.haowen.textbanner.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.List;

import me.haowen.textbanner.TextBanner;

/**
 * Adapter base over a list of items.
 *
 * @param <T> item type
 */
public abstract class BaseAdapter<T> extends TextBanner.Adapter {

    protected List<T> mData;
    protected LayoutInflater mInflater;

    public BaseAdapter(Context context, List<T> data) {
        mInflater = LayoutInflater.from(context);
        this.mData = data;
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }
}
