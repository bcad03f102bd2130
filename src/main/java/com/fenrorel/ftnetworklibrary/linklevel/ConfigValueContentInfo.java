package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;

/**
 * The content of one configuration entry: its title, its current value and, for entries that
 * open a page, the link to it.
 */
public class ConfigValueContentInfo implements Serializable {
    private String title;
    private StatusValueContentInfo statusValue;
    private LinkDetail linkDetail;

    public String getTitle() {
        return title;
    }

    public StatusValueContentInfo getStatusValue() {
        return statusValue;
    }

    public LinkDetail getLinkDetail() {
        return linkDetail;
    }

    /**
     * The page an entry opens.
     */
    public static class LinkDetail implements Serializable {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
