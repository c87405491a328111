/*
 * Stand-in for the phone book's contact list (JSR-75 ContactList): the contacts read from the
 * file named by the "pim.contacts" property (see PIM).
 */
package javax.microedition.pim;

import java.util.Enumeration;
import java.util.Vector;

final class TextContactList implements ContactList {

    private final Vector<Contact> contacts;
    private final int mode;
    private boolean closed;

    TextContactList(Vector<Contact> contacts, int mode) {
        this.contacts = contacts;
        this.mode = mode;
    }

    /**
     * @throws PIMException if the list is closed
     * @throws SecurityException if the list was opened WRITE_ONLY
     */
    public synchronized Enumeration items() throws PIMException {
        if (closed) {
            throw new PIMException("list closed");
        }
        if (mode == PIM.WRITE_ONLY) {
            throw new SecurityException("list opened WRITE_ONLY");
        }
        return new Vector<Contact>(contacts).elements();
    }

    /** @throws PIMException if the list is already closed */
    public synchronized void close() throws PIMException {
        if (closed) {
            throw new PIMException("list already closed");
        }
        closed = true;
    }
}
