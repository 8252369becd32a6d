/* Stand-in for the community app's share SDK (the maker's, not served): the kinds of post and their content. */
package com.landaren.myssdk.share.bean;

import java.util.List;

public class MysShareActionBean {
    public enum ShareType { MIX, PIC, COMMENT, INSTANT, FORWARD }

    public static class ContentBean {
        public String text;
        public List<String> img;
        public List<LinkBean> linkBean;
    }

    public static class LinkBean {
        public String linkUrl;
        public String linkContent;
    }
}
