/*
 * Stand-in for a phone book contact (JSR-75 Contact): only the fields the app reads, with the
 * JSR-75 field numbers.
 */
package javax.microedition.pim;

public interface Contact extends PIMItem {

    int FORMATTED_NAME = 105;

    int TEL = 115;
}
