/*
 * Shows a vertically scrolling list of text rows over a background image on a full-screen canvas.
 * paint draws rows from scrollOffset downward until the next row would reach maxY, then stores the
 * index after the last drawn row in lastIndex, which keyPressed checks before scrolling down.
 * Images load in showNotify and are dropped in hideNotify, so painting relies on the canvas having
 * been shown.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ListCanvas extends Canvas {
	private String items[] = new String[5];

	private int scrollOffset;

	private int lastIndex;

	private int width;

	private int height;

	private Font font;

	private int drawIndex;

	private int rowY;

	private Command primaryCommand;

	private Command secondaryCommand;

	private int rowHeight;

	private int spacing;

	private AxeTeaserMIDlet midlet;

	private Image backgroundImage = null, font11Image = null,
			font14Image = null, backImage = null, nextSelectedImage = null,
			nextImage = null;

	private int maxY = 170;
	
	private int startY = 70;

	public ListCanvas(AxeTeaserMIDlet midlet) {
		this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
				Font.SIZE_MEDIUM);
		this.midlet = midlet;
		setFullScreenMode(true);
		this.width = 240;
		this.height = 320;
		this.rowHeight = 13;
		this.spacing = 50;
		maxY = 170;
		startY = 70;

	}

	public final void paint(Graphics g) {
		// An exception ends the frame quietly and leaves lastIndex as the previous paint set it.
		try {
			this.rowY = 1;
			this.drawIndex = 0;

			g.setFont(font);
			if (backgroundImage != null) {
				g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			}

			this.drawIndex = this.scrollOffset;
			// Rows are drawn from scrollOffset to the last item, stopping before maxY.
			while (this.drawIndex < items.length
					&& this.rowY + this.rowHeight < this.maxY) {
				// Example: the first row lands at y = 70 - 10 + 14 = 74. From rowY 1 in 13-pixel
				// steps below maxY 170, twelve rows fit, so all five items show.
				this.rowY += this.rowHeight;
				ImageTextDrawer.drawString(g, font11Image, items[drawIndex], 15,
						startY - 10 + this.rowY);
				this.drawIndex++;
			}
			// Holds the index after the last drawn row; DOWN scrolls only while items remain
			// below it.
			this.lastIndex = this.drawIndex;
		} catch (Exception e) {
		}
	}

	public final void removeCommand(Command comm) {
		if (comm == primaryCommand) {
			primaryCommand = null;
			return;
		}
		if (comm == secondaryCommand) {
			secondaryCommand = null;
		}
	}

	/**
	 * Overrides Canvas.addCommand without passing the command on. Back, cancel and exit types
	 * replace secondaryCommand, and any other type replaces primaryCommand.
	 */
	public final void addCommand(Command comm) {
		int type = comm.getCommandType();
		if (type == Command.BACK || type == Command.CANCEL
				|| type == Command.EXIT) {
			secondaryCommand = comm;
		} else {
			primaryCommand = comm;
		}
	}

	public final void setCommandListener(CommandListener l) {
	}

	public final void keyPressed(int key) {
		// DOWN scrolls only if the last paint stopped before the end of items, and UP stops at 0.
		// The repaint then recomputes lastIndex for the new offset.
		if (key == midlet.DOWN) {
			if (this.lastIndex < items.length)
				scrollOffset++;
		} else if (key == midlet.UP && scrollOffset > 0) {
			scrollOffset--;
		}
		repaint();
	}

	public final void showNotify() {
		try {
			// Each image loads only if it is absent. An exception skips every load after it until
			// the next showNotify.
			if (backgroundImage == null) {
				backgroundImage = Image.createImage("/bg.png");
			}
			if (font11Image == null) {
				font11Image = Image.createImage("/font_strip/font11_black.png");
			}
			if (font14Image == null) {
				font14Image = Image.createImage("/font_strip/font14_black.png");
			}
			if (backImage == null) {
				backImage = Image.createImage("/menu/back.png");
			}
			if (nextImage == null) {
				nextImage = Image.createImage("/love_quotiant/next.png");
			}
			if (nextSelectedImage == null) {
				nextSelectedImage = Image
						.createImage("/love_quotiant/nextSelection.png");
			}

		} catch (Exception e) {
		}

	}

	public final void hideNotify() {
		try {
			if (backgroundImage != null) {
				backgroundImage = null;
			}
			if (font11Image != null) {
				font11Image = null;
			}
			if (font14Image != null) {
				font14Image = null;
			}
			if (backImage != null) {
				backImage = null;
			}
			if (nextSelectedImage != null) {
				nextSelectedImage = null;
			}
			if (nextImage != null) {
				nextImage = null;
			}
			// With every reference dropped, the images can be reclaimed while the canvas is
			// hidden; showNotify reloads them.
			System.gc();
		} catch (Exception e) {
		}
	}
}
