/*
 * Shows DummyContent.items in a RecyclerView, either as a list or as a grid depending on the
 * "column-count" argument, and forwards item taps to the host through InteractionListener. The
 * host is captured in onAttach() and handed to MyItemRecyclerViewAdapter in onCreateView(), so
 * attaching must come first.
 */
package com.caldanor.nmg.ui.activity

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.caldanor.nmg.R
import com.caldanor.nmg.ui.activity.dummy.DummyContent

class ItemFragment : Fragment() {


    /**
     * Read from the arguments; a missing key gives 0, which, like 1, selects a single-column
     * LinearLayoutManager.
     */
    private var columnCount = 1


    private var listener: InteractionListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement InteractionListener fails at attach time with a
        // RuntimeException.
        if (context is InteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement InteractionListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            columnCount = it.getInt("column-count")
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_item_list, container, false)


        // Only a RecyclerView root gets a layout manager and adapter; any other root is returned
        // as inflated.
        if (view is RecyclerView) {
            with(view) {
                layoutManager = when {
                    columnCount <= 1 -> LinearLayoutManager(context)
                    else -> GridLayoutManager(context, columnCount)
                }
                adapter = MyItemRecyclerViewAdapter(DummyContent.items, listener)
            }
        }
        return view
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    interface InteractionListener {
        fun onItemSelected(item: DummyContent.DummyItem)
    }
}
