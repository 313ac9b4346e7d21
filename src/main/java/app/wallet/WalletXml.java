/*
 * Converts WalletData to and from a flat XML document whose header element holds id, key, shared,
 * owner, publickey, privatekey and wrappingkey children. toXml builds the text with String.format,
 * and fromXml parses it with the JDK DOM parser and rejects any record that breaks the field rules
 * decrypt also checks, returning null instead of throwing.
 */
package app.wallet;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public abstract class WalletXml {
    /**
     * Searches all descendants of parent, not only direct children, and returns the first match's
     * text, or null when no such element exists.
     */
    private static String getChildText(Element parent, String tagName) {
        NodeList nodes = parent.getElementsByTagName(tagName);
        if (nodes.getLength() > 0) {
            return nodes.item(0).getTextContent();
        }
        return null;
    }

    /**
     * A null field is formatted as the text null, which fromXml reads back as the string null and
     * not as a missing value.
     */
    public static String toXml(WalletData data) {
        if (data == null) {
            return "";
        }

        return String.format("<%s>%s%s%s%s%s%s%s</%s>",
                "header",
                String.format("<%s>%s</%s>", "id", data.id, "id"),
                String.format("<%s>%s</%s>", "key", data.key, "key"),
                String.format("<%s>%s</%s>", "shared", data.shared, "shared"),
                String.format("<%s>%s</%s>", "owner", data.owner, "owner"),
                String.format("<%s>%s</%s>", "publickey", data.publicKey, "publickey"),
                String.format("<%s>%s</%s>", "privatekey", data.privateKey, "privatekey"),
                String.format("<%s>%s</%s>", "wrappingkey", data.wrappingKey, "wrappingkey"),
                "header"
                );

    }

    public static WalletData fromXml(String xml) {
        if (xml == null || xml.isEmpty()) {
            return null;
        }
        // The declaration is prepended, so input must begin at the header element and carry no XML
        // declaration of its own.
        String content = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>" + xml;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                // Refuses documents with a DOCTYPE where the parser supports this Apache feature.
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            }
            catch (ParserConfigurationException e) {
                // parser does not support this feature; keep its defaults
            }
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(new InputSource(new StringReader(content)));

            // With no header element this is null and getChildText throws, which the catch below
            // turns into a null result.
            Element header = (Element) doc.getElementsByTagName("header").item(0);


            String id = getChildText(header, "id");
            String key = getChildText(header, "key");
            String shared = getChildText(header, "shared");
            String owner = getChildText(header, "owner");
            String publicKey = getChildText(header, "publickey");
            String privateKey = getChildText(header, "privatekey");
            String wrappingKey = getChildText(header, "wrappingkey");

            // Same rules as decrypt: id, key and shared are required, shared must be yes or no,
            // and a shared record also needs owner and all three keys.
            if (id == null || id.isEmpty() || key == null || key.isEmpty() ||
                    shared == null || shared.isEmpty()) {
                return null;
            }
            if (!shared.equals("yes") && !shared.equals("no")) {
                return null;
            }
            if (shared.equals("yes") && (owner == null || owner.isEmpty() ||
                    publicKey == null || publicKey.isEmpty() ||
                    privateKey == null || privateKey.isEmpty() ||
                    wrappingKey == null || wrappingKey.isEmpty())) {
                return null;
            }

            WalletData data = new WalletData();
            data.id = id;
            data.key = key;
            data.shared = shared;
            data.owner = owner;
            data.publicKey = publicKey;
            data.privateKey = privateKey;
            data.wrappingKey = wrappingKey;

            return data;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
