package app.xml;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * One element of a parsed XML document: its name, attributes, text and child elements. parse()
 * reads a whole document into the node, which becomes its root element.
 */
public final class XmlNode {
    public String name;
    public final HashMap<String, String> attributes = new HashMap<>();
    public final ArrayList<XmlNode> children = new ArrayList<>();
    /**
     * The element's own text, entities decoded; empty when it has none.
     */
    public String text = "";

    public XmlNode() {
    }

    public XmlNode(String name) {
        this.name = name;
    }

    /**
     * Reads the document from reader; this node becomes its root element.
     */
    public void parse(Reader reader) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(reader);
        ArrayDeque<XmlNode> open = new ArrayDeque<>();
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                XmlNode node;
                if (open.isEmpty()) {
                    node = this;
                    name = parser.getName();
                } else {
                    node = new XmlNode(parser.getName());
                    open.peek().children.add(node);
                }
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    node.attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                }
                open.push(node);
            } else if (event == XmlPullParser.TEXT && !open.isEmpty()) {
                XmlNode node = open.peek();
                node.text = node.text + parser.getText();
            } else if (event == XmlPullParser.END_TAG) {
                open.pop();
            }
            event = parser.next();
        }
    }

    /**
     * The first child element of that name, or null.
     */
    public XmlNode child(String childName) {
        for (XmlNode node : children) {
            if (childName.equals(node.name)) {
                return node;
            }
        }
        return null;
    }

    /**
     * The attribute's value, or null when the element has none.
     */
    public String attribute(String key) {
        return attributes.get(key);
    }

    public String getAttribute(String key) {
        return attributes.get(key);
    }

    public String getValue() {
        return text;
    }
}
