/**
 * End-tag token; null text is stored as an empty string, so getText() never returns null.
 */
public class EndTag extends BaseToken
{
    TagContext owner;
    String text;
    String tagName;

    public EndTag(int type, TagContext owner, String text, String tagName)
    {
        super(type, null);
        this.owner = owner;
        this.text = text == null ? "" : text;
        this.tagName = tagName;
    }

    public final String getTagName()
    {
        return tagName;
    }

    public final String getText()
    {
        return text;
    }

    public String toString()
    {
        return new StringBuffer().append("EndTag </").append(tagName).append(">").toString();
    }
}
