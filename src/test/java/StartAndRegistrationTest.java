/*
 * Takes one first start of the app, begun once with 1.0, through tests that share it and run in
 * name order under NAME_ASCENDING: job01, job02, job12, job13, then later_. Each relies on what
 * earlier ones left: the registration form, the user id, the settings record and the alarm.
 */
import static org.junit.Assert.*;

import javax.microedition.io.PushRegistry;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** A first run: install check, registration, settings, alarm. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartAndRegistrationTest extends AppHarness {
    @BeforeClass
    public static void startApp() throws Exception {
        start("1.0");
    }

    @Test
    public void job01_startChecksInstallKeepsSessionAndShowsRegistrationOnFirstRun() throws Exception {
        waitFor("the registration form", () -> current() == midlet.registration);
        // The install check must carry the 240x320 screen and uid=0, and the session id and user
        // agent are each sent once.
        assertEquals(1, logged("section=tracksession&action=start&screenheight=320&screenwidth=240"
                + "&platform=java&appid=DemoBrand&versionid=2.0&uid=0"));
        assertEquals(1, logged("session=" + midlet.sessionId));
        assertEquals(1, logged("section=useragent"));
        assertEquals("true", midlet.param.registered);
    }

    @Test
    public void job02_registrationSavesUserIdAndShowsMenuUnderBanner() throws Exception {
        ((TextField) midlet.registration.get(0)).setString("Asha Rao");
        ((TextField) midlet.registration.get(1)).setString("5550101");
        ((TextField) midlet.registration.get(3)).setString("Pune");
        // Field 2 is left as it is and goes out as gender=Male; the space in the name goes out as
        // %20.
        command("Submit");
        waitFor("the main menu", () -> current() == midlet.mainMenu);
        assertEquals(1, logged("UserRegister.aspx?uname=Asha%20Rao&mobile=5550101&gender=Male&city=Pune"));
        String registered = server.log().stream().filter(l -> l.contains("UserRegister.aspx")).findFirst().get();
        // The user id is the text after userid= in the first logged registration line, and must
        // match the saved userId and the banner request.
        String id = registered.substring(registered.indexOf("userid=") + 7).trim();
        assertEquals(id, midlet.param.userId);
        assertTrue(midlet.param.loggedIn);
        assertEquals(1, logged("banner.aspx?size=240x320&userid=" + id));
        assertEquals(320, midlet.mainMenu.banner.getWidth());
        assertEquals(44, midlet.mainMenu.banner.getHeight());
    }

    @Test
    public void job12_settingsRecordOutlivesTheStoreObject() throws Exception {
        // The RFC_100 store holds exactly one record, and a fresh ParamStore loaded from it gives
        // back loggedIn, registered and userId.
        RecordStore rs = RecordStore.openRecordStore("RFC_100", false);
        assertEquals(1, rs.getNumRecords());
        rs.closeRecordStore();
        ParamStore reread = new ParamStore(midlet);
        reread.load();
        assertTrue(reread.loggedIn);
        assertEquals("true", reread.registered);
        assertEquals(midlet.param.userId, reread.userId);
    }

    @Test
    public void job13_alarmRegisteredSixHoursAheadAndFlagsSaved() throws Exception {
        long due = PushRegistry.alarmFor("Alarm_Midlet");
        long sixHours = 6L * 60 * 60 * 1000;
        // The due time must lie within 60000 ms of now plus 21600000 ms.
        assertTrue(Math.abs(due - System.currentTimeMillis() - sixHours) < 60000);
        ParamStore reread = new ParamStore(midlet);
        reread.load();
        assertTrue(reread.vibrateOn);
        assertFalse(reread.musicOn);
    }

    @Test
    public void later_nextStartSkipsTheFormAndRefreshesTheBanner() throws Exception {
        int banners = logged("banner.aspx");
        // A second startApp sends one more install check and banner request and lands on the menu,
        // with no new registration or user-agent request.
        midlet.startApp();
        waitFor("a second install check", () -> logged("section=tracksession") == 2);
        waitFor("the banner refresh", () -> logged("banner.aspx") == banners + 1);
        waitFor("the main menu", () -> current() == midlet.mainMenu);
        assertEquals(1, logged("UserRegister.aspx"));
        assertEquals(1, logged("section=useragent"));
    }
}
