/*
 * Serializable descriptor of where an entrance leads. It holds a type, a link type, pkg and clz
 * strings, an app code, forward content, and flags for whether login or authentication is needed.
 * The class declares three groups of string constants, TYPE_, LINK_TYPE_ and APP_CODE_, whose
 * values can be compared with these fields. Values mix upper and lower case, so matches are
 * case-sensitive under String.equals.
 */
package com.caldanor.nmg.bean;

import java.io.Serializable;

public class LinkBean implements Serializable {

    public static final String TYPE_NATIVE = "NATIVE";
    public static final String TYPE_STATIC = "STATIC";
    public static final String TYPE_DYNAMIC = "DYNAMIC";
    /**
     * Same string as LINK_TYPE_NONE, so a "NONE" value equals both constants.
     */
    public static final String TYPE_NONE = "NONE";
    public static final String LINK_TYPE_USER_ID = "USER_ID";
    public static final String LINK_TYPE_CODE_REPLACE = "CODE_REPLACE";
    public static final String LINK_TYPE_CODE_JOINT = "CODE_JOINT";
    public static final String LINK_TYPE_NONE = "NONE";
    //智能诊所
    public static final String APP_CODE_ZNWX = "znwx";

    //生产购买参数
    public static final String APP_CODE_SCGGCSDJM = "SCGGCSDJM";
    //个人健康信息管理
    public static final String APP_CODE_WDJKM = "WDJKM";

    public static final String APP_CODE_JYFW = "JYFW";
    /**
     * Value "yygh" is distinct from APP_CODE_NMYYGH "YYGH" because the comparison is
     * case-sensitive.
     */
    public static final String APP_CODE_YYGH = "yygh";
    //	住院费用预交
    public static final String APP_CODE_ZYY = "zyy";
    public static final String APP_CODE_ZDZK = "zdzk";
    //	在线复诊
    public static final String APP_CODE_JYQY = "jyqy";
    public static final String APP_CODE_WJDC = "wjdc";
    public static final String APP_CODE_JKWLCB = "jkwlcb";
    public static final String APP_CODE_JKTL = "jktl";
    public static final String APP_CODE_ZYS = "zys";
    public static final String APP_CODE_DZJKK = "dzjkk";
    public static final String APP_CODE_DZSBK = "dzsbk";
    public static final String APP_CODE_GXY = "gxy";
    public static final String APP_CODE_TNB = "tnb";
    public static final String APP_CODE_XFZ = "xfz";
    public static final String APP_CODE_HJJK = "hjjk";
    public static final String APP_CODE_JKBT = "jkbt";
    public static final String APP_CODE_JKQC = "jkqc";
    public static final String APP_CODE_CSZM = "cszm";
    public static final String APP_CODE_JKPG = "jkpg";
    public static final String APP_CODE_JKBYNR = "jkbynr";
    public static final String APP_CODE_JKSC = "jksc";
    public static final String APP_CODE_JKWH = "jkwh";
    public static final String APP_CODE_JKHLBR = "jkhlbr";
    public static final String APP_CODE_JKCF = "jkcf";

    public static final String APP_CODE_JKDA = "jkda";
    public static final String APP_CODE_JKERDS = "jkerds";
    public static final String APP_CODE_JKMSL = "JKMSL";
    public static final String APP_CODE_YJJ = "yjj";
    public static final String APP_CODE_YQFK = "YQFK";
    public static final String APP_CODE_XGFY = "XGFY";
    public static final String APP_CODE_FYJKM_RJRYB = "FYJKM_RJRYB";
    public static final String APP_CODE_JKMGL = "JKMGL";
    public static final String APP_CODE_FRZX = "FRZX";
    /**
     * The value "mjk" does not follow the constant's name and differs from APP_CODE_JKALS "jkals".
     */
    public static final String APP_CODE_MJKALS = "mjk";
    public static final String APP_CODE_YZSGH = "YZSGH";
    public static final String APP_CODE_JMSMJL = "JMSMJL";
    public static final String APP_CODE_CXDJJL = "CXDJJL";
    public static final String APP_CODE_MZJYHFZ = "MZJYHFZ";
    public static final String APP_CODE_JCJYCX = "JCJYCX";
    public static final String APP_CODE_SYSDJM = "SYSDJM";
    public static final String APP_CODE_YYJJ = "yyjj";
    public static final String APP_CODE_YZSGL = "YZSGL";
    public static final String APP_CODE_SYSJKM = "SYSJKM";
    public static final String APP_CODE_MZJJ = "mzjj";
    public static final String APP_CODE_CYZFZ = "CYZFZ";
    public static final String APP_CODE_SYFK = "SYFK";
    public static final String APP_CODE_CXFWJL = "CXFWJL";
    public static final String APP_CODE_NMYYGH = "YYGH";
    public static final String APP_CODE_YXDY = "yxdy";
    public static final String APP_CODE_YSD = "ysd";

    public static final String APP_CODE_SYSM = "sysm";
    /**
     * The only app code written in camel case; it has to be matched exactly as "healthMall".
     */
    public static final String APP_CODE_HEALTH_MALL = "healthMall";


    //市直平台
    public static final String APP_CODE_HOSPITAL_INFORMATION = "HOSPITAL_INFORMATION";
    public static final String APP_CODE_LXKF = "LXKF";
    public static final String APP_CODE_YMJZ = "ymjz";
    public static final String APP_CODE_JKXLGL = "jkxlgl";
    public static final String APP_CODE_JKXA = "jkxa";
    public static final String APP_CODE_JKALS = "jkals";
    public static final String APP_CODE_JHMY = "JHMY";
    public static final String APP_CODE_MBYY = "MBYY";
    public static final String APP_CODE_YSRK = "YSRK";
    public static final String APP_CODE_ONLINE_CLINIC = "ONLINE_CLINIC";
    public static final String APP_CODE_FEVER_CONSULTING = "FEVER_CONSULTING";
    public static final String APP_CODE_CZZX = "CZZX";
    public static final String APP_CODE_JKTJ = "jktj";

    /**
     * Plain strings with no validation or defaults; every field is null until its setter runs.
     */
    private String pkg;
    private String clz;
    private String tit;
    private boolean sht;
    private String typ;
    private String lit;
    private String apc;
    private String foc;
    //是否需要登录才能访问
    private boolean nel;
    //是否需要认证才能访问
    private boolean nea;

    /**
     * Defaults to false, so a link requires authentication only when nea has been set to true.
     */
    public boolean isNeedAuth() {
        return nea;
    }

    public void setNeedAuth(boolean needAuth) {
        this.nea = needAuth;
    }

    /**
     * Defaults to false, so a link requires login only when nel has been set to true.
     */
    public boolean isNeedLogin() {
        return nel;
    }

    public void setNeedLogin(boolean needLogin) {
        this.nel = needLogin;
    }

    public boolean isShowTitle() {
        return sht;
    }

    public void setShowTitle(boolean showTitle) {
        this.sht = showTitle;
    }

    public String getTitle() {
        return tit;
    }

    public void setTitle(String title) {
        this.tit = title;
    }

    public String getType() {
        return typ;
    }

    public void setType(String type) {
        this.typ = type;
    }

    public String getLinkType() {
        return lit;
    }

    public void setLinkType(String linkType) {
        this.lit = linkType;
    }

    public String getPkg() {
        return pkg;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public String getClz() {
        return clz;
    }

    public void setClz(String clz) {
        this.clz = clz;
    }

    public String getAppCode() {
        return apc;
    }

    public void setAppCode(String appCode) {
        this.apc = appCode;
    }

    public String getForwardContent() {
        return foc;
    }

    public void setForwardContent(String forwardContent) {
        this.foc = forwardContent;
    }

}
