package com.caldanor.nmg.ui.activity.dummy

/**
 * Sample rows shown by ItemFragment: items numbered 1 to 25.
 */
object DummyContent {

    val items: MutableList<DummyItem> = ArrayList()

    private const val COUNT = 25

    init {
        for (i in 1..COUNT) {
            items.add(DummyItem(i.toString(), "Item $i"))
        }
    }

    /**
     * One row: its number and its text.
     */
    data class DummyItem(val id: String, val content: String) {
        override fun toString(): String = content
    }
}
