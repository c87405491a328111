/*
 * Shows one photo, decoded from a byte array, centered on a full-screen canvas with a Back label
 * in the bottom-right corner. Images are decoded on each show and dropped on each hide, which
 * frees memory. The right command key, or a tap released over the label, returns the display to
 * the photo list.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PhotoCanvas extends Canvas
{
	private AxeTeaserMIDlet midlet;
	private byte[] photoData;
	private int screenWidth;
	private int screenHeight;
	private int margin;
	private int baselineY;
	private Image photo;
	private Image fontImage;
	
	public PhotoCanvas(AxeTeaserMIDlet midlet, byte[] data, int i)
	{
		this.midlet = midlet;
		photoData = data;
		setFullScreenMode(true);
		screenWidth = getWidth();
		screenHeight = getHeight();
		margin = 2;
		// The label's top sits 14 pixels above this baseline: on a screen 320 pixels high,
		// baselineY is 317 and the text starts at y 303.
		baselineY = screenHeight - 3;
	}

	public final void showNotify()
	{
		try
		{
			// Any decode or resource failure is swallowed, which leaves photo null, so paint shows
			// the fallback message.
			photo = Image.createImage(photoData, 0, photoData.length);
			if (fontImage == null)
			{
				fontImage = Image.createImage("/font_strip/font14_white.png");
			}
		}
		catch (Exception e)
		{
		}
	}

	public final void hideNotify()
	{
		photo = null;
		fontImage = null;
		System.gc();
	}

	public final void paint(Graphics g)
	{
		//General screen lights up with some color
		g.setColor(107, 33, 73);
		
		g.fillRect(0, 0, getWidth(), getHeight());

		//Draw the photo at the center of screen
		if (photo != null)
		{
			g.drawImage(photo, getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
		}
		else//Photo not available
		{
			g.setColor(255, 255, 255);
			g.drawString(
					"File not available",
					getWidth() / 2,
					getHeight() / 2,
					Graphics.BOTTOM | Graphics.HCENTER);

		}

		//Back button displayed in bottom right corner 
		g.setColor(121, 0, 41);
		// The box pads the label by 2 pixels on each side: "Back" measures 37, so on a 240-wide
		// screen the text starts at 201 and the box spans x 199 to 240.
		g.fillRect(screenWidth - FontRenderer.stringWidth("Back") - margin - 2, baselineY - 14 - 2, FontRenderer.stringWidth("Back") + 4, 18);
		FontRenderer.drawText(g, fontImage, "Back", screenWidth - FontRenderer.stringWidth("Back") - margin, baselineY - 14);
	}

	protected final void keyPressed(int keyCode)
	{
		if (keyCode == midlet.RIGHT_COMMAND)
		{
			//Return to list of pictures (gallery)
			midlet.display.setCurrent(midlet.angelsPhotoList);
		}
	}

	protected final void keyReleased(int keyCode)
	{
	}

	protected final void keyRepeated(int keyCode)
	{
	}

	protected final void pointerDragged(int x, int y)
	{
	}

	protected final void pointerPressed(int x, int y)
	{
	}

	protected final void pointerReleased(int x, int y)
	{
		// The hit area mirrors the label: in that example, x between 201 and 240, and y from 5
		// pixels above the label's top downward.
		if ((x > ((screenWidth - FontRenderer.stringWidth("Back") - margin)))
				&& x < screenWidth
				&& y >= (baselineY - 14 - 5))
		{
			keyPressed(midlet.RIGHT_COMMAND);
		}
	}
}
