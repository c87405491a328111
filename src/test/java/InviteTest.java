/*
 * Walks the contact-invite flow from the main menu: the empty contact list, a Refresh that opens a
 * four-entry picker, saving two picks, then submitting both and going Back. The saved contacts
 * string in midlet.param is reread through a fresh ParamStore to show it persisted, and its
 * '~'-separated records supply the text the alert must show.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

/** The contact list, the picker over the phone book, submit and Back. */
public class InviteTest extends AppHarness {
    @Test
    public void pickContactsSubmitAndGoBack() throws Exception {
        startRegistered();
        // Two key(-2) presses move the menu selection down two rows, from cell 0 to cell 4, the
        // entry logged as menuid=7.
        key(-2);
        key(-2);
        key(-5);
        waitFor("the contact list", () -> current() instanceof ContactListForm);
        assertEquals(1, logged("menuid=7"));
        assertEquals("Contacts are not available, Please update your contact list",
                ((StringItem) ((ContactListForm) current()).get(0)).getText());
        command("Refresh");
        waitFor("the picker", () -> current() instanceof ContactPickerMenu);
        List picker = (List) current();
        assertEquals(4, picker.size());
        picker.setSelectedIndex(0, true);
        picker.setSelectedIndex(2, true);
        command("Save");
        waitFor("the contact list", () -> current() instanceof ContactListForm);
        ContactListForm form = (ContactListForm) current();
        ChoiceGroup choices = (ChoiceGroup) form.get(0);
        assertEquals(2, choices.size());
        ParamStore reread = new ParamStore(midlet);
        reread.load();
        assertEquals(midlet.param.contacts, reread.contacts);
        choices.setSelectedIndex(0, true);
        choices.setSelectedIndex(1, true);
        command("Submit");
        waitFor("the alert", () -> alertText() != null);
        // The alert lists the second record before the first, each as its first two '|' fields
        // followed by two spaces and ', '.
        String[] first = midlet.param.contacts.split("~")[0].split("\\|");
        String[] second = midlet.param.contacts.split("~")[1].split("\\|");
        assertEquals(second[0] + "|" + second[1] + "  , " + first[0] + "|" + first[1] + "  , ", alertText());
        waitFor("the contact list", () -> current() == form);
        command("Back");
        waitFor("the menu", () -> current() == midlet.mainMenu);
    }
}
