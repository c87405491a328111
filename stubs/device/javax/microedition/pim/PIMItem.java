/*
 * Stand-in for a phone book entry (JSR-75 PIMItem): only the members the app calls.
 */
package javax.microedition.pim;

public interface PIMItem {

    int countValues(int field);

    String getString(int field, int index);
}
