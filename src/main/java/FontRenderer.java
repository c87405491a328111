/*
 * Draws and measures text with a bitmap font held in one horizontal image strip. Each glyph's
 * width comes from glyphWidths, and glyphOffsets holds where that glyph starts in the strip; the
 * offsets are built as running sums on the first drawText call. Drawing a character clips the
 * graphics to the glyph's cell and paints the whole strip shifted left, so only that glyph shows.
 * stringWidth uses the same widths and needs no image or offsets, so it works before any drawing.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FontRenderer
{
	private static boolean initialized;
    /**
     * One width per strip position: entries 0 to 93 are codes 33 to 126 in order, and entries 94
     * to 99 are the codes 198, 216, 197, 230, 248 and 229.
     */
    private static byte[] glyphWidths;	

	static		
	{
		// glyphOffsets is declared further down with no initializer, so the array created here is
		// kept; an initializer there would replace it after this block runs.
		glyphOffsets = new short[(glyphWidths = (new byte[] {
			6, 8, 12, 10, 18, 12, 5, 8, 
			8, 10, 12, 5, 7, 5, 10, 10, 
			10, 10, 10, 10, 10, 10, 10, 10, 
			10, 6, 6, 12, 12, 12, 9, 14, 
			11, 11, 11, 11, 10, 9, 11, 11, 
			8, 8, 11, 9, 13, 11, 12, 10, 
			12, 11, 10, 10, 11, 11, 16, 11, 
			10, 10, 8, 10, 8, 12, 10, 10, 
			9, 10, 8, 10, 9, 6, 10, 10, 
			4, 6, 9, 4, 14, 10, 10, 10, 
			10, 7, 8, 6, 10, 9, 14, 9, 
			9, 8, 10, 8, 10, 12, 17, 12, 
			11, 14, 10, 9
		})).length];
	}
	
	private static int charWidth(char c)
	{
		// Printable ASCII maps straight into the table: 'A' (65) is entry 32, with width 11.
		if (c > 32 && c < 127)
			return glyphWidths[c - 33];
		if (c == 32)
			return spaceWidth;
		if (c == 9)
			return tabWidth;
		// These fixed widths equal glyphWidths[94] to [99], so both places must change together;
		// any character not listed measures 0.
		if (c == 198)
			return 17;
		if (c == 216)
			return 12;
		if (c == 197)
			return 11;
		if (c == 230)
			return 14;
		if (c == 248)
			return 10;
		if (c == 229)
			return 9;
		else
			return 0;
	}

	public static int stringWidth(String s)
	{
		int totalWidth = 0;
		for (int i = 0, len = s.length(); i < len; ++i)
			totalWidth += charWidth(s.charAt(i));
		return totalWidth;
	}


    private static short[] glyphOffsets;
    private static int spaceWidth = 4;
	private static int tabWidth = 8;

	
	public static void drawText(Graphics g, Image font, String s, int x, int y)
	{
		if (!initialized)
		{
			// Offsets are running sums of the preceding widths: '!' starts at 0, '"' at 6 and '#'
			// at 14.
			glyphOffsets[0] = 0;
			for (int i = 1; i < glyphWidths.length; ++i)
				glyphOffsets[i] = (short) (glyphOffsets[i - 1] + glyphWidths[i - 1]);
			initialized = true;
		}
		for (int i = 0, len = s.length(); i < len; ++i)
		{
            char c = s.charAt(i);
			int w;
			if (c > 32 && c < 127)
			{
                // The clip is the glyph's width by the strip's height.
                g.setClip(x, y, glyphWidths[c - 33], font.getHeight());
                // Shifting the strip left by the glyph's offset puts exactly that glyph at x,
                // inside the clip.
                g.drawImage(font, x - glyphOffsets[c - 33], y, 0);
                w = glyphWidths[c - 33];
            }
            else
            {
            	if (c == 198)
            	{
                	g.setClip(x, y, glyphWidths[94], font.getHeight());
                	g.drawImage(font, x - glyphOffsets[94], y, 0);
                    w = glyphWidths[94];
            	} 
            	else if (c == 216)
            	{
                	g.setClip(x, y, glyphWidths[95], font.getHeight());
                	g.drawImage(font, x - glyphOffsets[95], y, 0);
                    w = glyphWidths[95];
            	}
                else if (c == 197)
            	{
                	g.setClip(x, y, glyphWidths[96], font.getHeight());
                	g.drawImage(font, x - glyphOffsets[96], y, 0);
                    w = glyphWidths[96];
            	}
                else if (c == 230)
            	{
                	g.setClip(x, y, glyphWidths[97], font.getHeight());
                	g.drawImage(font, x - glyphOffsets[97], y, 0);
                    w = glyphWidths[97];
            	}
                else if (c == 248)
            	{
                	g.setClip(x, y, glyphWidths[98], font.getHeight());
                	g.drawImage(font, x - glyphOffsets[98], y, 0);
                    w = glyphWidths[98];
            	}
                else if (c == 229)
            	{
                	g.setClip(x, y, glyphWidths[99], font.getHeight());
                	g.drawImage(font, x - glyphOffsets[99], y, 0);
                    w = glyphWidths[99];
            	}
            	else
            	{
                    // Space, tab and unknown characters only advance x; nothing is drawn for them.
                    w = charWidth(c);
            	}
            }
			x += w;
		}
		// Drawing ends with a wide fixed clip set rather than the clip the caller had.
		g.setClip(0, 0, 1000, 1000);

	}
}
