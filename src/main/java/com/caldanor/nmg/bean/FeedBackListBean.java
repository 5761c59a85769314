/*
 * Typed answer for one page of feedback history, with the item fixed to a list of ItemBean.
 */
package com.caldanor.nmg.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the user's feedback: code 0 means success.
 */
public class FeedBackListBean extends BaseResult<List<FeedBackListBean.ItemBean>> {
    public static class ItemBean implements Serializable {
        /**
         * FeedbackListAdapter does not display this field; it stays with each entry beside the
         * content and time.
         */
        private String feedBackId;
        private String content;
        private String time;

        public String getFeedBackId() {
            return feedBackId;
        }

        public void setFeedBackId(String feedBackId) {
            this.feedBackId = feedBackId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
