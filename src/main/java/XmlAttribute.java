/**
 * One attribute of a start tag, with its prefix as written ("" when it has none). xmlns
 * declarations are kept as attributes too, so writing them back restores the namespaces.
 */
public final class XmlAttribute
{
	private String prefix;
	private String name;
	private String value;

	/**
	 * prefix is "" for an unprefixed name. xmlns:a="u" gives prefix "xmlns" and name "a".
	 */
	public XmlAttribute(String prefix, String name, String value)
	{
		this.prefix = prefix;
		this.name = name;
		this.value = value;
	}

	public final String getPrefix()
	{
		return prefix;
	}

	public final String getName()
	{
		return name;
	}

	public final String getValue()
	{
		return value;
	}
}
