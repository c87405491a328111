/**
 * Links a node to its parent, with its name and the namespace scope inside it.
 */
public final class TreeNode
{
	public TreeNode parent;
	public XmlNamespace namespace;
	public String name;
	
	public TreeNode(TreeNode parent, XmlNamespace namespace, String name)
	{
		this.parent = parent;
		this.namespace = namespace;
		this.name = name;
	}
}
