import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws text from one horizontal strip image holding every glyph side by side, in the order of
 * glyphWidths.
 */
public final class BitmapFont
{
	// Extra glyphs stored after '~' in the font image
	private final static int ASTITCH_CHAR_INDEX = 94;
	private final static int OSTITCH_CHAR_INDEX = 95;
	private final static int ARING_CHAR_INDEX = 96;
	private final static int aSTITCH_CHAR_INDEX = 97;
	private final static int oSTITCH_CHAR_INDEX = 98;
	private final static int aRING_CHAR_INDEX = 99;

	private static boolean initialized = false;
	/**
	 * Indexed by ch - '!' for '!'..'~' (94 entries, 0..93); the six extra glyphs follow at 94..99.
	 */
	private static byte[] glyphWidths = new byte[]
		{
			5 /*!*/, 5 /*"*/, 7 /*#*/, 7 /*$*/, 11 /*%*/, 7 /*&*/, 3 /*'*/,
			4 /*(*/, 4 /*)*/, 7 /***/, 7 /*+*/, 3 /*,*/, 5 /*-*/, 3 /*.*/,
			4 /*/*/, 7 /*0*/, 7 /*1*/, 7 /*2*/, 7 /*3*/, 7 /*4*/, 7 /*5*/,
			7 /*6*/, 7 /*7*/, 7 /*8*/, 7 /*9*/, 4 /*:*/, 4 /*;*/, 7 /*<*/,
			7 /*=*/, 7 /*>*/, 6 /*?*/, 10 /*@*/, 8 /*A*/, 7 /*B*/, 8 /*C*/,
			8 /*D*/, 7 /*E*/, 6 /*F*/, 8 /*G*/, 8 /*H*/, 5 /*I*/, 5 /*J*/,
			7 /*K*/, 6 /*L*/, 9 /*M*/, 8 /*N*/, 9 /*O*/, 7 /*P*/, 9 /*Q*/,
			7 /*R*/, 7 /*S*/, 7 /*T*/, 8 /*U*/, 8 /*V*/, 9 /*W*/, 7 /*X*/,
			7 /*Y*/, 7 /*Z*/, 4 /*[*/, 4 /*\*/, 4 /*]*/, 7 /*^*/, 6 /*_*/,
			6 /*`*/, 6 /*a*/, 6 /*b*/, 6 /*c*/, 6 /*d*/, 6 /*e*/, 3 /*f*/,
			6 /*g*/, 6 /*h*/, 3 /*i*/, 3 /*j*/, 6 /*k*/, 3 /*l*/, 9 /*m*/,
			6 /*n*/, 6 /*o*/, 6 /*p*/, 6 /*q*/, 4 /*r*/, 6 /*s*/, 4 /*t*/,
			6 /*u*/, 6 /*v*/, 7 /*w*/, 6 /*x*/, 6 /*y*/, 5 /*z*/, 6 /*{*/,
			5 /*|*/, 6 /*}*/, 7 /*~*/, 9 /*Æ*/, 7 /*Ø*/, 6 /*Å*/, 7 /*æ*/,
			6 /*ø*/, 4 /*å*/
		};

	// x position of each glyph in the font image, filled on first draw
	private static short[] glyphOffsets = new short[glyphWidths.length];

	/**
	 * Space and tab have no glyph in the image; they only advance x.
	 */
	private static int spaceWidth = 4;
	private static int tabWidth = spaceWidth * 2;

	public static int charWidth(char ch)
	{
		// Covers '!' (33) to '~' (126), which map to indices 0..93.
		if(ch > ' ' && ch < 127) { return glyphWidths[ch - '!']; }
		if(ch == ' ') { return spaceWidth;}
		if(ch == '\t') { return tabWidth;}
		if(ch == 'Æ') { return glyphWidths[ASTITCH_CHAR_INDEX]; }
		if(ch == 'Ø') { return glyphWidths[OSTITCH_CHAR_INDEX]; }
		if(ch == 'Å') { return glyphWidths[ARING_CHAR_INDEX]; }
		if(ch == 'æ') { return glyphWidths[aSTITCH_CHAR_INDEX]; }
		if(ch == 'ø') { return glyphWidths[oSTITCH_CHAR_INDEX]; }
		if(ch == 'å') { return glyphWidths[aRING_CHAR_INDEX]; }
		// Any other character has no glyph and takes no width.
		return 0;
	}

	/**
	 * Sums charWidth for each character, so it matches how far drawString advances x. Unsupported
	 * characters add 0.
	 */
	public static int stringWidth(String s)
	{
		int i, len = s.length();
		int width = 0;

		for(i = 0; i < len; i++)
			width += charWidth(s.charAt(i));

		return width;
	}
	public static void drawString(Graphics gr, Image fontImage, String text, int x, int y)
	{
		int i, len = text.length();

		// Offsets are filled once, on the first draw, from the widths.
		if(!initialized)
		{
			glyphOffsets[0] = 0;
			for(i = 1; i < glyphWidths.length; i++)
			{
				// Each offset is the running sum of earlier widths: '!' is at 0, '"' at 5, '#' at
				// 10, '$' at 17.
				glyphOffsets[i] = (short)(glyphOffsets[i - 1] + glyphWidths[i - 1]);
			}

			initialized = true;
		}
		for(i = 0; i < len; i++)
		{
			char ch = text.charAt(i);

			// '!'-'~' are consequtive ASCII chars. Use simple index comp.
			if(ch > ' ' && ch < 127)
			{
				// The clip limits drawing to the glyph's cell at x.
				gr.setClip(x, y, glyphWidths[ch - '!'], fontImage.getHeight());
				// Shifting the whole strip left by the glyph's offset puts that glyph at x.
				gr.drawImage(fontImage, x - glyphOffsets[ch - '!'], y, 0);

				x += glyphWidths[ch - '!'];
			}
			else if(ch == 'Æ')
			{
				gr.setClip(x, y, glyphWidths[ASTITCH_CHAR_INDEX], fontImage.getHeight());
				gr.drawImage(fontImage, x - glyphOffsets[ASTITCH_CHAR_INDEX], y, 0);

				x += glyphWidths[ASTITCH_CHAR_INDEX];
			}
			else if(ch == 'Ø')
			{
				gr.setClip(x, y, glyphWidths[OSTITCH_CHAR_INDEX], fontImage.getHeight());
				gr.drawImage(fontImage, x - glyphOffsets[OSTITCH_CHAR_INDEX], y, 0);

				x += glyphWidths[OSTITCH_CHAR_INDEX];
			}
			else if(ch == 'Å')
			{
				gr.setClip(x, y, glyphWidths[ARING_CHAR_INDEX], fontImage.getHeight());
				gr.drawImage(fontImage, x - glyphOffsets[ARING_CHAR_INDEX], y, 0);

				x += glyphWidths[ARING_CHAR_INDEX];
			}
			else if(ch == 'æ')
			{
				gr.setClip(x, y, glyphWidths[aSTITCH_CHAR_INDEX], fontImage.getHeight());
				gr.drawImage(fontImage, x - glyphOffsets[aSTITCH_CHAR_INDEX], y, 0);

				x += glyphWidths[aSTITCH_CHAR_INDEX];
			}
			else if(ch == 'ø')
			{
				gr.setClip(x, y, glyphWidths[oSTITCH_CHAR_INDEX], fontImage.getHeight());
				gr.drawImage(fontImage, x - glyphOffsets[oSTITCH_CHAR_INDEX], y, 0);

				x += glyphWidths[oSTITCH_CHAR_INDEX];
			}
			else if(ch == 'å')
			{
				gr.setClip(x, y, glyphWidths[aRING_CHAR_INDEX], fontImage.getHeight());
				gr.drawImage(fontImage, x - glyphOffsets[aRING_CHAR_INDEX], y, 0);

				x += glyphWidths[aRING_CHAR_INDEX];
			}
			else
			{
				// Characters without a glyph advance x by charWidth, so space and tab leave gaps.
				x += charWidth(ch);
			}
		}

		// Resets the clip that the glyph draws narrowed, so later drawing on this Graphics is not
		// cut off.
		gr.setClip(0, 0, 1000, 1000);
		}
}
