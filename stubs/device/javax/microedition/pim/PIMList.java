/*
 * Stand-in for the phone book's list (JSR-75 PIMList): only the members the app calls.
 */
package javax.microedition.pim;

import java.util.Enumeration;

public interface PIMList {

    Enumeration items() throws PIMException;

    void close() throws PIMException;
}
