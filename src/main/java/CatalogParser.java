/*
 * Parses an XML catalog from raw bytes into five parallel string arrays indexed by item number.
 * Each element two levels below the root is one item, and its Id, Name, ThumbImage, MainFile and
 * Description child elements fill the slots at the current count. Results are read back through
 * the public arrays and count. count is never reset, so a second parse continues after the items
 * already stored.
 */
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;

public class CatalogParser
{
	/**
	 * Sized 20; the loop stops taking items once count reaches ids.length, so every array must
	 * stay at least that long.
	 */
	public String[] ids=new String[20];
	public String[] names=new String[20];
	public String[] thumbImages=new String[20];
	public String[] mainFiles=new String[20];
	public String[] descriptions=new String[20];
	/**
	 * Number of items stored so far, which is also the next free slot in every array.
	 */
	public int count = 0;

	CatalogParser(AxeTeaserMIDlet midlet)
	{
	}
	
	public void parse(byte[] vals)
	{
		DocumentParser p = new DocumentParser();
		try
		{
			ByteArrayInputStream bais = new ByteArrayInputStream(vals);
			InputStreamReader sr = new InputStreamReader(bais);
			p.parse(new XmlReader(sr));
		} 
		catch (Exception e)
		{
			// On any read or parse failure the arrays and count are left as they were.
			System.out.println("XML Parsing Error: " + e);
			e.printStackTrace();
			return;
		}

		
		
		XmlElement root = p.getRootElement();
		XmlElement element;
		XmlElement cnt;
		
		int ch_count=root.getChildCount();
		// child type 4 marks an element node
		for (int i=0;i<ch_count;i++)
		{
			if (root.getType(i) == 4)
			{
				element= root.getElement(i);
				int first_count=element.getChildCount();
				for (int j=0;j<first_count;j++)
				{
					// Items beyond the twentieth are skipped rather than overflowing the arrays.
					if (element.getType(j)==4 && count < ids.length)
					{
						cnt=element.getElement(j);
						int child_count=cnt.getChildCount();
						for (int k=0;k<child_count;k++)
						{
							if (cnt.getType(k)==4)
							{
								// Each field is guarded on its own, so a bad tag loses only that
								// one value.
								try
								{
									XmlElement child=cnt.getElement(k);
									String tag = child.getName();
									
									if (tag.equals("Id"))
									{
										// getText(0) is the first child's text; a tag with no
										// content throws and the field stays unset.
										ids[count]=child.getText(0);
										System.out.println("ID str_item_id["+count+"]" + "   " + ids[count]);
									}
									if (tag.equals("Name"))
									{
										names[count]=child.getText(0);					
										System.out.println("ID str_item_name["+count+"]" + "   " + names[count]);	
									}
									else if (tag.equals("ThumbImage"))
									{
										thumbImages[count]=child.getText(0);						
										System.out.println("ID str_thumb_image["+count+"]" + "   " + thumbImages[count]);	
									}
									else if (tag.equals("MainFile"))
									{
										mainFiles[count]=child.getText(0);	
										System.out.println("ID str_full_image["+count+"]" + "   " + mainFiles[count]);									
									}	
									else if (tag.equals("Description"))
									{
										descriptions[count]=child.getText(0);	
										System.out.println("ID str_full_image["+count+"]" + "   " + descriptions[count]);									
									}								
								}
								catch(Exception err)
								{
									err.printStackTrace();
								}								
							}
						}
						// count advances for every item element, even one with none of the five
						// tags, which leaves null slots at that index.
						count++;
						System.out.println("beginParse cc==  "+count);
						
					}
				}

			}
		}

		
	}
}
