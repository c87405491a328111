/*
 * Collects name, mobile, gender and city in a four-item form; on Submit it copies the entries into
 * this object's package-visible fields and queues request type 3 on the shared HTTP screen, then
 * shows that screen.
 */
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * The registration form that SplashCanvas shows while the user is not logged in. Submit copies
 * the four values and hands request 3 to the HTTP screen, which registers them.
 */
public final class VogueOffersForm extends Form implements CommandListener
{
    /**
     * Empty until the first Submit; each Submit overwrites all four with the current entries.
     */
    String userName = "";
    String mobile = "";
    String gender = "";
    String city = "";
    private AxeTeaserMIDlet midlet;
    private TextField nameField;
    private TextField mobileField;
    private ChoiceGroup genderChoice;
    private TextField cityField;
    private Command submitCommand;

    public VogueOffersForm(AxeTeaserMIDlet midlet)
    {
        super("Registration");
        this.midlet = midlet;
        nameField = new TextField("Name", "", 40, TextField.ANY);
        mobileField = new TextField("Mobile", "", 15, TextField.PHONENUMBER);
        // An EXCLUSIVE group with entries always has one selected, so getSelectedIndex in
        // commandAction gives 0 or 1, never -1.
        genderChoice = new ChoiceGroup("Gender", Choice.EXCLUSIVE, new String[] { "Male", "Female" }, null);
        cityField = new TextField("City", "", 30, TextField.ANY);
        append(nameField);
        append(mobileField);
        append(genderChoice);
        append(cityField);
        submitCommand = new Command("Submit", Command.OK, 0);
        addCommand(submitCommand);
        setCommandListener(this);
    }

    public final void commandAction(Command c, Displayable displayable)
    {
        if (c == submitCommand)
        {
            userName = nameField.getString();
            mobile = mobileField.getString();
            gender = genderChoice.getString(genderChoice.getSelectedIndex());
            city = cityField.getString();
            // The four values are copied first, then requestType is set before requestPending is
            // raised and the screen shown, the same order RingtoneListForm uses.
            midlet.http_handler.requestType = 3;
            midlet.http_handler.requestPending = true;
            midlet.display.setCurrent(midlet.http_handler);
        }
    }
}
