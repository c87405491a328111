/*
 * Opens the ringtones entry, two right moves from cell 0, which must list three tones, then plays,
 * downloads and rates them, waiting each time for midlet.ringtoneList to return. The last download
 * is answered by a separate handler that streams the file in two parts.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.media.Player;

import org.junit.Test;

/** Ringtones: play with volume and next tone, download (and a refused name), rate. */
public class RingtonesTest extends AppHarness {
    @Test
    public void playDownloadAndRate() throws Exception {
        startRegistered();
        key(-4);
        key(-4);
        key(-5);
        waitFor("the ringtone list", () -> current() == midlet.ringtoneList);
        assertEquals(1, logged("menuid=5"));
        assertEquals(3, midlet.ringtoneList.size());
        assertEquals(3, midlet.ringtoneList.count);

        command("Play");
        waitFor("the player", () -> current() == midlet.musicPlayer
                && midlet.musicPlayer.player.getState() == Player.STARTED);
        Player first = midlet.musicPlayer.player;
        // One key(-2) step takes the volume from 100 to 80 and key(-1) brings it back; the list
        // index then moves to 1 with Chime.wav fetched once, and the first Player must be closed.
        key(-2);
        assertEquals(80, midlet.musicPlayer.volume);
        key(-1);
        assertEquals(100, midlet.musicPlayer.volume);
        waitFor("the next tone", () -> midlet.ringtoneList.index == 1 && current() == midlet.musicPlayer
                && logged("/content/sounds/Chime.wav") == 1);
        assertEquals(Player.CLOSED, first.getState());
        key(-7);
        waitFor("the list", () -> current() == midlet.ringtoneList);

        midlet.ringtoneList.setSelectedIndex(2, true);
        command("Download");
        waitFor("the saved tone", () -> new File(fileRoot, "PowerSounds/Drums.mp3").length() > 0);
        waitFor("the list", () -> {
            // the "File Saved" alert may stay over the list until the user dismisses it
            if (alertText() != null) {
                Thread.sleep(300);
                if (alertText() != null)
                    dismissAlert();
            }
            return current() == midlet.ringtoneList;
        });
        // A first tone named with '..' and a backslash must fail to download with an alert
        // containing Invalid file name after its first character, and the list must come back.
        midlet.ringtoneData.names[0] = "..\\x";
        midlet.ringtoneList.setSelectedIndex(0, true);
        command("Download");
        waitFor("the refusal", () -> alertText() != null && alertText().indexOf("Invalid file name") > 0);
        waitFor("the list", () -> current() == midlet.ringtoneList);
        midlet.ringtoneList.setSelectedIndex(1, true);
        command("Rate");
        waitFor("the rating choice", () -> current() instanceof javax.microedition.lcdui.List
                && current() != midlet.ringtoneList);
        ((javax.microedition.lcdui.List) current()).setSelectedIndex(3, true);
        // Choice index 3 is sent as rate=4; the rating lands in ratings[2] and the label of list
        // entry 2, while the list keeps selection 1.
        command("OK");
        waitFor("the thanks", () -> "Thank you! Your Rating Has Been Submitted.".equals(alertText()));
        assertEquals(1, logged("sendrateing.aspx?rate=4"));
        assertEquals("4", midlet.ringtoneData.ratings[2]);
        waitFor("the list", () -> current() == midlet.ringtoneList);
        assertEquals("Drums  (4)", midlet.ringtoneList.getString(2));
        assertEquals(1, midlet.ringtoneList.getSelectedIndex());

        // a tone sent with no length, in pieces, is saved whole
        byte[] chime = Files.readAllBytes(new File("stubs/content/sounds/Chime.wav").toPath());
        AtomicInteger sent = new AtomicInteger();
        // A response length of 0 makes the JDK HttpServer send chunked data with no length: 100
        // bytes are flushed, then the rest after 300 ms, and the saved PowerSounds/Chime.mp3 must
        // equal the whole file.
        otherServer(ex -> {
            sent.incrementAndGet();
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write(chime, 0, 100);
            ex.getResponseBody().flush();
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
            }
            ex.getResponseBody().write(chime, 100, chime.length - 100);
            ex.close();
        });
        midlet.ringtoneList.setSelectedIndex(1, true);
        command("Download");
        // The download counts as done only after exactly one request reached the handler and both
        // requestPending and loading are false.
        waitFor("the download", () -> sent.get() == 1 && !midlet.http_handler.requestPending
                && !((Boolean) field(midlet.http_handler, "loading")).booleanValue());
        assertArrayEquals(chime, Files.readAllBytes(new File(fileRoot, "PowerSounds/Chime.mp3").toPath()));
    }
}
