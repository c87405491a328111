import static org.junit.Assert.*;

import org.junit.Test;

/** Job 4: the video list, playback, the call button and Back; a second visit is not doubled. */
public class VideosTest extends AppHarness {
    @Test
    public void listPlaysVideoCallsAndReturnsToMenu() throws Exception {
        startRegistered();
        key(-5);
        waitFor("the video list", () -> current() == midlet.angelsVideoList);
        assertEquals(1, logged("section=menu&action=track&menuid=3"));
        assertEquals(2, midlet.angelsVideoList.loadedCount);
        assertEquals("clip1", midlet.videoFeed.names[0]);
        assertEquals(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(
                "stubs/content/videos/clip1.txt"))).trim(), midlet.videoFeed.descriptions[0]);
        key(-5);
        waitFor("the video screen", () -> current() instanceof BlackCanvas);
        waitFor("the list after the video", () -> current() == midlet.angelsVideoList);
        assertEquals(1, logged("/content/videos/clip1.3gp"));
        key(-5);
        waitFor("the video screen", () -> current() instanceof BlackCanvas);
        key(-7);
        waitFor("the list", () -> current() == midlet.angelsVideoList);
        key(-2);
        key(-2);
        key(-5);
        assertEquals(1, logged("menuid=9"));
        key(-7);
        waitFor("the menu", () -> current() == midlet.mainMenu);
        key(-5);
        waitFor("the second video list", () -> current() == midlet.angelsVideoList);
        assertEquals(2, midlet.videoFeed.count);
        assertEquals(2, midlet.angelsVideoList.videoIds.length);
    }
}
