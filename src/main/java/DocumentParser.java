/*
 * Builds a document node whose children may include at most one element, records that element's
 * position as the root, and checks that parsing stops at the document end.
 */
import java.io.IOException;

public final class DocumentParser extends NodeBuilder
{
	private int rootIndex = -1;

	public final String getNodeName()
	{
		return "#document";
	}

	public final void onEvent(int index, int type, Object child)
	{
		// type 4: element
		if(type == 4)
		{
			if(rootIndex == -1)
				rootIndex = index;
			else
				throw new RuntimeException("Only one document root element allowed");
		}
		else
		{
			// A non-element event at or before the root's position moves rootIndex up by one, so
			// it keeps pointing at the root element.
			if(rootIndex >= index)
				rootIndex++;
		}

		super.onEvent(index, type, child);
	}

	public final void parse(XmlEvent parser) throws IOException
	{
		super.parse(parser);

		// Event type 8 must come next, so content after the root element is rejected.
		BaseToken node = parser.peekEvent();

		// type 8: end of document
		if(node.getType() != 8)
			throw new RuntimeException("Document end expected!");
	}

	public final XmlElement getRootElement()
	{
		if(rootIndex == -1)
			throw new RuntimeException("Document has no root element!");

		return (XmlElement)getNode(rootIndex);
	}
}
