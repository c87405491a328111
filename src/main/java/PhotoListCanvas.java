/*
 * Shows a list of photo entries two rows at a time, each with a thumbnail, a wrapped name, a view
 * button and a fields image, and opens the chosen photo in a PhotoCanvas. initPhotoList sizes the
 * per-photo arrays, loadFromModel copies ids, URLs and names from the midlet's photo list, and
 * setThumbnail fills previews one by one. showNotify loads images, rebuilds the tab labels and
 * starts a repaint thread and a loader thread; hideNotify drops images and thread references so
 * both loops end. Keys and taps move selectedIndex within a two-row window, and fire sets
 * loadingRequested, which the loader thread turns into a download, a save and a screen switch.
 */
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen list of photo entries with a two-row visible window, a tab strip model and a loader
 * that opens the selected photo in an PhotoCanvas. The same Runnable drives two threads; run()
 * tells them apart by comparing the current thread with repaintThread and loaderThread.
 */
public final class PhotoListCanvas extends Canvas implements Runnable {

	private AxeTeaserMIDlet midlet;
	private int canvasWidth;
	private int canvasHeight;
	private Image loadingImage;
	/**
	 * Photo count as text; initPhotoList, loadFromModel and showNotify each parse it, so it must
	 * stay a valid integer.
	 */
	private String itemCountText = "7";
	private String[] photoIds;
	private String[] photoNames;
	private String[] photoExtras;
	/**
	 * Main image URL per photo; the loader thread downloads photoUrls[selectedIndex].
	 */
	private String[] photoUrls;
	/**
	 * Thumbnail URL per photo as copied from the model; public, unlike the other per-photo arrays.
	 */
	public String[] imageUrls;
	/**
	 * Preview per photo, set by setThumbnail; paint, drawWrappedText and the pointer handlers read
	 * widths from it, so rows in the window need an image before they are drawn or hit-tested.
	 */
	private Image[] thumbnails;
	private Image selectionImage = null;
	private Image rowBackground = null;
	private Image backgroundImage;
	private int rightMargin;
	private int bottomY;
	private Image smallBlackFont;
	private Image mediumWhiteFont;
	private Image largeWhiteFont;
	private Image viewButton;
	private Image transparentBackground;
	private Image listFieldsImage;
	private Image wallpapersTitle;
	private Image callButton;
	/**
	 * Number of rows navigation can reach; showNotify resets it from itemCountText.
	 */
	int itemCount = 20;
	private int selectedIndex = 0;
	private int listX = 10;
	private int listTop = 100;
	/**
	 * firstVisible and lastVisible bound the drawn rows as the half-open range [firstVisible,
	 * lastVisible), at most two rows wide.
	 */
	private int firstVisible = 0;
	private int lastVisible = 0;
	private int rowGap = 12;
	private int loadingFrame;
	private boolean useMediumFont;
	/**
	 * True when focus has moved past the last row onto the call button; fire and the left soft key
	 * then dial instead of loading.
	 */
	private boolean callButtonFocused = false;
	/**
	 * Both threads run this object; run() picks its loop by which field equals the current thread,
	 * and clearing the fields ends the loops.
	 */
	private Thread repaintThread;
	private Thread loaderThread;
	private boolean visible;
	/**
	 * Set by fire or the left soft key, read by the loader thread and by paint for the overlay,
	 * cleared when a load succeeds or the right soft key cancels.
	 */
	private boolean loadingRequested;
	private String localPath = "E:/PowerPhotos/";
	private String photoDirectory = "file:///E:/PowerPhotos/";
	private String currentImagePath = "";
	private String noDataText = "No Data ";
	/**
	 * Scratch lines filled by wrapText and read by drawWrappedText; it starts with 5 slots and
	 * grows by 5 as needed.
	 */
	private String[] wrappedLines = { null, null, null, null, null };
	/**
	 * Number of lines wrapText produced for the last text it wrapped.
	 */
	private int lineCount;
	private int unusedCounter;
	private int avatarGap = 5;
	/**
	 * Set by pointerDragged and cleared by pointerPressed, so pointerReleased can ignore drags.
	 */
	private boolean dragged = false;
	private int tabCount = 0;
	int selectedTab = 0;
	private int backgroundAnchor = Graphics.TOP | Graphics.LEFT;
	/**
	 * Tab labels and images share an index; each array has 10 slots, which caps how many tabs
	 * addTab can store.
	 */
	private String[] tabLabels = new String[10];
	private Image[] tabImages = new Image[10];
	/**
	 * firstTab and lastTab bound the visible tabs inclusively.
	 */
	private int firstTab = 0;
	private int lastTab = 0;
	private int visibleTabs;
	private int menuY = 55;
	private int menuX = 10;
	byte mode = 0;
	/** Previews set with an image since the last initPhotoList; NetworkCanvas shows the list only when this is above 0. */
	int loadedCount = 0;

	public PhotoListCanvas(AxeTeaserMIDlet midlet) {
		this.midlet = midlet;
		// Layout uses a fixed 240x320 size rather than the canvas's reported size; bottomY is 318
		// and anchors the Back label.
		this.canvasWidth = 240;
		this.canvasHeight = 320;
		setFullScreenMode(true);
		this.rightMargin = 2;
		this.bottomY = canvasHeight - 2;
		this.visibleTabs = 4;
	}

	/**
	 * Sizes every per-photo array from the count string and fills the string arrays with "". A
	 * count that does not parse leaves the old arrays in place, but itemCountText already holds the
	 * new text, so later parseInt calls throw.
	 */
	public final void initPhotoList(String count) {
		// Reset before resizing so the count reflects only previews set into the new arrays.
		loadedCount = 0;

		try {
			itemCountText = count;
			int length = Integer.parseInt(itemCountText);
			System.out.println(" total events  " + count);
			this.thumbnails = new Image[length];
			this.photoNames = new String[length];
			this.photoUrls = new String[length];
			this.photoExtras = new String[length];
			this.imageUrls = new String[length];
			this.photoIds = new String[length];
			// Empty strings rather than nulls, so drawItem's null checks pass and a row draws a
			// blank name until loadFromModel runs.
			for (int l = 0; l < length; l++) {
				this.photoNames[l] = "";
				this.photoExtras[l] = "";
				this.photoUrls[l] = "";
				this.imageUrls[l] = "";
				this.photoIds[l] = "";
			}
		} catch (Exception ex) {
			System.out.println("exception initPHOTOListData  " + ex);
		}
	}
	
	/**
	 * Copies as many entries as itemCountText gives from the midlet's photo list. That list must
	 * have at least that many entries, and initPhotoList must have run with the same count.
	 */
	public final void loadFromModel() {
		int length = Integer.parseInt(itemCountText);
		for(int i = 0; i < length; i ++) {
			 photoIds[i] =  midlet.photoList.ids[i];
			 imageUrls[i] =  midlet.photoList.thumbImages[i];
			 photoUrls[i] =  midlet.photoList.mainImages[i];
			 photoNames[i] =  midlet.photoList.names[i];
			 System.out.println("NAME_PHOTO[" + i + "] " + photoNames[i]);
		}
		
	}

	/**
	 * Stores a preview at index; a null image is replaced by the bundled placeholder and is not
	 * counted, so loadedCount counts only real previews. Any exception, such as an index outside
	 * the arrays, is printed and dropped.
	 */
	public final void setThumbnail(Image img, int index) {
		try {
			if (img == null) {
				thumbnails[index] = Image.createImage("/notAvailable.png");
			} else {
				thumbnails[index] = img;
				loadedCount++;
			}
		} catch (Exception ex) {
			System.out.println("setThumbImages exception");
		}
	}

	public final void showNotify() {
		setFullScreenMode(true);

		// Each show starts at the top: the count is parsed again and the selection and window
		// reset.
		this.itemCount = Integer.parseInt(itemCountText);
		firstVisible = 0;
		selectedIndex = 0;

		// lastVisible becomes min(firstVisible + 2, itemCount): with 5 items it is 2, with 1 item
		// it is 1, and with 0 items it is 0 so no row is drawn.
		lastVisible = (firstVisible + 2);
		if (itemCount < lastVisible)
			lastVisible = itemCount;
		else
			lastVisible = (firstVisible + 2);
		try {

			// The background, selection, row, title and view images load on every show; the rest
			// load only while null, and hideNotify clears the fonts among them. An exception skips
			// every later load in this block.
			this.backgroundImage = Image.createImage("/contentbg.png");
			this.selectionImage = Image.createImage("/newsUpdatesSelection.png");
			this.rowBackground = Image.createImage("/newsUpdatesBack1.png");
			this.wallpapersTitle = Image.createImage("/wallpapers.png");
			this.viewButton = Image.createImage("/view.png");
			if (this.smallBlackFont == null) {
				this.smallBlackFont = Image.createImage("/font_strip/font9_black.png");
			}
			if (this.mediumWhiteFont == null) {
				this.mediumWhiteFont = Image.createImage("/font_strip/font11_white.png");
			}
			if (this.largeWhiteFont == null) {
				this.largeWhiteFont = Image.createImage("/font_strip/font14_white.png");
			}

			if (this.loadingImage == null) {
				this.loadingImage = Image.createImage("/loading.png");
			}

			if (this.transparentBackground == null) {
				this.transparentBackground = Image.createImage("/transbg.png");
			}

			if (this.listFieldsImage == null) {
				this.listFieldsImage = Image.createImage("/list_fields.png");
			}
			if (this.callButton == null) {
				this.callButton = Image.createImage("/powertochangebutton.png");
			}
		} catch (Exception ex) {
		}

		// Remove every existing tab from the front before adding them again
		int loopCount = tabCount;
		for (int index = 0; index < loopCount; index++) {
			int removePosition = 0;

			if (tabCount > 0) {
				if (tabCount > removePosition) {
					// Shifts labels left by one; it reads index tabCount, which lies inside the
					// 10-slot array only while fewer than 10 tabs exist. Only labels are shifted.
					for (int shiftIndex = removePosition; shiftIndex < tabCount; shiftIndex++) {
						tabLabels[shiftIndex] = tabLabels[shiftIndex + 1];
					}
					tabLabels[tabCount] = null;
					tabCount--;
					// Calling updateTabWindow after each removal keeps lastTab no greater than
					// tabCount - 1, so the window shrinks with the list.
					updateTabWindow();
					repaint();
				}
			}
		}
		try {
			// Seven tabs are added; addTab widens the window up to visibleTabs (4) entries, so on
			// the first show firstTab is 0 and lastTab 3 afterwards.
			addTab("THEMES", null);
			addTab("WALLPAPER", null);
			addTab("VIDEO", null);
			addTab("BRAND SPOT", null);
			addTab("ANGELS ALERTS", null);
			addTab("BRAND PIC", null);
			addTab("FACEBOOK", null);
		} catch (Exception e) {
		}

		// Threads start only when repaintThread is null, which holds on the first show and after
		// each hideNotify, so one pair runs per visible period.
		if (this.repaintThread == null) {
			this.repaintThread = new Thread(this);
			this.repaintThread.start();

			this.loaderThread = new Thread(this);
			this.loaderThread.start();
		}

		visible = true;

		try {

			synchronized (this) {
				// Wakes any thread paused in the 2 ms wait in run() so it goes on without
				// finishing the timeout.
				notifyAll();
			}

		} catch (Exception ex) {
		}
	}

	public final void hideNotify() {
		// Clearing both thread fields makes each run() loop fail its thread check and return; the
		// images set to null here are loaded again by the next showNotify.
		visible = false;
		this.selectionImage = null;
		this.rowBackground = null;
		this.backgroundImage = null;
		if (this.smallBlackFont != null) {
			this.smallBlackFont = null;
		}
		if (this.mediumWhiteFont != null) {
			this.mediumWhiteFont = null;
		}
		if (this.largeWhiteFont != null) {
			this.largeWhiteFont = null;
		}
		this.repaintThread = null;
		this.loaderThread = null;
		System.gc();
	}

	/**
	 * Draws the background, menu panel and title, then the rows in the window, the call button
	 * when focused and the Back label; the loading overlay comes last and covers all of it.
	 */
	public final void paint(Graphics graphics) {
		int row;
		int index;
		graphics.drawImage(this.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		graphics.drawImage(this.transparentBackground, menuX, menuY, this.backgroundAnchor);
		graphics.drawImage(this.wallpapersTitle, menuX, menuY, Graphics.TOP | Graphics.LEFT);
		row = 0;
		// Rows at or above the selection step down from listTop by rowBackground height plus
		// rowGap; rows below it start after the taller selection image. For example, with the
		// selection in row 0 and a 60px selection image, row 1 sits at 100 + 60 + 12 = 172.
		// Neither image is drawn here; only their heights are used.
		for (index = firstVisible; index < lastVisible; index++) {
			if (index < selectedIndex) {
				graphics.setColor(0, 113, 189);
				drawItem(graphics, index, row * (this.rowBackground.getHeight() + this.rowGap) + this.listTop);
				drawThumbnailRow(graphics, index, 5 + this.listX, row * (this.rowBackground.getHeight() + this.rowGap)
						+ this.listTop);
			}
			if (index == selectedIndex) {
				drawItem(graphics, index, row * (this.rowBackground.getHeight() + this.rowGap) + this.listTop);
				drawThumbnailRow(graphics, index, 5 + this.listX, row * (this.rowBackground.getHeight() + this.rowGap)
						+ this.listTop);
				graphics.setColor(255, 255, 255);
				if (!this.callButtonFocused) {

					// A white outline around the selected row's view button marks keyboard focus;
					// it is left out while focus is on the call button.
					graphics.drawRect(5 + this.listX + 2 + this.thumbnails[index].getWidth() + 5 + this.avatarGap,
							(row * (this.rowBackground.getHeight() + this.rowGap) + this.listTop) + 22,
							this.viewButton.getWidth() - 5, this.viewButton.getHeight() - 5);
				}
			}
			if (index > selectedIndex) {
				graphics.setColor(0, 113, 189);

				drawItem(graphics, index, this.listTop + this.selectionImage.getHeight() + this.rowGap + (row - 1)
						* (this.rowBackground.getHeight() + this.rowGap));

				drawThumbnailRow(graphics, index, 5 + this.listX, this.listTop + this.selectionImage.getHeight()
						+ this.rowGap + (row - 1) * (this.rowBackground.getHeight() + this.rowGap));

			}
			row++;
		}

		graphics.setColor(255, 255, 255);
		try {
			if (this.callButtonFocused) {

				// The button's lower edge sits on the canvas bottom.
				graphics.drawImage(this.callButton, this.menuX + 5, this.canvasHeight, Graphics.BOTTOM | Graphics.LEFT);
			}

		} catch (Exception ex) {
			System.out.println("ex in paint MENU");
		}

		// The Back label is right-aligned: its left edge is canvasWidth minus its width minus
		// rightMargin, at y = bottomY - 14, which is 304.
		FontRenderer.drawText(graphics, this.largeWhiteFont, "Back", this.canvasWidth - FontRenderer.stringWidth("Back")
				- this.rightMargin, this.bottomY - 14);

		// While loading, a white fill and the background hide the list, and each repaint advances
		// the animation by one frame.
		if (this.loadingRequested) {
			graphics.setColor(255, 255, 255);
			graphics.fillRect(0, 0, this.canvasWidth, this.canvasHeight);

			graphics.drawImage(this.backgroundImage, 0, 0, 0);

			// The loading image is a strip of 8 animation frames
			// A frame's x offset is frame index times frame width. For example, for a 320px strip
			// each frame is 40px, and frame 3 is drawn at fx - 120 with a clip 40px wide.
			int fw = this.loadingImage.getWidth() / 8;
			int fh = this.loadingImage.getHeight();
			// On the fixed layout fx is 100 and fy 130; the clip is one frame wide so only frame
			// fi shows.
			int fx = this.canvasWidth / 2 - 20;
			int fy = this.canvasHeight / 2 - 30;
			int fi = this.loadingFrame++ % 8;

			graphics.setClip(fx, fy, fw, fh + 2);
			graphics.drawImage(this.loadingImage, fx - fw * fi, fy, 0);
			// Restores the full clip so later drawing is not limited to the frame area.
			graphics.setClip(0, 0, this.canvasWidth, this.canvasHeight);
		}
	}

	/**
	 * Wraps and draws the name of row rowIndex at y in the medium font; selected and other rows
	 * are drawn alike, and rows at or past itemCount are skipped.
	 */
	private void drawItem(Graphics graphics, int rowIndex, int y) {
		if (rowIndex < this.itemCount) {
			if (this.selectedIndex == rowIndex) {
				if (photoNames[rowIndex] != null) {
					this.useMediumFont = true;

					wrapText(photoNames[rowIndex]);
					drawWrappedText(graphics, y);
				}
			} else if (photoNames[rowIndex] != null) {
				this.useMediumFont = true;

				wrapText(photoNames[rowIndex]);
	drawWrappedText(graphics, y);
			}
		}
	}

	/**
	 * Draws the thumbnail at x, the view button after the thumbnail width plus 5 + avatarGap at y
	 * + 20, and below it the fields image at y + 25 plus the view height. The later positions read
	 * thumbnails[rowIndex] and viewButton, so both must be set.
	 */
	private void drawThumbnailRow(Graphics graphics, int rowIndex, int x, int y) {
		if (this.thumbnails[rowIndex] != null) {
			graphics.drawImage(this.thumbnails[rowIndex], x, y, 0);
		}

		if (this.viewButton != null) {
			graphics.drawImage(this.viewButton, x + this.thumbnails[rowIndex].getWidth() + 5 + this.avatarGap, y + 22 - 2,
					0);
		}
		if (this.listFieldsImage != null) {
			graphics.drawImage(this.listFieldsImage, x, y + 22 - 2 + this.viewButton.getHeight() + 5, 0);
		}

	}

	/**
	 * Keeps the selection inside the two-row window after a one-step move by sliding both bounds
	 * together. For example, with window [0,2) and selectedIndex moving to 2, the window becomes
	 * [1,3); moving back to 0 from [1,3) gives [0,2).
	 */
	private void adjustWindow() {
		if (selectedIndex > lastVisible - 1) {
			firstVisible = firstVisible + 1;
			lastVisible = lastVisible + 1;
		}

		if (selectedIndex == firstVisible - 1) {
			firstVisible = firstVisible - 1;
			lastVisible = lastVisible - 1;
		}
	}

	/**
	 * Handles navigation codes in the switch, then checks the midlet's soft-key codes separately,
	 * and repaints after every key.
	 */
	public final void keyPressed(int key) {
		switch (key) {

		case -2:
		case Canvas.KEY_NUM8:
			// Down past the last row moves focus to the call button rather than wrapping to the
			// top.
			if (selectedIndex < itemCount - 1) {

				selectedIndex = selectedIndex + 1;
				adjustWindow();
			} else {
				this.callButtonFocused = true;
			}
			break;

		case -1:
		case Canvas.KEY_NUM2:
			// Up from the call button only returns focus to the list; otherwise the selection
			// moves up and stops at 0.
			if (!this.callButtonFocused) {
				if (selectedIndex > 0) {
					selectedIndex = selectedIndex - 1;
				}

				adjustWindow();
			} else {
				this.callButtonFocused = false;
			}
			break;

		case -4:
		case Canvas.KEY_NUM6: {
			if (tabCount > 0) {
				// Right moves only when a later tab exists, so the modulo never wraps; left
				// likewise stops at tab 0.
				if (selectedTab < tabCount - 1) {

					selectedTab = ((selectedTab + 1) % tabCount);
					updateTabWindow();
				}
				repaint();
			}
			break;
		}
		case -3:
		case Canvas.KEY_NUM4: {
			if (tabCount > 0) {
				if (selectedTab > 0) {

					selectedTab = (((selectedTab - 1) % tabCount) + tabCount) % tabCount;
					updateTabWindow();
				}
				repaint();
			}
			break;
		}

		case -5: {

			try {
				// With the call button focused, fire first sends a tracking request carrying the
				// session, menu id, screen size, app id and user id, then asks the platform to
				// place the call; otherwise it sets loadingRequested for the loader thread.
				if (this.callButtonFocused) {

					String param = "sessionid=" + this.midlet.sessionId + "&section=menu&action=track&menuid="
							+ this.midlet.MenuId_Calltrack + "&screenheight=" + this.canvasHeight + "&screenwidth="
							+ this.canvasWidth + "&platform=java&appid=" + this.midlet.appId + "&uid="
							+ this.midlet.param.userId;
					String uri = ServerUrls.installNotifyUrl + param;
					midlet.http_handler.getDataFromUrl(uri);
					midlet.platformRequest("tel:18005550100");

				} else {
					this.loadingRequested = true;

				}

			} catch (ConnectionNotFoundException cnfe) {
			} catch (Exception ex) {
			}
			break;
		}

		default:
			break;
		}

		// The right soft key leaves the screen by queuing request type 301 on the http handler and
		// showing it; while a load is requested it only cancels the load.
		if (key == midlet.RIGHT_COMMAND) {

			if (!loadingRequested) {
				callButtonFocused = false;
				midlet.http_handler.requestType = 301;
				midlet.http_handler.requestPending = true;
				midlet.display.setCurrent(midlet.http_handler);
			} else {
				loadingRequested = false;
			}

		}
		// The left soft key mirrors fire: it dials when the call button is focused and otherwise
		// requests loading.
		if (key == midlet.LEFT_COMMAND) {

			if (callButtonFocused) {

				try {

					String param = "sessionid=" + midlet.sessionId + "&section=menu&action=track&menuid="
							+ midlet.MenuId_Calltrack + "&screenheight=" + canvasHeight + "&screenwidth="
							+ canvasWidth + "&platform=java&appid=" + midlet.appId + "&uid=" + midlet.param.userId;
					String uri = ServerUrls.installNotifyUrl + param;
					midlet.http_handler.getDataFromUrl(uri);
					midlet.platformRequest("tel:18005550100");

				} catch (ConnectionNotFoundException cnfe) {
				}

			} else {
				loadingRequested = true;
			}

		}

		this.repaint();

	}

	/**
	 * Shared body of both threads. The repaint thread repaints about every 2 ms while visible; the
	 * loader thread waits for loadingRequested, repaints once so the overlay shows, then downloads
	 * and opens the selected photo. Each loop ends when hideNotify clears its thread field.
	 */
	public final void run() {
		Thread thread = Thread.currentThread();
		while (thread == this.repaintThread) {
			if (this.visible) {
				try {
					synchronized (this) {
						// wait needs this object's monitor, hence the synchronized block;
						// notifyAll in showNotify can end the wait early.
						wait(2L);
					}

					repaint();
				} catch (Exception ie) {
				}
			}
		}
		while (thread == this.loaderThread) {
			if (this.loadingRequested) {
				try {
					synchronized (this) {
						wait(2L);
					}
					repaint();
				} catch (Exception ie) {
				}

				// Fetch the selected photo, store it and open it in the viewer
				try {
					// The bytes are fetched by URL for the viewer, and the file is also written
					// under photoDirectory by name. Both use selectedIndex, so the selection must
					// not change while the flag is set.
					byte[] imgDataByteArray = AxeTeaserMIDlet.download(photoUrls[selectedIndex]);
					midlet.saveImageToMemory(this.photoDirectory, midlet.photoList.names[selectedIndex],
							photoUrls[selectedIndex]);
					currentImagePath = this.localPath + midlet.photoList.names[selectedIndex];
					System.out.println("----------------" + currentImagePath);
					// Cleared before the screen switch so the loop does not start the same load
					// again.
					this.loadingRequested = false;
					midlet.display.setCurrent(new PhotoCanvas(this.midlet, imgDataByteArray, 2));

				} catch (Exception ie) {
					// On failure the list is shown again with loadingRequested still set, so the
					// next pass of the loop tries the download again.
					midlet.display.setCurrent(this);
				}

			}
		}
	}

	/**
	 * Called right after lineCount is incremented: when the index equals the array length it
	 * copies into an array 5 longer, so wrappedLines[index] can be written. For example, at index
	 * 5 the 5-slot array becomes 10 slots.
	 */
	private void growWrappedLines(int index) {
		int length = this.wrappedLines.length;
		if (index == length) {
			String newWrappedLines[] = new String[length + 5];
			System.arraycopy(this.wrappedLines, 0, newWrappedLines, 0, length);
			this.wrappedLines = null;
			this.wrappedLines = newWrappedLines;
			System.gc();
		}
	}

	/**
	 * Draws the lines left by wrapText at baseY, indented past the first thumbnail's width plus 12
	 * + avatarGap, in the font that useMediumFont selects, and returns the y below the last line
	 * drawn. Line height is 13 for the medium font and 11 for the small one.
	 */
	private int drawWrappedText(Graphics graphics, int baseY) {
		int index;
		int startY = baseY;
		int lineHeight = 13;
		if (this.lineCount == 0) {
			graphics.setColor(0, 0, 0);
			BitmapFont.drawString(graphics, this.smallBlackFont, this.noDataText, 8, baseY);
		} else if (lineCount == 1) {
			if (this.useMediumFont) {
				ImageTextDrawer.drawString(graphics, this.mediumWhiteFont, this.wrappedLines[0], this.listX
						+ this.thumbnails[0].getWidth() + 5 + 7 + this.avatarGap, baseY);
			} else {
				BitmapFont.drawString(graphics, this.smallBlackFont, this.wrappedLines[0], this.listX
						+ this.thumbnails[0].getWidth() + 5 + 7 + this.avatarGap, baseY);
			}
			if (this.useMediumFont) {
				startY = baseY + lineHeight;

			} else {
				startY = baseY + lineHeight - 2;
			}
		} else {
			graphics.setColor(0, 0, 0);
			for (index = 0; index < 2 && startY < canvasHeight - 15; index++) {
				if (this.lineCount > 2) {
					if (this.useMediumFont) {
						if (index == 1) {
							ImageTextDrawer.drawString(graphics, this.mediumWhiteFont, this.wrappedLines[index] + "..",
									this.listX + this.thumbnails[0].getWidth() + 5 + 7 + this.avatarGap, startY);
						} else {
							ImageTextDrawer.drawString(graphics, this.mediumWhiteFont, this.wrappedLines[index],
									this.listX + this.thumbnails[0].getWidth() + 5 + 7 + this.avatarGap, startY);
						}
					} else if (index == 1) {
						BitmapFont.drawString(graphics, this.smallBlackFont, this.wrappedLines[index] + "..",
								this.listX + this.thumbnails[0].getWidth() + 5 + 7 + this.avatarGap, startY);
					} else {
						BitmapFont.drawString(graphics, this.smallBlackFont, this.wrappedLines[index], this.listX
								+ this.thumbnails[0].getWidth() + 5 + 7 + this.avatarGap, startY);
					}

				} else {
					if (this.useMediumFont) {
						ImageTextDrawer.drawString(graphics, this.mediumWhiteFont, this.wrappedLines[index], this.listX
								+ this.thumbnails[0].getWidth() + 5 + 7 + this.avatarGap, startY);
					} else {
						BitmapFont.drawString(graphics, this.smallBlackFont, this.wrappedLines[index], this.listX
								+ this.thumbnails[0].getWidth() + 5 + 7 + this.avatarGap, startY);
					}
				}
				if (this.useMediumFont) {
					startY = startY + lineHeight;
				} else {
					startY = startY + lineHeight - 2;
				}
			}
		}
		return startY;
	}

	/**
	 * Breaks text into wrappedLines by pixel width and sets lineCount, using the metrics of the
	 * font useMediumFont selects so drawWrappedText draws with matching widths. The limit is
	 * canvasWidth minus the width of M minus 80; if M is 10px wide that is 150px.
	 */
	private void wrapText(String text) {
		int index;
		int readPosition = 0;
		int charStripWidth = 0;
		int wordWidth = 0;
		int rightBoundary;
		

		if (!this.useMediumFont) {
			rightBoundary = (this.canvasWidth - BitmapFont.stringWidth("M") - 80);
			this.unusedCounter = 0;
			this.lineCount = 0;
			this.wrappedLines[this.lineCount] = "";

			// The trailing space makes the loop flush the last word like any other.
			text = text + " ";
			char[] textChars = text.toCharArray();
			boolean isWhitespaceFound = false;

			for (index = 0; index < textChars.length; index++) {
				// charStripWidth is the width of the word read so far; wordWidth is the width of
				// the current line up to its last space.
				charStripWidth += BitmapFont.charWidth(textChars[index]);

				if ((textChars[index] != '\r') && (textChars[index] != '\n')) {
					// A space closes the word: the word and the space join the current line, and
					// the line width is measured again.
					if (textChars[index] == ' ') {
						this.wrappedLines[lineCount] = (this.wrappedLines[lineCount] + new String(textChars, readPosition, index
								- readPosition)) + " ";
						charStripWidth = 0;
						wordWidth = BitmapFont.stringWidth(this.wrappedLines[this.lineCount]);
						readPosition = index + 1;
						isWhitespaceFound = true;
					} else if (charStripWidth + wordWidth > rightBoundary) {
						if (isWhitespaceFound) {
							this.lineCount++;
							growWrappedLines(this.lineCount);
							this.wrappedLines[this.lineCount] = new String(textChars, readPosition, index
									- readPosition);
							isWhitespaceFound = false;
						} else {
					
							this.wrappedLines[lineCount] = this.wrappedLines[lineCount]
									+ new String(textChars, readPosition, index - readPosition);
							this.lineCount++;
							growWrappedLines(this.lineCount);
							this.wrappedLines[this.lineCount] = "";
						}
						// The current character was not copied, so it opens the next segment and
						// its width starts the new count.
						charStripWidth = BitmapFont.charWidth(textChars[index]);
						wordWidth = BitmapFont
								.stringWidth(wrappedLines[lineCount]);
						readPosition = index;
					}
				} else {
					this.wrappedLines[lineCount] = this.wrappedLines[lineCount]
							+ new String(textChars, readPosition, index
									- readPosition);
					this.lineCount++;
					growWrappedLines(this.lineCount);
					this.wrappedLines[this.lineCount] = "";
					charStripWidth = 0;
					wordWidth = charStripWidth;
					readPosition = index + 1;
				}
			}
			// Counts the last line, so lineCount is at least 1 on return; a single short word
			// gives 1.
			this.lineCount++;
			growWrappedLines(this.lineCount);

		} else {

			// Same algorithm with the medium font's metrics.
			rightBoundary = canvasWidth - ImageTextDrawer.stringWidth("M") - 80;
			this.unusedCounter = 0;
			lineCount = 0;
			this.wrappedLines[lineCount] = "";

			text = (text + " ");
			char[] textChars = text.toCharArray();
			boolean isWhitespaceFound = false;

			for (index = 0; index < textChars.length; index++) {

				charStripWidth += ImageTextDrawer.charWidth(textChars[index]);
				if ((textChars[index] != '\r') && (textChars[index] != '\n')) {
					if (textChars[index] == ' ') {
						wrappedLines[lineCount] = ((wrappedLines[lineCount] + new String(textChars, readPosition, index
								- readPosition)) + " ");
						charStripWidth = 0;
						wordWidth = ImageTextDrawer.stringWidth(this.wrappedLines[this.lineCount]);
						readPosition = index + 1;
						isWhitespaceFound = true;
					} else if (charStripWidth + wordWidth > rightBoundary) {
						if (isWhitespaceFound) {
							lineCount++;
							growWrappedLines(this.lineCount);
							wrappedLines[lineCount] = new String(textChars, readPosition, index
									- readPosition);
							isWhitespaceFound = false;
						} else {
							wrappedLines[lineCount] = wrappedLines[lineCount]
									+ new String(textChars, readPosition, index - readPosition);
							lineCount++;
							growWrappedLines(this.lineCount);
							this.wrappedLines[this.lineCount] = "";
						}
						charStripWidth = ImageTextDrawer.charWidth(textChars[index]);
						wordWidth = ImageTextDrawer
								.stringWidth(wrappedLines[lineCount]);
						readPosition = index;
					}
				} else {
					wrappedLines[lineCount] = this.wrappedLines[lineCount]
							+ new String(textChars, readPosition, index
									- readPosition);
					lineCount++;
					growWrappedLines(this.lineCount);
					this.wrappedLines[this.lineCount] = "";
					charStripWidth = 0;
					wordWidth = charStripWidth;
					readPosition = index + 1;
				}
			}
			lineCount++;
			growWrappedLines(this.lineCount);

		}
	}

	/**
	 * Finds the window row whose band contains the tap, using paint's y layout with bands shifted
	 * up 3px, and selects that row only when the tap is on its view button. The scan stops at the
	 * first matching band; a tap elsewhere leaves the selection as it was.
	 */
	protected final void pointerPressed(int x, int y) {
		this.dragged = false;
		int index;
		int row;
		row = 0;

		for (index = firstVisible; index < lastVisible; index++) {

			if (index < selectedIndex && x > listX
					&& x < listX + this.rowBackground.getWidth()

					&& y > (row * (this.rowBackground.getHeight() + this.rowGap)) + this.listTop - 3
					&& y < (row * (this.rowBackground.getHeight() + this.rowGap)) + this.listTop - 3
							+ this.rowBackground.getHeight()) {

				if (x > 5 + listX + this.thumbnails[index].getWidth() + 5
						+ this.avatarGap
						&& x < 5 + listX + this.thumbnails[index].getWidth() + 5
								+ this.avatarGap + this.viewButton.getWidth()

						&& y > (row * (this.rowBackground.getHeight() + this.rowGap))
								+ this.listTop + 22 - 2
						&& y < (row * (this.rowBackground.getHeight() + this.rowGap))
								+ this.listTop + 22 - 2 + this.viewButton.getHeight()) {
					selectedIndex = index;

				}

				break;
			}

			// The selected row's band is as tall as the selection image; other rows use the row
			// background height.
			if (index == selectedIndex && x > listX
					&& x < listX + this.rowBackground.getWidth()
					&& y > (row * (this.rowBackground.getHeight() + this.rowGap))
							+ this.listTop - 3
					&& y < (row * (this.rowBackground.getHeight() + this.rowGap))
							+ this.listTop - 3 + this.selectionImage.getHeight()) {

				if (x > 5 + listX + thumbnails[index].getWidth() + 5 + this.avatarGap
						&& x < 5 + listX + thumbnails[index].getWidth() + 5
								+ this.avatarGap + this.viewButton.getWidth()
						&& y > (row * (this.rowBackground.getHeight() + this.rowGap))
								+ this.listTop + 22 - 2
						&& y < (row * (this.rowBackground.getHeight() + this.rowGap))
								+ this.listTop + 22 - 2 + viewButton.getHeight()) {
					selectedIndex = index;

				}
				break;
			}

			if (index > selectedIndex && x > listX
					&& x < listX + this.rowBackground.getWidth()
					&& y > this.selectionImage.getHeight() + this.rowGap
							+ (row - 1) * (this.rowBackground.getHeight() + this.rowGap)
							+ this.listTop - 3
					&& y < this.selectionImage.getHeight()
							+ this.rowGap
							+ (row - 1) * (this.rowBackground.getHeight() + this.rowGap)
							+ this.listTop - 3 + this.rowBackground.getHeight()) {

				if (x > 5 + listX + thumbnails[index].getWidth() + 5 + this.avatarGap
						&& x < 5 + listX + thumbnails[index].getWidth() + 5
								+ this.avatarGap + this.viewButton.getWidth()
						&& y > this.selectionImage.getHeight() + this.rowGap
								+ (row - 1) * (this.rowBackground.getHeight() + this.rowGap)
								+ this.listTop + 22 - 2
						&& y < this.selectionImage.getHeight() + this.rowGap
								+ (row - 1) * (this.rowBackground.getHeight() + this.rowGap)
								+ this.listTop + 22 - 2 + viewButton.getHeight()) {
					selectedIndex = index;

				}
				break;
			}

			row++;

		}

		System.out.println("value of current slect is " + selectedIndex);

		this.repaint();
	}

	protected final void pointerDragged(int x, int y) {
		// Marks the gesture as a drag so pointerReleased ignores it.
		this.dragged = true;
		this.repaint();
	}

	/**
	 * Repeats pointerPressed's hit test and, on a view button, selects the row and passes
	 * midlet.FIRE to keyPressed. Released drags are ignored.
	 */
	protected final void pointerReleased(int x, int y) {
		if (this.dragged) {
			return;
		}
		int index;
		int row;
		row = 0;

		for (index = this.firstVisible; index < this.lastVisible; index++) {

			if (index < this.selectedIndex && x > this.listX
					&& x < this.listX + this.rowBackground.getWidth()

					&& y > (row * (this.rowBackground.getHeight() + this.rowGap)) + this.listTop - 3
					&& y < (row * (this.rowBackground.getHeight() + this.rowGap)) + this.listTop - 3
							+ this.rowBackground.getHeight()) {

				if (x > 5 + this.listX + this.thumbnails[index].getWidth() + 5
						+ this.avatarGap
						&& x < 5 + this.listX + this.thumbnails[index].getWidth() + 5
								+ this.avatarGap + this.viewButton.getWidth()

						&& y > (row * (this.rowBackground.getHeight() + this.rowGap))
								+ this.listTop + 22 - 2
						&& y < (row * (this.rowBackground.getHeight() + this.rowGap))
								+ this.listTop + 22 - 2 + this.viewButton.getHeight()) {
					this.selectedIndex = index;
					keyPressed(midlet.FIRE);

				}

				break;
			}

			if (index == this.selectedIndex && x > this.listX
					&& x < this.listX + this.rowBackground.getWidth()
					&& y > (row * (this.rowBackground.getHeight() + this.rowGap)) + this.listTop - 3
					&& y < (row * (this.rowBackground.getHeight() + this.rowGap)) + this.listTop - 3
							+ this.selectionImage.getHeight()) {

				if (x > 5 + this.listX + this.thumbnails[index].getWidth() + 5
						+ this.avatarGap
						&& x < 5 + this.listX + this.thumbnails[index].getWidth() + 5
								+ this.avatarGap + this.viewButton.getWidth()
						&& y > (row * (this.rowBackground.getHeight() + this.rowGap))
								+ this.listTop + 22 - 2
						&& y < (row * (this.rowBackground.getHeight() + this.rowGap))
								+ this.listTop + 22 - 2 + this.viewButton.getHeight()) {
					this.selectedIndex = index;
					keyPressed(midlet.FIRE);

				}
				break;
			}

			if (index > this.selectedIndex && x > this.listX
					&& x < this.listX + this.rowBackground.getWidth()
					&& y > this.selectionImage.getHeight() + this.rowGap
							+ (row - 1) * (this.rowBackground.getHeight() + this.rowGap)
							+ this.listTop - 3
					&& y < this.selectionImage.getHeight()
							+ this.rowGap
							+ (row - 1) * (this.rowBackground.getHeight() + this.rowGap)
							+ this.listTop - 3 + this.rowBackground.getHeight()) {

				if (x > 5 + this.listX + this.thumbnails[index].getWidth() + 5
						+ this.avatarGap
						&& x < 5 + this.listX + this.thumbnails[index].getWidth() + 5
								+ this.avatarGap + this.viewButton.getWidth()
						&& y > this.selectionImage.getHeight() + this.rowGap
								+ (row - 1) * (this.rowBackground.getHeight() + this.rowGap)
								+ this.listTop + 22 - 2
						&& y < this.selectionImage.getHeight() + this.rowGap
								+ (row - 1) * (this.rowBackground.getHeight() + this.rowGap)
								+ this.listTop + 22 - 2 + this.viewButton.getHeight()) {
					this.selectedIndex = index;

					keyPressed(midlet.FIRE);

				}
				break;
			}

			row++;

		}

		System.out.println("value of current slect is " + this.selectedIndex);
		
		// Tap on the "Back" label
		if( x> this.canvasWidth - FontRenderer.stringWidth("Back")
          - this.rightMargin && x < this.canvasWidth  && y >= (this.bottomY
          - 14 - 10) )
  {
      // The Back area spans the label's x range and every y from bottomY - 24 down, 294 and below
      // on this layout; a tap there acts as the right soft key.
      keyPressed(midlet.RIGHT_COMMAND);
  }
	}

	/**
	 * Appends a tab and widens the visible tab window by one while it holds fewer than visibleTabs
	 * entries. For example, adding seven tabs with firstTab and lastTab at 0 moves lastTab to 3
	 * and no further.
	 */
	private void addTab(String title, Image tabImage) {
		this.tabLabels[tabCount] = title;
		this.tabImages[tabCount] = tabImage;
		this.tabCount++;
		if (this.lastTab - firstTab < visibleTabs - 1) {
			if (this.lastTab < this.tabCount - 1) {
				lastTab++;
			}
		}
	}

	/**
	 * Slides the inclusive window [firstTab, lastTab] so selectedTab lies inside it, then clamps
	 * it to the existing tabs. For example, with visibleTabs 4, window 0..3 and selectedTab 4, the
	 * window becomes 1..4; with window 1..4 and selectedTab 0 it becomes 0..3.
	 */
	public final void updateTabWindow() {
		if (this.selectedTab < firstTab) {
			firstTab = selectedTab;
			lastTab = firstTab + visibleTabs - 1;
		} else if (this.selectedTab > lastTab) {
			lastTab = selectedTab;
			firstTab = lastTab - visibleTabs + 1;
		} else {
			// With the selection inside but the window narrower than visibleTabs, firstTab moves
			// back one to widen it; the clamp below keeps it at 0 or above.
			if (lastTab - firstTab < visibleTabs - 1) {
				firstTab--;
			}
		}
		if (lastTab >= tabCount) {
			lastTab = tabCount - 1;
		}
		if (firstTab < 0) {
			firstTab = 0;
		}
	}
}
