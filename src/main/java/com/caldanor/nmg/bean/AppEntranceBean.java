/*
 * Serializable model of one home-page entrance block or one entry inside it. A block carries a
 * layout type string matching a TYPE_ constant, title and subtitle text with show flags, and child
 * items of the same class in ite, so the data forms a tree. Each node can hold an image, a gray
 * image and two LinkBean targets (lnk and mor). The getters and setters expose the short fields
 * under longer names, except getMor and setMor.
 */
package com.caldanor.nmg.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so adding or removing fields changes the default one and stops
 * previously serialized instances from deserializing.
 */
public class AppEntranceBean implements Serializable {
    public static final String NATIVE = "Native";
    public static final String H5 = "H5";
    public static final String ALL = "All";
    //一拖一
    public static final String TYPE_ONE_ITEM = "ONE_ITEM";
    //一拖二
    public static final String TYPE_TWO_ITEM = "TWO_ITEM";
    //一拖三
    public static final String TYPE_THREE_ITEM = "THREE_ITEM";
    //一拖四
    public static final String TYPE_FOUR_ITEM = "FOUR_ITEM";
    //四位四排
    public static final String TYPE_IMPORT_MSG = "IMPORT_MSG";
    //横向滚动
    public static final String TYPE_HOR_RVLIST = "HOR_RVLIST";
    //二位二排
    public static final String TYPE_FOUR_2_U_2_D = "FOUR_2_U_2_D";
    //多排轮播
    public static final String TYPE_MULTI_ROLL = "MULTI_ROLL";
    //胶囊
    public static final String TYPE_ONE_CAPSULE = "ONE_CAPSULE";
    //其他服务
    public static final String TYPE_OTHER_SERVICE = "OTHER_SERVICE";
    //三位二排一独大
    public static final String TYPE_THREE_2_U_D = "THREE_2_U_D";
    //三位一排一独大
    public static final String TYPE_THREE_U_2_D = "THREE_U_2_D";
    //市直平台
    public static final String TYPE_CITY_APP = "CITY_APP";
    //健信
    public static final String TYPE_HEALTH_KNOW = "HEALTH_KNOW";
    //信息发布
    public static final String TYPE_INFORMATION_PLATFORM = "INFORMATION_PLATFORM";


    /**
     * Defaults to true, so a freshly built node reads as in use until setUse(false) is called.
     */
    private boolean use = true;
    private String typ;
    private String tit;
    private boolean sht;
    private String sut;
    //用户是否需要选择城市才能向下进行
    private boolean nsc;
    /**
     * Nested entries of the same type. The field is null until set, and getItems returns this same
     * list object, so changes made by callers show up here.
     */
    private List<AppEntranceBean> ite;
    private String sco;
    private String img;
    private LinkBean lnk;
    private String gri;
    /**
     * A second link target, separate from lnk, exposed through getMor and setMor.
     */
    private LinkBean mor;
    private boolean sst;
    /**
     * The explicit false is the same value Java would assign anyway.
     */
    private boolean scs = false;

    /**
     * Unlike the other fields, this one uses a full name and has its own isLocal and setLocal
     * pair.
     */
    private boolean isLocal;

    public boolean isUse() {
        return use;
    }

    public void setUse(boolean use) {
        this.use = use;
    }

    public boolean isShowTitle() {
        return sht;
    }

    public void setShowTitle(boolean showTitle) {
        this.sht = showTitle;
    }

    public boolean isNeedSelectCity() {
        return nsc;
    }

    public void setNeedSelectCity(boolean needSelectCity) {
        this.nsc = needSelectCity;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public String getType() {
        return typ;
    }

    public void setType(String type) {
        this.typ = type;
    }

    public String getTitle() {
        return tit;
    }

    public void setTitle(String title) {
        this.tit = title;
    }

    public String getSubTitle() {
        return sut;
    }

    public void setSubTitle(String subTitle) {
        this.sut = subTitle;
    }

    public List<AppEntranceBean> getItems() {
        return ite;
    }

    public void setItems(List<AppEntranceBean> items) {
        this.ite = items;
    }

    public String getScope() {
        return sco;
    }

    public void setScope(String scope) {
        this.sco = scope;
    }

    public String getImage() {
        return img;
    }

    public void setImage(String img) {
        this.img = img;
    }

    public LinkBean getLink() {
        return lnk;
    }

    public void setLink(LinkBean link) {
        this.lnk = link;
    }

    public String getGrayImage() {
        return gri;
    }

    public void setGrayImage(String grayImage) {
        this.gri = grayImage;
    }

    public LinkBean getMor() {
        return mor;
    }

    public void setMor(LinkBean moreLink) {
        this.mor = moreLink;
    }

    public boolean isShowSubTitle() {
        return sst;
    }

    public void setShowSubTitle(boolean showSubTitle) {
        this.sst = showSubTitle;
    }

    public boolean isScs() {
        return scs;
    }

    public void setScs(boolean scs) {
        this.scs = scs;
    }
}
