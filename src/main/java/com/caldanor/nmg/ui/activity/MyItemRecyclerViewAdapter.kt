/*
 * Binds a fixed list of DummyItem into fragment_item rows that show each item's id and content.
 * All rows share one click listener: binding stores the row's item in the root view's tag, and a
 * click reads it back and passes it to the InteractionListener, if there is one.
 */
package com.caldanor.nmg.ui.activity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.caldanor.nmg.R
import com.caldanor.nmg.ui.activity.dummy.DummyContent.DummyItem

class MyItemRecyclerViewAdapter(
        private val mValues: List<DummyItem>,
        private val listener: ItemFragment.InteractionListener?
) : RecyclerView.Adapter<MyItemRecyclerViewAdapter.ViewHolder>() {

    private val clickListener: View.OnClickListener

    /**
     * Because the tag is reset on every bind, a recycled row reports the item it currently shows,
     * not the one it was first created for.
     */
    init {
        clickListener = View.OnClickListener { v ->
            val item = v.tag as DummyItem
            listener?.onItemSelected(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.fragment_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mValues[position]
        holder.numberView.text = item.id
        holder.contentView.text = item.content
        with(holder.rootView) {
            tag = item
            setOnClickListener(clickListener)
        }
    }

    override fun getItemCount(): Int = mValues.size



    inner class ViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {
        val rootView: View
        val numberView: TextView
        val contentView: TextView

        override fun toString(): String {
            return super.toString() + " '" + contentView.text + "'"
        }

        /**
         * Finds the two TextViews once per holder, so binding does not repeat findViewById.
         */
        init {
            rootView = mView
            numberView = mView.findViewById<View>(R.id.item_number) as TextView
            contentView = mView.findViewById<View>(R.id.content) as TextView
        }
    }
}
