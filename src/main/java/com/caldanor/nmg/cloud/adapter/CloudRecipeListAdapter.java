/*
 * Binds each recipe to a row of the caller's layout: hospital, department with doctor, and time of
 * issue.
 */
package com.caldanor.nmg.cloud.adapter;

import com.caldanor.core.util.StringUtil;
import com.caldanor.nmg.R;
import com.caldanor.nmg.cloud.bean.RecipeBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 处方记录列表（cloud_recipe_list_item）：医院、科室、医生、开方时间
 */
public class CloudRecipeListAdapter extends BaseQuickAdapter<RecipeBean, BaseViewHolder> {

    public CloudRecipeListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecipeBean item) {
        helper.setText(R.id.tv_recipe_org, StringUtil.nullToEmpty(item.getOrgName()));
        // Department and doctor share one label, joined by two spaces. Null parts become empty, so
        // a missing department leaves only the spaces and the doctor's name.
        helper.setText(R.id.tv_recipe_dept, StringUtil.nullToEmpty(item.getDeptName()) + "  " + StringUtil.nullToEmpty(item.getEmployeeName()));
        helper.setText(R.id.tv_recipe_time, "开方时间：" + StringUtil.nullToEmpty(item.getCreateTime()));
    }
}
