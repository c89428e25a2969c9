/*
 * Stand-in for the XML path parser library that the feed handlers extend
 * (outside code). A handler for the element at a path: element names joined
 * by '/', a namespaced name written [namespace-uri]local.
 */
package com.a.a.a;

public class a {
    final c type;
    final String path;
    final String[] extra;

    public a(c type, String path, String... extra) {
        this.type = type;
        this.path = path;
        this.extra = extra;
    }

    /** TAG: called with true when the element opens, false when it closes. */
    public void a(boolean open, Object data) {
    }

    /** ATTRIBUTE: called for each name in extra, in order, null when absent. */
    public void a(int n, String value, Object data) {
    }

    /** CHARACTER: called with the element's text when it closes. */
    public void a(String text, Object data) {
    }
}
