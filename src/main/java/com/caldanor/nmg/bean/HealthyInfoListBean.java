/*
 * Holds one page of article or notice items together with the flag that marks the last page. The
 * item fields feed FragmentDashAdapter.
 */
package com.caldanor.nmg.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of articles or notices; isEnd is true on the last page.
 */
public class HealthyInfoListBean implements Serializable {
    /**
     * Null until set; no empty list is provided by default.
     */
    private List<ItemBean> items;
    private boolean isEnd;

    public List<ItemBean> getItems() {
        return items;
    }

    public void setItems(List<ItemBean> items) {
        this.items = items;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

    /**
     * An article in a list; keys as in ArticleDetailBean. sou is "CONTENT" (shown by id) or "URL"
     * (cou holds the address).
     */
    public static class ItemBean implements Serializable {
        private String id;
        private String nam;
        /**
         * FragmentDashAdapter displays the value as given, without parsing.
         */
        private String upt;
        private String sou;
        /**
         * FragmentDashAdapter hides the cover when this is null or empty, and also hides it on the
         * home card.
         */
        private String cov;
        /**
         * An int, so it is 0 when the answer leaves it out; the dash adapter shows it after the
         * read label, for example 12 shows as "阅读 12".
         */
        private int clc;
        private String cou;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNam() {
            return nam;
        }

        public void setNam(String nam) {
            this.nam = nam;
        }

        public String getUpt() {
            return upt;
        }

        public void setUpt(String upt) {
            this.upt = upt;
        }

        public String getSou() {
            return sou;
        }

        public void setSou(String sou) {
            this.sou = sou;
        }

        public String getCov() {
            return cov;
        }

        public void setCov(String cov) {
            this.cov = cov;
        }

        public int getClc() {
            return clc;
        }

        public void setClc(int clc) {
            this.clc = clc;
        }

        public String getCou() {
            return cou;
        }

        public void setCou(String cou) {
            this.cou = cou;
        }
    }
}
