/**
 * End-tag token; its text is the namespace URI, null stored as "", so getValue() never returns null.
 */
public class EndTag extends BaseToken
{
    XmlTagContext owner;
    String text;
    String tagName;

    public EndTag(int type, XmlTagContext owner, String text, String tagName)
    {
        super(type, null);
        this.owner = owner;
        this.text = text == null ? "" : text;
        this.tagName = tagName;
    }

    public final String getName()
    {
        return tagName;
    }

    public final String getValue()
    {
        return text;
    }

    public String toString()
    {
        return new StringBuffer().append("EndTag </").append(tagName).append(">").toString();
    }
}
