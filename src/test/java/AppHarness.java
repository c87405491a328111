import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Test helper: starts the stand-in content server and the MIDlet in MicroEmulator, headless and in
 * this JVM (surefire forks one JVM per test class), with the proxy setting that sends the app's
 * requests to the server, and drives the app as a user does: keys, taps and commands.
 */
class AppHarness {
    static ContentServer server;
    static AxeTeaserMIDlet midlet;
    static File fileRoot;

    /** Starts the server (answering with the given current app version) and the MIDlet. */
    static void start(String serverVersion) throws Exception {
        // A fresh home per start, so files from an earlier start don't carry over. fileRoot is the
        // E: root under it.
        File home = new File("target/home-" + System.nanoTime()).getAbsoluteFile();
        fileRoot = new File(home, ".microemulator/filesystem/E:");
        fileRoot.mkdirs();
        // Set before the emulator starts, so its file system lands under this home.
        System.setProperty("user.home", home.getPath());
        // Port 0 takes a free port; port() gives the one chosen.
        server = ContentServer.start(0, new File("stubs/content"));
        server.setCurrentVersion(serverVersion);
        // Every HTTP request of the app goes through this proxy to the local server, whatever host
        // its URL names.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty("pim.contacts", new File("stubs/device/contacts.txt").getAbsolutePath());
        org.microemu.app.Headless.main(new String[] { "--usesystemclassloader", "--resizableDevice", "240", "320",
                "--propertiesjad", "AxeTeaserMIDlet.jad", "--impl", "org.microemu.cldc.file.FileSystem",
                "AxeTeaserMIDlet" });
        // Polled until the bridge reports the MIDlet.
        waitFor("the MIDlet", () -> MIDletBridge.getCurrentMIDlet() instanceof AxeTeaserMIDlet);
        midlet = (AxeTeaserMIDlet) MIDletBridge.getCurrentMIDlet();
    }

    /** Sends the app's requests from now on to a server on this machine that answers with handler. */
    static void otherServer(HttpHandler handler) throws IOException {
        // Loopback only, on a free port. The first server keeps running, but later requests reach
        // this one.
        HttpServer other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        other.createContext("/", handler);
        other.start();
        System.setProperty("http.proxyPort", String.valueOf(other.getAddress().getPort()));
    }

    /** Starts everything and registers a user through the form, ending on the main menu. */
    static void startRegistered() throws Exception {
        start("1.0");
        waitFor("the registration form", () -> current() == midlet.registration);
        // Submits the form as it stands, with its fields empty.
        command("Submit");
        waitFor("the main menu", () -> current() == midlet.mainMenu);
    }

    interface Check {
        boolean ok() throws Exception;
    }

    static void waitFor(String what, Check check) throws Exception {
        // 20 s limit. A failure reports the screen and the server log.
        long end = System.currentTimeMillis() + 20000;
        while (!check.ok()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting for " + what + "; screen: " + current()
                        + "; server log: " + (server == null ? "-" : server.log()));
            Thread.sleep(20);
        }
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    /** The screen the user sees: the current one, once the emulator has shown it. */
    static Displayable current() {
        // ended() comes first, so the display of a MIDlet no longer running is not read.
        Displayable d = midlet == null || ended() ? null : display().getCurrent();
        // A screen set current but not yet shown counts as none.
        return d != null && d.isShown() ? d : null;
    }

    static void key(int code) throws Exception {
        settle();
        display().keyPressed(code);
        settle();
    }

    static void tap(int x, int y) throws Exception {
        settle();
        display().pointerPressed(x, y);
        display().pointerReleased(x, y);
        settle();
    }

    /**
     * Waits until the emulator's event thread has handled what was sent before, such as the
     * hideNotify of the screen left, which it may deliver after the next screen shows.
     */
    static void settle() throws Exception {
        // An array, since the lambda needs an effectively final holder it can set.
        final boolean[] ran = { false };
        midlet.display.callSerially(() -> ran[0] = true);
        // ended() is also checked, since the queue of an ended app may never run the callback.
        waitFor("the event queue", () -> ran[0] || ended());
    }

    /** Sends the command with this label on the current screen, as a soft key press does. */
    static void command(String label) throws Exception {
        waitFor("a screen", () -> current() != null);
        settle();
        Displayable d = current();
        Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
        getCommands.setAccessible(true);
        // Copied, so adding the select command leaves the screen's own Vector unchanged.
        Vector commands = new Vector((Vector) getCommands.invoke(d));
        if (d instanceof List)
            commands.addElement(field(d, List.class, "selCommand"));
        for (int i = 0; i < commands.size(); i++) {
            Command c = (Command) commands.elementAt(i);
            if (c.getLabel().equals(label)) {
                display().commandAction(c, d);
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + d);
    }

    /** Reads a field of one of the app's objects, private or not. */
    static Object field(Object owner, String name) throws Exception {
        return field(owner, owner.getClass(), name);
    }

    static Object field(Object owner, Class type, String name) throws Exception {
        java.lang.reflect.Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Queues a request on the HTTP screen and shows it, as the app's screens do. */
    static void request(int type) throws Exception {
        settle();
        midlet.http_handler.requestType = type;
        midlet.http_handler.requestPending = true;
        midlet.display.setCurrent(midlet.http_handler);
    }

    static void dismissAlert() {
        display().commandAction(Alert.DISMISS_COMMAND, current());
    }

    static String alertText() {
        Displayable d = current();
        return d instanceof Alert ? ((Alert) d).getString() : null;
    }

    /** The app has ended when the emulator no longer runs it. */
    static boolean ended() {
        MIDlet m = MIDletBridge.getCurrentMIDlet();
        // Once the app exits, the current MIDlet is no longer this one.
        return m != midlet;
    }

    /** How many requests the server logged whose line contains the text. */
    static int logged(String text) {
        int n = 0;
        for (String line : server.log())
            if (line.contains(text))
                n++;
        return n;
    }
}
