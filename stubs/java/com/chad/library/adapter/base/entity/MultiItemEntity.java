// Stand-in for BRVAH 2.x (com.github.CymChad:BaseRecyclerViewAdapterHelper, androidx build):
// com.chad.library.adapter.base.entity.MultiItemEntity. Not served by Maven Central.
package com.chad.library.adapter.base.entity;

/**
 * An item of a {@link com.chad.library.adapter.base.BaseMultiItemQuickAdapter}: its type picks the
 * row layout registered with addItemType.
 */
public interface MultiItemEntity {
    int getItemType();
}
