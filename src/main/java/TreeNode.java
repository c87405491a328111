/**
 * Links a node to its parent, with its name and XmlNamespace data.
 */
public final class TreeNode
{
	public TreeNode parent;
	public XmlNamespace data;
	public String name;
	
	public TreeNode(TreeNode parent, XmlNamespace data, String name)
	{
		this.parent = parent;
		this.data = data;
		this.name = name;
	}
}
