/*
 * Reads an XML byte array into four parallel arrays of at most 20 items and counts them in
 * itemCount. It expects three levels below the root: each element child of the root groups items,
 * and each element inside a group is one item. The item's Id, Name, ThumbImage and MainImage child
 * elements supply its fields.
 */
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;

public final class ItemListParser 
{
 public  String ids[] = new String[20];
 public  String names[] = new String[20];
 public  String thumbImages[] = new String[20];
 public  String mainImages[] = new String[20];
 public  int itemCount = 0;
	
 ItemListParser(AxeTeaserMIDlet midlet)
 {
 }
 
 public final void parse(byte[] data) 
 {
 	
 	XmlElement root = null;
 	
 	DocumentParser dParse = new DocumentParser();
 	
 	
 	ByteArrayInputStream bis;
 	InputStreamReader sr = null;
 	try
 	{
 	 bis = new ByteArrayInputStream(data);
 	 sr = new InputStreamReader(bis);
 	 dParse.parse( new XmlReader(sr) ); // let's parse!
 	}
 	catch(Exception e)
 	{
 	 System.out.println("XML Parsing Error: " + e);
 	 e.printStackTrace();
 	 return;
 	}
 	// This call sits outside the try, so a document with no root element throws out of parse.
 	root = dParse.getRootElement();
 	
	// child type 4 marks an element node
	int cc1 = root .getChildCount();
	for (int c1=0; c1<cc1; c1++)
	{
		if (root.getType(c1) == 4)
		{
			XmlElement child1 = root.getElement(c1);
			int cc2= child1.getChildCount();
			for (int c2=0; c2<cc2; c2++)
			{
				// Each element at this level takes the next slot. Items beyond slot 19 are
				// skipped, and itemCount is never reset, so a second call appends after the first.
				if (child1.getType(c2) == 4 && itemCount < ids.length)
				{
					XmlElement child2 = child1.getElement(c2);
					int cc3= child2.getChildCount();
					for (int c3=0; c3<cc3; c3++)
					{
						if (child2.getType(c3) == 4)
					 	{
			 			 	// A field that fails to read, such as one with no text child, is
			 			 	// logged and left unset, which means null on a first parse. The item's
			 			 	// other fields are still read.
			 			 	try
			 			 	{
			 			 		XmlElement child3 = child2.getElement(c3);
			 			 		
			 			 		String tag = child3.getName();
			 			 		if(tag.equals("Id"))
				 			 	{
				 			 	 	ids[itemCount] =  child3.getText(0);
				 			 	 	System.out.println("ID str_item_id["+itemCount+"]   "+ids[itemCount]);
				 			 	}
				 			 	if(tag.equals("Name"))
				 			 	{
				 			 	 	names[itemCount] =  child3.getText(0);
				 			 	 	System.out.println("ID str_item_name["+itemCount+"]   "+names[itemCount]);
				 			 	}
				 			 	else
				 			 	if(tag.equals("ThumbImage"))
				 			 	{
				 			 	 	thumbImages[itemCount] =  child3.getText(0);
				 			 	 	System.out.println("ID str_thumb_image["+itemCount+"]   "+thumbImages[itemCount]);
				 			 	}
				 			 	else
				 			 	if(tag.equals("MainImage"))
				 			 	{
				 			 	 	mainImages[itemCount] = child3.getText(0);
				 			 	 	System.out.println("ID str_full_image["+itemCount+"]   "+mainImages[itemCount]);
				 			 	}
		 			 	 	}
				 			catch ( Exception e )
				 			{
				 				e.printStackTrace() ;
				 			}
				 		   
			 			}
		 			}
					// The count rises even when none of the four tags appear. For example, two
					// empty items give itemCount 2 with null fields.
					itemCount++;
					System.out.println("beginParse cc=="+ "  "+itemCount);
				}
	
			}
		}
	}
 }
}
