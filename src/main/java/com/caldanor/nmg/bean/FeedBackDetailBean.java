/*
 * Typed answer for one feedback. BaseResult supplies the code, the message and the item, and this
 * class fixes the item type to ItemBean. ItemBean carries the text, edition, time, the selected
 * feedback types and five image slots.
 */
package com.caldanor.nmg.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One feedback with up to five image addresses: code 0 means success.
 */
public class FeedBackDetailBean extends BaseResult<FeedBackDetailBean.ItemBean> {
    /**
     * Plain holder filled from the answer; no field is checked or defaulted here, so any field may
     * be null.
     */
    public static class ItemBean implements Serializable {
        private String content;
        private String edition;
        private String time;
        /**
         * A list, so one feedback can carry more than one type label.
         */
        private List<String> feedBackType;
        /**
         * The images are five fixed fields rather than a list, so reading all of them means
         * checking image1 through image5 one by one.
         */
        private String image1;
        private String image2;
        private String image3;
        private String image4;
        private String image5;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getEdition() {
            return edition;
        }

        public void setEdition(String edition) {
            this.edition = edition;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public List<String> getFeedBackType() {
            return feedBackType;
        }

        public void setFeedBackType(List<String> feedBackType) {
            this.feedBackType = feedBackType;
        }

        public String getImage1() {
            return image1;
        }

        public void setImage1(String image1) {
            this.image1 = image1;
        }

        public String getImage2() {
            return image2;
        }

        public void setImage2(String image2) {
            this.image2 = image2;
        }

        public String getImage3() {
            return image3;
        }

        public void setImage3(String image3) {
            this.image3 = image3;
        }

        public String getImage4() {
            return image4;
        }

        public void setImage4(String image4) {
            this.image4 = image4;
        }

        public String getImage5() {
            return image5;
        }

        public void setImage5(String image5) {
            this.image5 = image5;
        }
    }
}
