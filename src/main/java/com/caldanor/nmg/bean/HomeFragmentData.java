/*
 * Holds a city's home page layout as a result whose item is a list of templates. Each template
 * pairs a type and a title with the list of entrances shown under it.
 */
package com.caldanor.nmg.bean;

import java.io.Serializable;
import java.util.List;

/**
 * All home templates of a city.
 */
public class HomeFragmentData extends BaseResult<List<HomeFragmentData.ItemBeanX>> {

    /**
     * One home template: its type, title and entrances.
     */
    public static class ItemBeanX implements Serializable {
        private String type;
        private String title;
        /**
         * getItems returns this list itself, so a caller's changes to it show up here.
         */
        private List<AppEntranceBean> items;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<AppEntranceBean> getItems() {
            return items;
        }

        public void setItems(List<AppEntranceBean> items) {
            this.items = items;
        }
    }
}
