/*
 * Renders text from a horizontal font-strip image by clipping to one glyph cell at a time, and
 * measures text with the same width table. charWidths covers printable ASCII 0x21 to 0x7E at
 * indices 0 to 93, then six Latin-1 letters at 94 to 99. On its first call, drawString turns those
 * widths into running-sum offsets that give each glyph's x position in the strip. Space, tab and
 * unknown characters only advance the pen and draw nothing.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageTextDrawer {
	private static boolean initialized = false;
	private static byte[] charWidths = { 4, 5, 9, 7, 12, 8, 3, 5, 5, 7, 9, 4, 5, 4, 5, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 5, 5,
	 9, 9, 9, 6, 10, 8, 8, 9, 9, 7, 6, 9, 8, 5, 5, 8, 6, 9, 8, 9, 7, 9, 8, 8, 7, 8, 8, 11, 8, 7, 8, 5, 5, 5, 9, 7,
	 7, 7, 7, 6, 7, 7, 4, 7, 7, 3, 4, 7, 3, 11, 7,
	 7, 7, 7, 5, 6, 4, 7, 7, 9, 7, 7, 6, 7, 5, 7, 9, 10, 7, 6, 9, 7, 5 };
	/**
	 * Filled by drawString on first use: each entry is the sum of all earlier widths, e.g. offsets
	 * 0, 4, 9 for the first three glyphs.
	 */
	private static short[] charOffsets = new short[charWidths.length];
	private static int spaceWidth = 4;
	private static int tabWidth = 8;

	/**
	 * The fixed widths for the six Latin-1 letters equal charWidths[94..99], so measured and drawn
	 * widths agree; any other character counts as 0.
	 */
	public static int charWidth(char c) {
		if (c > 0x20 && c < 0x7F)
			return charWidths[c - 0x21];
		if (c == 0x20) //space
			return spaceWidth;
		if (c == 0x09) //tab
			return tabWidth;
		if (c == 0xC6) // AE
			return 10;
		if (c == 0xD8) // OE
			return 7;
		if (c == 0xC5) // AA
			return 6;
		if (c == 0xE6) // ae
			return 9;
		if (c == 0xF8) // oe
			return 7;
		if (c == 0xE5) // aa
			return 5;

		return 0;
	}

	public static int stringWidth(String s) {
		int ret = 0;
		int len = s.length();
		for (int i = 0; i < len; ++i)
			ret += charWidth(s.charAt(i));
		return ret;
	}

	public static void drawString(Graphics g, Image fontImage, String str, int x, int y) {
		int i;

		// offsets of each glyph in the font strip, built once
		if (!initialized) {
			charOffsets[0] = 0;
			for (i = 1; i < charWidths.length; ++i)
				charOffsets[i] = (short) (charOffsets[i - 1] + charWidths[i - 1]);
			initialized = true;
		}
		int currentX = x;
		char ch;
		int width;
		int len = str.length();
		for (i = 0; i < len; ++i) {
			ch = str.charAt(i);
			if (ch > 0x20 && ch < 0x7F) {
				g.setClip(currentX, y, charWidths[ch - 33], fontImage.getHeight());
				// Shifting the strip left by the glyph's offset puts that glyph at currentX; e.g.
				// '#' (index 2) is drawn with the image at currentX - 9 under a 9-pixel clip.
				g.drawImage(fontImage, currentX - charOffsets[ch - 33], y, 0);
				width = charWidths[ch - 33];
			} else if (ch == 0xC6/* AE*/)//198
			 {
				g.setClip(currentX, y, charWidths[94], fontImage.getHeight());
				g.drawImage(fontImage, currentX - charOffsets[94], y, 0);
				width = charWidths[94];
			} else if (ch == 0xD8/*OE*/)//216
			{
				g.setClip(currentX, y, charWidths[95], fontImage.getHeight());
				g.drawImage(fontImage, currentX - charOffsets[95], y, 0);
				width = charWidths[95];
			} else if (ch == 0xC5/*AA*/) //197
			{
				g.setClip(currentX, y, charWidths[96], fontImage.getHeight());
				g.drawImage(fontImage, currentX - charOffsets[96], y, 0);
				width = charWidths[96];
			}
			//>>>small
			else if (ch == 0xE6/*ae*/) //230
			{
				g.setClip(currentX, y, charWidths[97], fontImage.getHeight());
				g.drawImage(fontImage, currentX - charOffsets[97], y, 0);
				width = charWidths[97];
			} else if (ch == 0xF8/*oe*/) //248
			{
				g.setClip(currentX, y, charWidths[98], fontImage.getHeight());
				g.drawImage(fontImage, currentX - charOffsets[98], y, 0);
				width = charWidths[98];
			} else if (ch == 0xE5/*aa*/) //229
			{
				g.setClip(currentX, y, charWidths[99], fontImage.getHeight());
				g.drawImage(fontImage, currentX - charOffsets[99], y, 0);
				width = charWidths[99];
			} else
				width = charWidth(ch);

			currentX += width;
		}
		// Widens the clip again so later drawing is not confined to the last glyph cell.
		g.setClip(0, 0, 1000, 1000);
	}
}
