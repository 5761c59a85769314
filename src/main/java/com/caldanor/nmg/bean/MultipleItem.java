/*
 * Row model for the multi-type adapter of the com.chad.library BRVAH library. Through
 * MultiItemEntity, getItemType returns the TEMPLATE_ id fixed in the constructor, and the adapter
 * chooses the row layout from that id. The payload fields are a single AppEntranceBean, a list of
 * them, a HealthMallItemBean and a list of health-info items, all set after construction through
 * setters. fromType records which home page a row belongs to, using the FROM_TYPE_ values.
 */
package com.caldanor.nmg.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance also serializes the payload fields, so HealthMallItemBean and
 * HealthyInfoListBean.ItemBean must be Serializable, or writing a row that holds them throws
 * NotSerializableException.
 */
public class MultipleItem implements MultiItemEntity, Serializable {
    //无网络
    public static final int TEMPLATE_NO_NETWORK = 0;
    //banner
    public static final int TEMPLATE_BANNER = 1;
    //主功能
    public static final int TEMPLATE_MAIN_FUNCTION = 2;
    //子功能(三个网格)
    public static final int TEMPLATE_SUB_FUNCTION = 3;
    //推荐功能
    public static final int TEMPLATE_RECOMMEND = 4;

    //专用功能
    //主推单一功能多样
    public static final int TEMPLATE_ONE_CAPSULE = 5;
    //单图
    public static final int TEMPLATE_ONE_PIC = 6;
    //双图（半角）
    public static final int TEMPLATE_TWO_PIC = 7;
    //三图
    public static final int TEMPLATE_THREE_PIC = 8;
    //三部同等大
    public static final int TEMPLATE_THREE_PIC_2_U_D = 9;
    //三部一小两大
    public static final int TEMPLATE_THREE_PIC_U_2_D = 10;
    //四图（四宫格）
    public static final int TEMPLATE_FOUR_PIC = 11;
    //滚动新闻
    public static final int TEMPLATE_MULTI_ROLL = 12;
    //相关引流
    public static final int TEMPLATE_HEALTH_MALL_BANNER = 13;
    public static final int TEMPLATE_HEALTH_MALL_SUB_FUNCTION = 14;
    public static final int TEMPLATE_HEALTH_MALL_ONE_CAPSULE = 15;
    public static final int TEMPLATE_HEALTH_MALL_HOT_SERVICE = 16;
    public static final int TEMPLATE_HEALTH_MALL_RECOMMEND_SHOP = 17;
    //健康商城  常见症状
    public static final int TEMPLATE_COMMON_BANNER = 18;
    //健康知识
    public static final int TEMPLATE_IMPORT_INFORMATION = 19;

    /**
     * No template id uses 20; the numbering jumps from 19 to 21.
     */
    public static final int TEMPLATE_HOR_RVLIST = 21;
    public static final int TEMPLATE_FOUR_2_U_2_D = 22;
    //其他服务
    public static final int TEMPLATE_OTHER_SERVICE = 23;
    //健信
    public static final int TEMPLATE_HEALTH_KNOW = 24;
    //市直平台
    public static final int TEMPLATE_CITY_APP = 25;

    //疫情县列表
    public static final int TEMPLATE_PLAGUE_COUNTY_LIST = 26;

    //信息发布
    public static final int TEMPLATE_INFORMATION_PLATFORM = 27;
    /**
     * Set only in the constructor and never changed, so a row keeps its layout type for its whole
     * life.
     */
    private int itemType;
    private HealthMallItemBean healthMallItemBean;
    /**
     * An int that is never set reads 0, which equals FROM_TYPE_HOME.
     */
    private int fromType;
    private List<AppEntranceBean> itemDataList;
    private AppEntranceBean itemData;

    private List<HealthyInfoListBean.ItemBean> healthyInfoBeans;

    public List<HealthyInfoListBean.ItemBean> getHealthyInfoBeans() {
        return healthyInfoBeans;
    }

    public void setHealthyInfoBeans(List<HealthyInfoListBean.ItemBean> healthyInfoBeans) {
        this.healthyInfoBeans = healthyInfoBeans;
    }

    public void setItemDataList(List<AppEntranceBean> itemDataList) {
        this.itemDataList = itemDataList;
    }

    /**
     * Only the template id is given here. Every payload getter returns null until its setter is
     * called.
     */
    public MultipleItem(int itemType) {
        this.itemType = itemType;
    }

    public AppEntranceBean getItemData() {
        return itemData;
    }

    /**
     * 1：表示从健康商城下来
     */
    public static final int FROM_TYPE_HOME = 0;
    /**
     * Pairs with FROM_TYPE_HOME (0) as the two values passed to setFromType.
     */
    public static final int FROM_TYPE_HEALTH_MALL_HOME = 1;

    public List<AppEntranceBean> getItemDataList() {
        return itemDataList;
    }

    /**
     * The adapter calls this to choose the layout registered for the id, for example
     * TEMPLATE_BANNER gives 1.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public HealthMallItemBean getHealthMallItemBean() {
        return healthMallItemBean;
    }

    public void setHealthMallItemBean(HealthMallItemBean healthMallItemBean) {
        this.healthMallItemBean = healthMallItemBean;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public void setItemData(AppEntranceBean appEntranceBean) {
        this.itemData = appEntranceBean;
    }
}
