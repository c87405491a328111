/*
 * Stand-in for the phone book's contact list (JSR-75 ContactList): the contacts read from the
 * file named by the "pim.contacts" property (see PIM).
 */
package javax.microedition.pim;

import java.util.Enumeration;
import java.util.Vector;

final class TextContactList implements ContactList {

    private final Vector<Contact> contacts;
    private boolean closed;

    TextContactList(Vector<Contact> contacts) {
        this.contacts = contacts;
    }

    /** @throws PIMException if the list is closed */
    public synchronized Enumeration items() throws PIMException {
        if (closed) {
            throw new PIMException("list closed");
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
