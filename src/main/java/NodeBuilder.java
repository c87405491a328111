import java.io.IOException;
import java.util.Vector;

/**
 * Ordered child nodes with their types: 4 for an XmlElement, 128 for a text String and 256 for a
 * whitespace-only one. Base class of DocumentParser and XmlElement.
 */
public class NodeBuilder
{
	/**
	 * Parallel to types. onEvent inserts into both at the same index, which keeps them aligned.
	 */
	private Vector nodes = new Vector();
	// Integer type of each node, at the same index
	private Vector types = new Vector();

	public final int getChildCount()
	{
		return nodes.size();
	}

	/**
	 * Each of the getters throws ArrayIndexOutOfBoundsException for an index with no child.
	 */
	public final int getType(int index)
	{
		return ((Integer)types.elementAt(index)).intValue();
	}

	public final Object getNode(int index)
	{
		return nodes.elementAt(index);
	}

	public final XmlElement getElement(int index)
	{
		return (XmlElement)nodes.elementAt(index);
	}

	public final String getText(int index)
	{
		return (String)nodes.elementAt(index);
	}

	public final void appendNode(int type, String text)
	{
		// The index is the current count, so the text always goes last.
		onEvent(getChildCount(), type, text);
	}

	/**
	 * Every child is added through here, so a subclass can check or track it.
	 */
	public void onEvent(int index, int type, Object child)
	{
		// An index past the end throws ArrayIndexOutOfBoundsException here, before types changes.
		nodes.insertElementAt(child, index);
		types.insertElementAt(new Integer(type), index);
	}

	public void parse(XmlEvent reader) throws IOException
	{
		parseChildren(reader);
	}

	/**
	 * Reads children until an end tag or the end of the document, and leaves that event unread.
	 * Comments, processing instructions and doctypes are dropped. A start tag becomes an element,
	 * added before it reads itself, so a refused element stops the parse at its start tag.
	 */
	public void parseChildren(XmlEvent reader) throws IOException
	{
		while(true)
		{
			BaseToken event = reader.peekEvent();
			int type = event.getType();
			// 8: end of document, 16: end tag, 64: start tag, 128/256: text
			if(type == 8 || type == 16)
				return;
			if(type == 64)
			{
				XmlElement element = createElement(event.getValue(), event.getName());
				// setParent does nothing in this class; subclasses may override it.
				element.setParent(this);
				onEvent(getChildCount(), 4, element);
				element.parseChildren(reader);
			}
			else
			{
				// This also consumes comments (1), doctypes (2) and processing instructions (32),
				// but keeps only text.
				reader.readEvent();
				if(type == 128 || type == 256)
					appendNode(type, event.getText());
			}
		}
	}

	public XmlElement createElement(String namespace, String name)
	{
		XmlElement element = new XmlElement();
		element.namespaceUri = namespace;
		element.name = name;
		return element;
	}

	protected void setParent(NodeBuilder parent)
	{
	}

	public final void serializeChildren(XmlWriter writer) throws IOException
	{
		int count = getChildCount();
		for(int i = 0; i < count; i++)
		{
			// Any type but 4 is written as text, so whitespace-only children are written back too.
			if(getType(i) == 4)
				getElement(i).serialize(writer);
			else
				writer.writeText(getText(i));
		}
	}
}
