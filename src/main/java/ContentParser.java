/*
 * Parses XML bytes with DocumentParser and walks three levels of element nodes below the root.
 * From each level-2 element it copies the text of its Id, Name, Image and Hyperlink children into
 * fixed arrays of 20. The arrays are indexed by count, which is never reset, so a second parse
 * call appends after the first. A parse error is printed and leaves the arrays unchanged.
 */
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;

public final class ContentParser
{
    /**
     * Holds 20 entries. A 21st item throws ArrayIndexOutOfBoundsException, which the per-child
     * catch prints, and count keeps growing.
     */
    private String[] ids = new String[20];
    private String[] names = new String[20];
    public String[] thumbImages= new String[20];
    public String[] fullImages= new String[20];
    private int count = 0;

    ContentParser(AxeTeaserMIDlet midlet) {}

    public final void parse(byte[] bytes)
    {
        System.out.println("beginParse cc==  "+count);
        XmlElement root;
        DocumentParser dp = new DocumentParser();
        try {
            ByteArrayInputStream bais= new ByteArrayInputStream(bytes);
            InputStreamReader in = new InputStreamReader(bais);
            XmlReader r = new XmlReader(in);
            dp.parse(r);
        }
        catch (Exception e){
            System.out.println("XML Parsing Error: "+e);
            e.printStackTrace();
            return;
        }
        root = dp.getRootElement();
        // Read the xml document and Process for the required tags.
        // node type 4 marks an element node

        outer: for (int i = 0; i<root.getChildCount();
                i++) {
            if (root.getType(i) != 4) {
                continue;
            }
            XmlElement child1 = root.getElement(i);
            inner: for (int index = 0; index<child1.getChildCount(); index++) {
                if (child1.getType(index)!= 4) {
                    continue;
                }
                XmlElement child2 = child1.getElement(index);
                center: for (int k = 0; k<child2.getChildCount(); k++) {
                    if (child2.getType(k)!= 4) {
                        continue;
                    }
                    try{
                        XmlElement child3 = child2.getElement(k);
                        String itemName = child3.getName();
                        // Id is tested with its own if. Name, Image and Hyperlink form one else-if
                        // chain.
                        if (itemName.equals("Id")) {
                            ids[count] = child3.getText(0);
                            System.out.println("ID str_item_id["+count+"]   "+ids[count]);
                        }
                        if (itemName.equals("Name")) {
                            names[count] = child3.getText(0);
                            System.out.println("ID str_item_name["+count+"]   "+names[count]);
                        }
                        else if (itemName.equals("Image")) {
                            thumbImages[count] = child3.getText(0);
                            System.out.println("ID str_thumb_image["+count+"]   "+thumbImages[count]);
                        }
                         else if (itemName.equals("Hyperlink")) {
                            fullImages[count] = child3.getText(0);
                            System.out.println("ID str_full_image["+count+"]   "+fullImages[count]);
                        }
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                
                }
                // Runs once for each level-2 element, even when none of its children matched, so
                // that slot stays null.
                count++;
                System.out.println("beginParse cc==  "+count);
            }
        }
    }
}
