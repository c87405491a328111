/*
 * Stand-in for the phone book's contact list (JSR-75 ContactList); see PIM for where the contacts
 * come from.
 */
package javax.microedition.pim;

public interface ContactList extends PIMList {
}
