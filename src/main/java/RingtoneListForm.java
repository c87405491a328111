import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * The ringtone list that request 100 fills from the ringtone feed. Its commands hand the HTTP
 * screen request 101 (play the selected tone), 5001 (download it) and 102 (rate it, with the value
 * picked from 1 to 5 in ratings[index]); Back returns to the menu through request 301.
 */
public final class RingtoneListForm extends List implements CommandListener
{
    /** The selected tone; the music player and requests 101, 102 and 5001 read it. */
    int index = 0;
    int count = 0;
    int mode = 0;
    /**
     * Rating picked for each entry, indexed like index. It holds entries 0 to 19.
     */
    int[] ratings = new int[20];
    boolean rated = false;
    private AxeTeaserMIDlet midlet;
    private Command playCommand;
    private Command downloadCommand;
    private Command rateCommand;
    private Command backCommand;
    private Command okCommand;
    private List rateList;

    public RingtoneListForm(AxeTeaserMIDlet midlet)
    {
        super("Ringtones", List.IMPLICIT);
        this.midlet = midlet;
        playCommand = new Command("Play", Command.ITEM, 0);
        downloadCommand = new Command("Download", Command.ITEM, 1);
        rateCommand = new Command("Rate", Command.ITEM, 2);
        backCommand = new Command("Back", Command.BACK, 0);
        okCommand = new Command("OK", Command.OK, 0);
        // Play is the select command, so choosing an entry plays it.
        setSelectCommand(playCommand);
        addCommand(downloadCommand);
        addCommand(rateCommand);
        addCommand(backCommand);
        setCommandListener(this);
        // Shares backCommand and this listener with the list. commandAction tells the two screens
        // apart by displayable.
        rateList = new List("Rate", List.IMPLICIT, new String[] { "1", "2", "3", "4", "5" }, null);
        rateList.setSelectCommand(okCommand);
        rateList.addCommand(backCommand);
        rateList.setCommandListener(this);
    }

    /**
     * Rebuilds the entries from the ringtone feed, one per tone with its rating.
     */
    public final void reset()
    {
        deleteAll();
        // names and ratings must hold at least count entries.
        for (int i = 0; i < midlet.ringtoneData.count; i++)
        {
            // A tone rated 4 shows as "name  (4)".
            append(midlet.ringtoneData.names[i] + "  (" + midlet.ringtoneData.ratings[i] + ")", null);
        }
    }

    private void request(int type)
    {
        midlet.http_handler.requestType = type;
        midlet.http_handler.requestPending = true;
        midlet.display.setCurrent(midlet.http_handler);
    }

    public final void commandAction(Command c, Displayable displayable)
    {
        // Checked before backCommand, so Back on rateList returns here instead of sending request
        // 301.
        if (displayable == rateList)
        {
            if (c == okCommand)
            {
                // Choice 0 to 4 becomes rating 1 to 5.
                ratings[index] = rateList.getSelectedIndex() + 1;
                rated = true;
                request(102);
            }
            else
            {
                midlet.display.setCurrent(this);
            }
        }
        else if (c == backCommand)
        {
            request(301);
        }
        else if (size() > 0)
        {
            // Set before the request, so the HTTP screen and music player read the tone just
            // picked.
            index = getSelectedIndex();
            if (c == playCommand)
            {
                request(101);
            }
            else if (c == downloadCommand)
            {
                request(5001);
            }
            else if (c == rateCommand)
            {
                midlet.display.setCurrent(rateList);
            }
        }
    }
}
