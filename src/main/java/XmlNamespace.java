/**
 * Each instance binds one prefix to one URI and links to its enclosing scope, forming a chain
 * toward the root. Lookups walk that chain from nearest to farthest. For example, with a("U2")
 * above a("U1"), prefixForUri("U1") finds the outer binding, but uriForPrefix("a") gives U2, so
 * the shadowed prefix is skipped and null is returned.
 */
public final class XmlNamespace
{
	public final static XmlNamespace NONE =
		new XmlNamespace(null,"","");
	
	private XmlNamespace parent;
	private String prefix;
	private String uri;
	
	public XmlNamespace(XmlNamespace parent, String prefix, String uri)
	{
		this.parent = parent;
		this.prefix = prefix;
		this.uri = uri;
	}
	
	public final String getUri()
	{
		return uri;
	}
	
	public final String getPrefix()
	{
		return prefix;
	}
	
	public final XmlNamespace getParent()
	{
		return parent;
	}
	
	public final String uriForPrefix(String prefix)
	{
		XmlNamespace ns = this;
		do {
			if(prefix.equals(ns.prefix))
				return ns.uri;		
		} while(null != (ns = ns.parent));
		
		return null;
	}
		
	public final String prefixForUri(String uri)
	{
		XmlNamespace ns = this;
		do {
			if(uri.equals(ns.uri))
				// Don't return the prefix if it is bound to a
				// different URI in scope.
				if(uri.equals(uriForPrefix(ns.prefix)))
					return ns.prefix;
		} while(null != (ns = ns.parent));
		
		return null;
	}
}
