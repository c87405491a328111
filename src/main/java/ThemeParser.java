/*
 * Parses XML feed bytes into parallel arrays of names, main-file locators and ratings, filling one
 * slot per record. Records are the element children of each element child of the root. Within a
 * record, child elements named Id, Name, MainFile and Playlist_Rating fill the slot at count.
 * count is never reset, so a second parse continues after the slots already filled.
 */
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;

public final class ThemeParser {
	/**
	 * Every array holds 20 entries, and count indexes all of them; records after the twentieth are
	 * not taken.
	 */
	private String[] ids = new String[20];

	public String[] names = new String[20];

	public String[] mainFiles = new String[20];

	public String[] ratings = new String[20];

	public int count = 0;

	ThemeParser(AxeTeaserMIDlet midlet) {
	}

	public final void parse(byte[] result) {
		DocumentParser parser = new DocumentParser();
		try {
			// InputStreamReader uses the platform's default encoding. On any parse error the
			// arrays stay as they were.
			ByteArrayInputStream inStream = new ByteArrayInputStream(result);
			InputStreamReader reader = new InputStreamReader(inStream);
			parser.parse(new XmlReader(reader));
		} catch (Exception e) {
			System.out.println("XML Parsing Error: " + e);
			e.printStackTrace();
			return;
		}
		XmlElement root = parser.getRootElement();
		int rootSize = root.getChildCount();
		for (int i = 0; i < rootSize; i++) {
			if (root.getType(i) == 4) {
				XmlElement parentNode = root.getElement(i);
				int eChildCount = parentNode.getChildCount();
				for (int j = 0; j < eChildCount; j++) {
					// Only children of type 4 are taken as records. count grows once per record
					// even when none of its fields match, which leaves that slot null.
					if (parentNode.getType(j) == 4 && count < ids.length) {
						XmlElement childNode = parentNode.getElement(j);
						int cChildCount = childNode.getChildCount();
						for (int k = 0; k < cChildCount; k++) {
							if (childNode.getType(k) == 4) {
								// A failure reading one field is printed and skipped, so the
								// record keeps its other fields.
								try {
									XmlElement currentChild = childNode
											.getElement(k);
									String nodeName = currentChild.getName();
									if (nodeName.equals("Id")) {
										ids[count] = currentChild.getText(0);
										System.out.println("ID str_item_id["
												+ count + "]   " + ids[count]);
									}
									if (nodeName.equals("Name")) {
										names[count] = currentChild.getText(0);
										System.out
												.println("ID str_item_name["
														+ count + "]   "
														+ names[count]);
									} else if (nodeName.equals("MainFile")) {
										mainFiles[count] = currentChild
												.getText(0);
										System.out
												.println("theme_item_description["
														+ count
														+ "]   "
														+ mainFiles[count]);
									} else if (nodeName
											.equals("Playlist_Rating")) {
										ratings[count] = currentChild.getText(0);
										System.out.println("ID str_thumb_image["
												+ count + "]   "
												+ ratings[count]);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
						count++;
					}
				}
			}
		}
	}
}
