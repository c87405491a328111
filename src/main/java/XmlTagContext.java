import java.util.Vector;

/**
 * Start-tag token (type 64). Its text is the name as written, prefix included; getName gives the
 * local name and getValue the namespace URI ("" when the element has none).
 */
public final class XmlTagContext extends BaseToken
{
	private String name;
	private String uri;
	private Vector attributes;
	private XmlNamespace namespace;
	private boolean emptyElement;

	/**
	 * For <s:Body> the token text is "s:Body" and getName gives "Body".
	 */
	public XmlTagContext(String qualifiedName, String name, String uri, Vector attributes,
			XmlNamespace namespace, boolean emptyElement)
	{
		super(64, qualifiedName);
		this.name = name;
		this.uri = uri;
		// The Vector is kept, not copied, so later changes to it show here.
		this.attributes = attributes;
		this.namespace = namespace;
		this.emptyElement = emptyElement;
	}

	public final String getName()
	{
		return name;
	}

	public final String getValue()
	{
		return uri;
	}

	/**
	 * XmlAttribute entries in document order; empty, never null, when the tag has none.
	 */
	public final Vector getAttributes()
	{
		return attributes;
	}

	/**
	 * The scope in effect inside the element, including the tag's own xmlns declarations.
	 */
	public final XmlNamespace getNamespace()
	{
		return namespace;
	}

	/**
	 * True for a tag written as <name/>; the reader then hands out its EndTag right after it.
	 */
	public final boolean isEmptyElement()
	{
		return emptyElement;
	}
}
