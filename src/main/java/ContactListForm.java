/*
 * Builds a multi-select list from param.contacts, where entries are separated by '~' and fields by
 * '|'. The first field of an entry is the name and the second is the number. labels and values
 * follow the order of the choice items, so a selected index maps to both. Submit shows the
 * selected entries in a short alert. Refresh opens a ContactPickerMenu, and Back queues request
 * 301 on the network canvas.
 */
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * 
 * This class is used for displaying the contacts for inviting as a form with choice.
 * 
 */
public  final class ContactListForm extends Form implements CommandListener
{
    private ChoiceGroup choices;
    private Command refreshCommand;
    private Command submitCommand;
    private Command backCommand;
    private AxeTeaserMIDlet midlet;
    private DelimitedReader contactParser;
    private DelimitedReader entryParser;
    /**
     * values[i] and labels[i] describe choice item i. loadContacts pads values so the two vectors
     * stay the same length.
     */
    private Vector values = new Vector();
    private Vector labels = new Vector();
    private String selection = "";
    private ContactPickerMenu refreshForm;

    
    public ContactListForm(AxeTeaserMIDlet midlet){
        super ("Contact List ");
        this.midlet = midlet;
        submitCommand = new Command("Submit",Command.OK,0);
        refreshCommand = new Command("Refresh",Command.OK,1);
        backCommand = new Command("Back",Command.BACK,0);
        // MULTIPLE lets several contacts be checked at once; submit reads them with
        // getSelectedFlags.
        choices =  new ChoiceGroup("", Choice.MULTIPLE);
        choices.deleteAll();
        addCommand(submitCommand);
        addCommand(refreshCommand);
        addCommand(backCommand);
        setCommandListener(this);
        System.out.println("data 11");
    }
    
    /**
     * This function is used for load contact from midlet param.
     **/
    public final void loadContacts(){
        System.out.println("data 12");
        String contacts =midlet.param.contacts;
        System.out.println("data 13 "+contacts);
        labels.removeAllElements();
        values.removeAllElements();
        
           // A null contacts string throws NullPointerException here, outside the try.
           if(midlet.param.contacts.equals(""))
           {
               append("Contacts are not available, Please update your contact list");
           }
           else
          {
           try{
               contactParser = new DelimitedReader(contacts);
               
               // Loops until the reader reports atEnd, taking one '~'-separated entry per pass and
               // skipping empty ones.
               while(contactParser.atEnd == false){
                   
                   String entry = contactParser.readUntil('~');
                   if (entry.equals("") || entry==null)
                       continue;
                   
                   entryParser = new DelimitedReader(entry);
                   // c is the field position in the entry: 0 is the name and 1 is the number, and
                   // later fields are ignored. "Ann|555" adds the label Ann and the value 555.
                   int c = 0;
                   while(entryParser.atEnd == false){
                       
                       String thisEntry = entryParser.readUntil('|');
                       
                       if (!thisEntry.equals("") && thisEntry != null) {
                           if (c == 0){
                               labels.addElement(thisEntry);    // label is name;
                               choices.append(thisEntry,null);
                           }
                           else if (c == 1){
                               values.addElement(thisEntry);       // value is contact number;
                           }
                       }
                       
                       c++;
                   }
                   // A name with no number gets an empty number, so values stays in step with labels.
                   if (values.size() < labels.size())
                       values.addElement("");
               }
           }
           catch (Exception e){}
           }
        // The choice group is appended even when there are no contacts, after the message text.
        append(choices);
        midlet.display.setCurrent(this);
    }
    
    public final void commandAction(Command c, Displayable displayable) {
        if (c == refreshCommand){
            refreshForm = new  ContactPickerMenu(midlet);
            refreshForm.loadContactLists();
            midlet.display.setCurrent(refreshForm);
        }
        else if(c == submitCommand){
            boolean selectedItems[] = new boolean[choices.size()];
            choices.getSelectedFlags(selectedItems);
            selection = "";
            for(int i=0;i<choices.size();i++){
                if(selectedItems[i] == true){
                    // Each checked entry is put in front of the earlier ones, so checking items 0
                    // and 2 gives "C|n2  , A|n0  , ".
                    selection =labels.elementAt(i)+"|"+ values.elementAt(i) +"  , "+selection;
               }
            }
            String message ="";
            message+=selection;
            Alert alert = new Alert("");
            alert.setTitle("Error");
            alert.setString(message);
            alert.setType(AlertType.ERROR);
            alert.setTimeout(3000);
            // The alert closes after 3000 ms and returns to this form.
            midlet.display.setCurrent(alert,this);
        }
        else if ( c == backCommand){
            
            // Back hands control to the network canvas with request type 301 pending.
            midlet.http_handler.requestType =301;
            midlet.http_handler.requestPending = true;
            midlet.display.setCurrent( midlet.http_handler);
        }
    }
}
