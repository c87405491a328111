/*
 * Starting with 2.1 brings up the Version Checking form, with no user-agent request while it
 * shows; No goes to the main menu, a second startApp shows the form again, and Yes ends the app.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Form;

import org.junit.Test;

/** The install check's other reply: a newer version on the server brings up the version form. */
public class VersionCheckTest extends AppHarness {
    @Test
    public void newerVersionAsksNoGoesToMenuYesEndsApp() throws Exception {
        start("2.1");
        waitFor("the version form", () -> current() instanceof Form
                && "Version Checking".equals(current().getTitle()));
        assertEquals(0, logged("section=useragent"));
        command("No");
        waitFor("the main menu", () -> current() == midlet.mainMenu);
        midlet.startApp();
        waitFor("the version form again", () -> current() instanceof Form
                && "Version Checking".equals(current().getTitle()));
        command("Yes");
        waitFor("the app to end", () -> ended());
    }
}
