import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.pim.Contact;
import javax.microedition.pim.ContactList;
import javax.microedition.pim.PIM;

/**
 * The contact picker behind the contact list's Refresh: lists the phone book's contacts that have
 * a number, and Save stores the picked ones in param.contacts as "name|number~" entries, the
 * form ContactListForm reads. Either command shows the contact list again.
 */
public final class ContactPickerMenu extends List implements CommandListener
{
    private AxeTeaserMIDlet midlet;
    /**
     * Number of each list entry, at the same index. Only contacts with a number are listed, so
     * entry i and element i belong to the same contact.
     */
    private Vector numbers = new Vector();
    private Command saveCommand;
    private Command backCommand;

    public ContactPickerMenu(AxeTeaserMIDlet midlet)
    {
        super("Phone Book", List.MULTIPLE);
        this.midlet = midlet;
        saveCommand = new Command("Save", Command.OK, 0);
        backCommand = new Command("Back", Command.BACK, 0);
        addCommand(saveCommand);
        addCommand(backCommand);
        setCommandListener(this);
    }

    /**
     * Reads name and first number of each contact. A phone book that can't be read leaves the
     * list with what was read so far.
     */
    public final void loadContactLists()
    {
        // Both are cleared together, so a reload keeps entries and numbers aligned.
        deleteAll();
        numbers.removeAllElements();
        try
        {
            ContactList list = (ContactList) PIM.getInstance().openPIMList(PIM.CONTACT_LIST, PIM.READ_ONLY);
            Enumeration items = list.items();
            while (items.hasMoreElements())
            {
                Contact contact = (Contact) items.nextElement();
                if (contact.countValues(Contact.TEL) > 0)
                {
                    append(contact.getString(Contact.FORMATTED_NAME, 0), null);
                    numbers.addElement(contact.getString(Contact.TEL, 0));
                }
            }
            list.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public final void commandAction(Command c, Displayable displayable)
    {
        if (c == saveCommand)
        {
            // With nothing selected this stays "", and Save clears the stored contacts.
            String contacts = "";
            for (int i = 0; i < size(); i++)
            {
                if (isSelected(i))
                {
                    // Two picked entries give "A|1~B|2~".
                    contacts += getString(i) + "|" + numbers.elementAt(i) + "~";
                }
            }
            midlet.param.contacts = contacts;
            midlet.param.save();
        }
        // Back reaches this as well as Save, so both end on a fresh contact list.
        new ContactListForm(midlet).loadContacts();
    }
}
