/*
 * Stand-in for the XML path parser library that the feed handlers extend
 * (outside code). Runs a list of handlers over a stream with one data object,
 * on a namespace-aware SAX parser.
 */
package com.a.a.a;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class b extends DefaultHandler {
    private final List<a> handlers;
    private final Object data;
    private final ArrayList<String> paths = new ArrayList<String>();
    private final ArrayList<StringBuilder> texts = new ArrayList<StringBuilder>();

    private b(List<a> handlers, Object data) {
        this.handlers = handlers;
        this.data = data;
    }

    public static void a(InputStream in, List<a> handlers, Object data) throws IOException, SAXException {
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.newSAXParser().parse(new InputSource(in), new b(handlers, data));
        } catch (ParserConfigurationException e) {
            throw new SAXException(e);
        }
    }

    private static String name(String uri, String localName) {
        return uri == null || uri.length() == 0 ? localName : "[" + uri + "]" + localName;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        String parent = paths.isEmpty() ? "" : paths.get(paths.size() - 1);
        String path = parent + "/" + name(uri, localName);
        paths.add(path);
        texts.add(new StringBuilder());
        for (a handler : handlers) {
            if (!handler.path.equals(path)) {
                continue;
            }
            if (handler.type == c.TAG) {
                handler.a(true, data);
            } else if (handler.type == c.ATTRIBUTE) {
                for (int n = 0; n < handler.extra.length; n++) {
                    String attr = handler.extra[n];
                    String value;
                    if (attr.startsWith("[")) {
                        int end = attr.indexOf(']');
                        value = attributes.getValue(attr.substring(1, end), attr.substring(end + 1));
                    } else {
                        value = attributes.getValue("", attr);
                    }
                    handler.a(n, value, data);
                }
            }
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        texts.get(texts.size() - 1).append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String path = paths.remove(paths.size() - 1);
        String text = texts.remove(texts.size() - 1).toString();
        for (a handler : handlers) {
            if (!handler.path.equals(path)) {
                continue;
            }
            if (handler.type == c.CHARACTER) {
                handler.a(text, data);
            } else if (handler.type == c.TAG) {
                handler.a(false, data);
            }
        }
    }
}
