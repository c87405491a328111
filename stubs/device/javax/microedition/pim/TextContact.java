/*
 * Stand-in for a phone book contact (JSR-75 Contact): one line of the contacts file, with at most
 * one FORMATTED_NAME and one TEL value.
 */
package javax.microedition.pim;

final class TextContact implements Contact {

    private final String name;
    private final String tel;

    /** An empty name or number gives no value for that field. */
    TextContact(String name, String tel) {
        this.name = name.length() > 0 ? name : null;
        this.tel = tel.length() > 0 ? tel : null;
    }

    public int countValues(int field) {
        return valueOf(field) != null ? 1 : 0;
    }

    /** @throws IndexOutOfBoundsException if the contact has no value at that index of the field */
    public String getString(int field, int index) {
        String value = valueOf(field);
        if (value == null || index != 0) {
            throw new IndexOutOfBoundsException("no value " + index + " for field " + field);
        }
        return value;
    }

    /**
     * Other fields give no value, where JSR-75 throws UnsupportedFieldException.
     */
    private String valueOf(int field) {
        if (field == FORMATTED_NAME) {
            return name;
        }
        if (field == TEL) {
            return tel;
        }
        return null;
    }
}
