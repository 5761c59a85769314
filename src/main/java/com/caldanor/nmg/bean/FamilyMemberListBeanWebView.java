/*
 * Carries the family members handed to a web page. The nested item class defines setters only, so
 * its values leave the object only through something that reads fields directly, such as a
 * serializer.
 */
package com.caldanor.nmg.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 家庭成员列表（提供给网页）
 */
public class FamilyMemberListBeanWebView implements Serializable {

    /**
     * Null until setItems is called; the setter stores the list it is given, not a copy.
     */
    private ArrayList<FamiliyWebviewItemsBean> items;

    public ArrayList<FamiliyWebviewItemsBean> getItems() {
        return items;
    }

    public void setItems(ArrayList<FamiliyWebviewItemsBean> items) {
        this.items = items;
    }

    /**
     * 家庭成员（字段名即网页读取的键名）
     */
    public static class FamiliyWebviewItemsBean implements Serializable {
        private String gender;
        private String healthCardNo;
        private String userId;
        private String mobile;
        private boolean currented;
        private String idCard;
        private String realName;
        private String relationType;

        /**
         * Each setter only assigns its field; no value is checked or normalised here.
         */
        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setHealthCardNo(String healthCardNo) {
            this.healthCardNo = healthCardNo;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setCurrented(boolean currented) {
            this.currented = currented;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public void setRelationType(String relationType) {
            this.relationType = relationType;
        }
    }
}
