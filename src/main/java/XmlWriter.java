import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

/**
 * Writes elements as XML. A start tag stays open for attributes until content or a nested element
 * follows; endElement then closes the element opened last with "/>" or "</name>".
 */
public final class XmlWriter
{
	private Writer writer;
	// names of the open elements as written, innermost last
	private Vector open = new Vector();
	// true while the last start tag still lacks its '>'
	private boolean tagOpen;

	public XmlWriter(Writer writer)
	{
		this.writer = writer;
	}

	/**
	 * Opens "<name", prefixed with the prefix the scope binds to namespaceUri. An empty URI, or one
	 * the scope does not bind, leaves the name unprefixed.
	 */
	public final void writeNamespacedName(XmlNamespace namespace, String namespaceUri, String name)
			throws IOException
	{
		closeStartTag();
		String prefix = null;
		if(namespace != null && namespaceUri != null && namespaceUri.length() > 0)
			prefix = namespace.prefixForUri(namespaceUri);
		// Prefix "s" and name "Body" give "<s:Body"; the default prefix "" gives "<Body".
		String tag = (prefix == null || prefix.length() == 0) ? name : prefix + ":" + name;
		writer.write('<');
		writer.write(tag);
		// Stored as written, so endElement closes with the same name.
		open.addElement(tag);
		tagOpen = true;
	}

	/**
	 * Writes into the open start tag without closing it. Call it right after writeNamespacedName,
	 * before text or a child.
	 */
	public final void writeNamespacedAttribute(String prefix, String name, String value)
			throws IOException
	{
		writer.write(' ');
		if(prefix != null && prefix.length() > 0)
		{
			writer.write(prefix);
			writer.write(':');
		}
		writer.write(name);
		writer.write("=\"");
		writer.write(XmlEscaper.escapeXml(value, 0));
		writer.write('"');
	}

	public final void writeText(String text) throws IOException
	{
		closeStartTag();
		writer.write(XmlEscaper.escapeXml(text, 0));
	}

	/**
	 * Closes the element opened last, and flushes once the outermost one is closed.
	 */
	public final void endElement() throws IOException
	{
		// With no element open, lastElement throws NoSuchElementException.
		String tag = (String)open.lastElement();
		open.removeElementAt(open.size() - 1);
		// No text or child has followed the start tag, so it is written as "<a/>".
		if(tagOpen)
		{
			writer.write("/>");
			tagOpen = false;
		}
		else
		{
			writer.write("</");
			writer.write(tag);
			writer.write('>');
		}
		if(open.isEmpty())
			writer.flush();
	}

	private void closeStartTag() throws IOException
	{
		if(tagOpen)
		{
			writer.write('>');
			tagOpen = false;
		}
	}
}
