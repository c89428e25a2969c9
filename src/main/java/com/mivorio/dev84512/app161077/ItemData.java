package com.mivorio.dev84512.app161077;

import android.content.ContentResolver;

public final class ItemData {
    String content;
    String defaultPubDate;
    String description;
    String encoded;
    private String feedXmlBase;
    long channelId;
    String link;
    String mediaLink;
    String pubDate;
    ContentResolver resolver;
    String thumb;
    String title;
    String updated;
    private String xmlBase;
    boolean ready;

    ItemData(ContentResolver resolver, long channelId) {
        this.resolver = resolver;
        this.channelId = channelId;
        this.defaultPubDate = DateUtils.currentDate();
        reset();
        this.feedXmlBase = "";
    }

    public final void reset() {
        this.title = "";
        this.link = "";
        this.mediaLink = "";
        this.thumb = "";
        this.description = "";
        this.content = "";
        this.pubDate = this.defaultPubDate;
        this.updated = "";
        this.encoded = "";
        this.xmlBase = "";
        this.ready = true;
    }

    public final void setField(String key, String value) {
        if (key == "title") {
            this.title = value;
        } else if (key == "link") {
            if (value.startsWith("/")) {
                value = value.substring(1);
            }
            if (value != null) {
                if (this.xmlBase.equals("") || value.indexOf("http://") != -1 || value.indexOf("https://") != -1) {
                    this.link = value;
                } else {
                    this.link = this.xmlBase + "/" + value;
                }
            }
            this.link = this.link.replaceAll("\u0000", "");
        } else if (key == "media_link") {
            if (value.startsWith("/")) {
                value = value.substring(1);
            }
            if (value != null) {
                if (this.xmlBase.equals("") || value.indexOf("http://") != -1 || value.indexOf("https://") != -1) {
                    this.mediaLink = value;
                } else {
                    this.mediaLink = this.xmlBase + "/" + value;
                }
            }
            this.mediaLink = this.mediaLink.replaceAll("\u0000", "");
        } else if (key == "description") {
            if (!this.description.equals("")) {
                this.description = this.description + " ";
            }
            this.description = this.description + value;
        } else if (key == "content") {
            if (!this.content.equals("")) {
                this.content = this.content + " ";
            }
            this.content = this.content + value;
        } else if (key == "pubdate") {
            this.pubDate = DateUtils.normalize(value);
        } else if (key == "updated") {
            this.updated = DateUtils.normalize(value);
        } else if (key == "thumb") {
            this.thumb = value;
        } else if (key == "encoded") {
            this.encoded = value;
        } else if (key == "xmlbase") {
            if (value.startsWith("/")) {
                value = value.substring(1);
            }
            if (value.endsWith("/")) {
                value = value.substring(0, value.length() - 1);
            }
            if (this.xmlBase.equals("")) {
                if (!this.feedXmlBase.equals("") && value.indexOf("http://") == -1 && value.indexOf("https://") == -1) {
                    this.xmlBase = this.feedXmlBase + "/" + value;
                } else {
                    this.xmlBase = value;
                }
            } else {
                this.xmlBase = this.xmlBase + "/" + value;
            }
        } else if (key == "feed_xmlbase") {
            // Drop a trailing file name so only the directory part is kept.
            int lastSlash = value.lastIndexOf("/");
            if (lastSlash != -1 && !value.startsWith("//", lastSlash - 1) && value.indexOf(".", lastSlash) != -1) {
                value = value.substring(0, lastSlash);
            }
            if (value.endsWith("/")) {
                value = value.substring(0, value.length() - 1);
            }
            this.feedXmlBase = value;
        }
    }
}
