/*
 * parseChildren reads the start-tag event to take the name, namespace and attributes, lets
 * NodeBuilder parse the children, and then requires the matching end event. serialize writes the
 * same parts back out through XmlWriter. createElement goes to the parent builder when one has
 * been set, so child elements can be created by the builder that holds the whole tree.
 */
import java.io.IOException;
import java.util.Vector;

/**
 * An element with the namespace URI and local name of its start tag, its attributes and its
 * children.
 */
public final class XmlElement extends NodeBuilder {
    protected String namespaceUri;
    private XmlNamespace namespace;
    protected String name;
    private Vector attributes;
    private NodeBuilder parent;

    public final XmlElement createElement(String namespace,
            String name) {
        // With no parent set, the NodeBuilder default creates the element.
        return (( parent == null)
                    ? super.createElement(namespace, name)
                    : parent.createElement(namespace, name));
    }

    public final  String getName() {
        return name;
    }

    public final  void parseChildren(XmlEvent parser)
            throws IOException {
        // The next event must be an XmlTagContext; any other event type throws ClassCastException.
        XmlTagContext tagContext = (XmlTagContext) parser.readEvent();
        name = tagContext.getName();
        namespaceUri = tagContext.getValue();
        attributes = tagContext.getAttributes();
        this.namespace = tagContext.getNamespace();
        super.parseChildren(parser);
        // an element without children gets an empty text node
        if ((tagContext != null)&& !tagContext.isEmptyElement()
                                     && (getChildCount()== 0))
            appendNode(256, "");
        // expect peeks first and consumes only an event of type 16 with this namespace and name.
        // Otherwise it throws ParseException and leaves the event unread.
        parser.expect(16, tagContext.getValue(), tagContext.getName());
    }

    public final  void setAttributes(Vector vect) {
        attributes = vect;
    }

    protected final void setParent (NodeBuilder nodeBuilder) {
        parent = nodeBuilder;
    }

    public final void serialize(XmlWriter writer)
            throws IOException {
        writer.writeNamespacedName(namespace, namespaceUri,
                                             name);
        // A null attribute vector counts as zero attributes.
        int count = attributes == null ? 0 : attributes.size();

        for(int i = 0;i<count;i++) {
            XmlAttribute attribute= (XmlAttribute) attributes.elementAt(i);

            writer.writeNamespacedAttribute(
                                           attribute.getPrefix(),
                                           attribute.getName(),
                                           attribute.getValue());
        }

        serializeChildren(writer);
        writer.endElement();
    }
}
