package app.restore;

import org.w3c.dom.Node;

/**
 * One field of a password card file: the text node of the field's Id (its label) and the text node
 * of its Text (its value). The adapters read both and write edits straight into the value node, so
 * the document they belong to carries the changes.
 */
public class PasswordEntry {

    private Node nameNode;
    private Node valueNode;

    public PasswordEntry(Node nameNode, Node valueNode) {
        this.nameNode = nameNode;
        this.valueNode = valueNode;
    }

    public Node getNameNode() {
        return nameNode;
    }

    public Node getValueNode() {
        return valueNode;
    }
}
