package com.caldanor.nmg.bean;

import java.io.Serializable;

/**
 * Answer of a token login or token check: code 0 means the token is valid (-1: invalid or expired),
 * item holds the user the token belongs to.
 */
public class LoginBean extends BaseResult<LoginBean.ItemBean> {

    /**
     * The signed-in user. realAuth tells whether the real-name check has been passed;
     * hashCode is the user hash kept as "useridHashcode".
     */
    public static class ItemBean implements Serializable {
        private String token;
        private String userId;
        private String userName;
        private String mobile;
        private String idCard;
        private boolean realAuth;
        private String hashCode;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getIdCard() {
            return idCard;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public boolean isRealAuth() {
            return realAuth;
        }

        public void setRealAuth(boolean realAuth) {
            this.realAuth = realAuth;
        }

        public String getHashCode() {
            return hashCode;
        }

        public void setHashCode(String hashCode) {
            this.hashCode = hashCode;
        }
    }
}
