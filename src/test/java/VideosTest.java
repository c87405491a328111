import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/** The video list, playback, the call button and Back; a second visit is not doubled. */
public class VideosTest extends AppHarness {
    @Test
    public void listPlaysVideoCallsAndReturnsToMenu() throws Exception {
        startRegistered();
        // -5 at selection 0 opens the video list, which is tracked as menuid=3.
        key(-5);
        waitFor("the video list", () -> current() == midlet.angelsVideoList);
        assertEquals(1, logged("section=menu&action=track&menuid=3"));
        assertEquals(2, midlet.angelsVideoList.loadedCount);
        assertEquals("clip1", midlet.videoFeed.names[0]);
        // The description must be the trimmed text of the clip1.txt content file.
        assertEquals(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(
                "stubs/content/videos/clip1.txt"))).trim(), midlet.videoFeed.descriptions[0]);
        key(-5);
        // The video plays to its end, and the list comes back with no key pressed.
        waitFor("the video screen", () -> current() instanceof BlackCanvas);
        waitFor("the list after the video", () -> current() == midlet.angelsVideoList);
        assertEquals(1, logged("/content/videos/clip1.3gp"));
        key(-5);
        waitFor("the video screen", () -> current() instanceof BlackCanvas);
        // -7 during playback returns to the list before the end.
        key(-7);
        waitFor("the list", () -> current() == midlet.angelsVideoList);
        // a tap on the selected row's play button, where paint draws it (x 85-115, y 149-163)
        tap(100, 156);
        waitFor("the video screen", () -> current() instanceof BlackCanvas);
        key(-7);
        waitFor("the list", () -> current() == midlet.angelsVideoList);
        key(-2);
        key(-2);
        key(-5);
        // Two -2 presses and -5 in the list log menuid=9, and the list stays open.
        assertEquals(1, logged("menuid=9"));
        key(-7);
        waitFor("the menu", () -> current() == midlet.mainMenu);
        key(-5);
        waitFor("the second video list", () -> current() == midlet.angelsVideoList);
        // A second visit must not append the feed again, so there are still 2 items and 2 image
        // URLs.
        assertEquals(2, midlet.videoFeed.count);
        assertEquals(2, midlet.angelsVideoList.imageUrls.length);

        // the list's text drawers show whole glyphs: '!', the strip's first, fills its cell
        assertEquals(5 * 11, inked(11, (g, font) -> BitmapFont.drawString(g, font, "!", 0, 0)));
        assertEquals(4 * 13, inked(13, (g, font) -> ImageTextDrawer.drawString(g, font, "!", 0, 0)));
        assertEquals(6 * 16, inked(16, (g, font) -> FontRenderer.drawText(g, font, "!", 0, 0)));
    }

    interface Draw {
        void draw(Graphics g, Image font);
    }

    /** Draws with a solid black font strip of that height on white; counts the black pixels. */
    static int inked(int height, Draw draw) {
        Image strip = Image.createImage(1000, height);
        Graphics g = strip.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, 1000, height);
        // The 40x40 target is larger than any cell tested here, which are at most 16 high.
        Image target = Image.createImage(40, 40);
        g = target.getGraphics();
        g.setColor(0xffffff);
        g.fillRect(0, 0, 40, 40);
        // createImage(Image) gives an immutable copy, so the drawers get an image they cannot draw
        // into.
        draw.draw(g, Image.createImage(strip));
        int[] pixels = new int[40 * 40];
        target.getRGB(pixels, 0, 40, 0, 0, 40, 40);
        int n = 0;
        for (int p : pixels)
            if ((p & 0xffffff) == 0)
                n++;
        return n;
    }
}
