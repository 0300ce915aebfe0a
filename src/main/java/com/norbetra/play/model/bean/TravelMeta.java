/*
 * Holds a travel book's table of contents as a tree: each heading has a level and a first page,
 * and its sub-headings sit in childnode, which has the same type.
 */
package com.norbetra.play.model.bean;

import java.util.List;

/**
 * A travel book's contents: headings with their first page, nested by level.
 */
public class TravelMeta {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String headingName;
        private int level;
        private int pageNo;
        /**
         * Null or empty at the leaves. setChildnode is the only setter here, so a caller can
         * reshape the tree after it is read.
         */
        private List<ListBean> childnode;

        public String getHeadingName() {
            return headingName;
        }

        public int getLevel() {
            return level;
        }

        public int getPageNo() {
            return pageNo;
        }

        public List<ListBean> getChildnode() {
            return childnode;
        }

        public void setChildnode(List<ListBean> childnode) {
            this.childnode = childnode;
        }
    }
}
