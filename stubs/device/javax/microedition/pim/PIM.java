/*
 * Stand-in for the phone book (JSR-75 PIM), which the host lacks: only a read-only contact list,
 * read from a plain text file.
 *
 * Setting: the system property "pim.contacts" gives the path of the contacts file (e.g.
 * -Dpim.contacts=stubs/device/contacts.txt). The file is UTF-8, one contact per line as
 * "name;number"; blank lines and lines starting with '#' are skipped, and a line with no number
 * (or nothing after the ';') gives a contact with no TEL value. The file is read each time a list
 * is opened. No setting, or no file at that path, gives an empty list.
 */
package javax.microedition.pim;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

public class PIM {

    /** System property naming the contacts file. */
    static final String CONTACTS_PROPERTY = "pim.contacts";

    public static final int CONTACT_LIST = 1;

    public static final int READ_ONLY = 1;

    private static final PIM INSTANCE = new PIM();

    protected PIM() {
    }

    public static PIM getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the contact list from the contacts file, whatever the list type and mode.
     *
     * @throws PIMException if the file exists but cannot be read
     */
    public PIMList openPIMList(int pimListType, int mode) throws PIMException {
        // Ignores list type and mode, unlike JSR-75, which throws IllegalArgumentException for an
        // invalid type or mode.
        return new TextContactList(readContacts());
    }

    private static Vector<Contact> readContacts() throws PIMException {
        Vector<Contact> contacts = new Vector<Contact>();
        String path = System.getProperty(CONTACTS_PROPERTY);
        if (path == null || path.length() == 0 || !new File(path).isFile()) {
            return contacts;
        }
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.length() == 0 || line.startsWith("#")) {
                    continue;
                }
                int semi = line.indexOf(';');
                String name = (semi >= 0 ? line.substring(0, semi) : line).trim();
                String tel = semi >= 0 ? line.substring(semi + 1).trim() : "";
                contacts.addElement(new TextContact(name, tel));
            }
        } catch (IOException e) {
            throw new PIMException("cannot read " + path + ": " + e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // nothing to do
                }
            }
        }
        return contacts;
    }
}
