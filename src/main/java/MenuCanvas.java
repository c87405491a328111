/*
 * Full-screen 2-column by 3-row icon menu. showNotify loads images and preference flags, sizes the
 * visible window and starts a thread that repaints about every 2 ms; hideNotify drops the images
 * and ends that thread. Keys and taps move selected within the window [firstVisible, lastVisible),
 * scrolling it by a row or by one item, and FIRE or the left soft key hands the index to
 * executeSelected. initListData must run before showNotify, which parses the count text it stores.
 */
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuCanvas extends Canvas implements Runnable {
	private AxeTeaserMIDlet midlet;
	private int screenWidth, screenHeight;
	private Thread thread;
	private String itemCountText = "";

	private String[] titles, subtitles, descriptions, extras;
	private Image[] normalIcons, selectedIcons;
	/**
	 * Eight flags; showNotify copies indices 0, 1, 2 and 5 from midlet.param, and executeSelected
	 * clears 2 and 5.
	 */
	private boolean[] checked = new boolean[] { false, false, false, false, false, false, false, false };
	private int margin, bottomY;
	private Image background, currentIcon;
	Image banner;
	boolean showBanner = false;
	private Image exitFont = null;
	private Image termsImage, termsSelectedImage;
	private int itemCount = 20;
	private boolean running = false, contentAvailable;
	/**
	 * firstVisible is inclusive and lastVisible exclusive, so the grid shows at most columns *
	 * rows items counted from firstVisible.
	 */
	private int columns, rows, firstVisible, lastVisible;
	/**
	 * A cell's x is gridX + gapX + column * (gapX + icon width), and y is built the same way from
	 * gridY and gapY; drawing and both pointer handlers share this layout.
	 */
	private int gridX = 15, gapX = 15, gridY = 90, gapY = 8, spare = 0;
	private int bannerY = 55;
	private int iconHeight = 0, iconWidth = 0;
	/**
	 * Only index 0 is used in this class: showNotify sets it to the item count minus 2, and it
	 * bounds navigation and the window.
	 */
	private int[] itemIds = { 6, 7, 8, 18, 11, 5, 16, 11, 4, 10 };
	private int hitCount;
	/**
	 * Set once UP reaches the top row; the next UP then focuses the banner, and DOWN clears it.
	 */
	private boolean scrollingUp = false;
	private boolean flagPending = false;
	private int screenState = 1;
	private int selected = 0;
	/**
	 * Two-press gate between items 5 and 6 used by LEFT and RIGHT.
	 */
	private boolean pendingSelect;
	private boolean bannerFocused = false;
	private ContactListForm inviteScreen;

	/**
	 * Uses a fixed 240 by 320 layout instead of the canvas size; bottomY of 317 anchors the Exit
	 * label.
	 */
	public MenuCanvas(AxeTeaserMIDlet midlet) {
		this.midlet = midlet;
		screenWidth = 240;
		screenHeight = 320;

		margin = 2;
		bottomY = screenHeight - 3;
		setFullScreenMode(true);
	}

	public final void showNotify() {
		setFullScreenMode(true);
		midlet.param.load();

		try {
			// All images load in one try block, so a failing resource leaves the later ones
			// unloaded and the error is ignored.
			background = Image.createImage("/bg.png");
			if (currentIcon == null)
				currentIcon = Image.createImage("/menu/themes.png");
			if (showBanner || banner == null)
				banner = Image.createImage("/menu/banner.png");
			if (exitFont == null)
				exitFont = Image.createImage("/font_strip/font14_white.png");

			normalIcons = new Image[8];
			normalIcons[0] = Image.createImage("/menu/themes.png");
			normalIcons[1] = Image.createImage("/menu/wallpapers.png");
			normalIcons[2] = Image.createImage("/menu/videoson.png");
			normalIcons[3] = Image.createImage("/menu/axespoton.png");//spot
			normalIcons[4] = Image.createImage("/menu/angelalertson.png");//alert
			normalIcons[5] = Image.createImage("/menu/axepicon.png");
			normalIcons[6] = Image.createImage("/menu/facebook.png");//facebook
			normalIcons[7] = Image.createImage("/menu/radio.png");//radio

			selectedIcons = new Image[8];
			selectedIcons[0] = Image.createImage("/menu/themeson.png");
			selectedIcons[1] = Image.createImage("/menu/wallpaperson.png");
			selectedIcons[2] = Image.createImage("/menu/videos.png");
			selectedIcons[3] = Image.createImage("/menu/axespot.png");
			selectedIcons[4] = Image.createImage("/menu/angelalerts.png");
			selectedIcons[5] = Image.createImage("/menu/axepic.png");
			selectedIcons[6] = Image.createImage("/menu/facebookon.png");
			selectedIcons[7] = Image.createImage("/menu/radio_on.png");
			if (termsImage == null)
				termsImage = Image.createImage("/menu/T_C.png");
			if (termsSelectedImage == null)
				termsSelectedImage = Image.createImage("/menu/T_C_selection.png");
		}
		catch (Exception e) {
		}

		checked[0] = midlet.param.tutorialDone;
		checked[1] = midlet.param.hintUsed;
		checked[2] = midlet.param.rateShown;
		checked[5] = midlet.param.shareShown;
		// Parsing fails on the empty default text, so initListData must have stored a number
		// first.
		itemCount = Integer.parseInt(itemCountText);
		// E.g. a count of "8" gives 6 navigable items.
		itemIds[0]=Integer.parseInt(itemCountText)-2;
		System.out.println("total:::::::::::::::::::"+ itemIds[0]);
		if (normalIcons[0] != null) {
		 iconHeight = normalIcons[0].getHeight();
		 iconWidth = normalIcons[0].getWidth();

		 }else{

			 iconHeight = 50;
			 iconWidth = 50;

		 }
		System.out.println(
		"iconWidth  " + iconWidth + "   " + "iconHeight  " + iconHeight);

		columns = 2;
		rows = 3;
		System.out.println("rows " + rows + " coloumns   " + columns);
		firstVisible = 0;
		if (itemIds[0] > columns * rows)
		lastVisible = columns * rows;
		else
		 lastVisible = itemIds[0];
		contentAvailable = true;

		System.out
				.println("In sice 2222222222222   contentAvailableFlag   " + contentAvailable);
		// A new thread starts only when none is live; hideNotify nulls the field, so the old
		// loop's identity check fails and it ends.
		if (thread == null) {
			thread = new Thread(this);
			thread.start();
		}
		running = true;
	}

	/**
	 * Stores the count text for showNotify and allocates the four text arrays at that length,
	 * filled with empty strings. A non-numeric count is printed and leaves the arrays untouched,
	 * though the text is still stored.
	 */
	public final void initListData(String count) {
		try {
			itemCountText = count;
			// This local shadows the itemCount field, which only showNotify sets.
			int itemCount = Integer.parseInt(count);
			titles = new String[itemCount];
			subtitles = new String[itemCount];
			descriptions = new String[itemCount];
			extras = new String[itemCount];
			for (int i = 0; i < itemCount; i++) {
				titles[i] = "";
				subtitles[i] = "";
				descriptions[i] = "";
				extras[i] = "";
			}
		} 
		catch (Exception e) {
			System.out.println("exception initWallpaperListData  " + e);
		}

	}

	public final void run() {
		Thread t = Thread.currentThread();

		while (t == thread) {

			try {
				if (running) {
					Thread.sleep(2);
					repaint();
				}
			}
			catch (Exception e) {
			}
		}
	}

	// Shifts the visible range by one item so the selection stays on screen
	private void adjustWindow()
	{
		// E.g. window 0 to 6 with selected moved to 6 (and below the item limit) becomes 1 to 7;
		// selecting firstVisible - 1 moves it back by one.
		if(selected>lastVisible-1 && selected < itemIds[0])
		{
			firstVisible++;
			lastVisible++;
		}
		if(selected==firstVisible-1)
		{
			firstVisible--;
			lastVisible--;
		}
	}

	/**
	 * Clears both icon arrays over selectedIcons.length, plus the other images, and requests
	 * garbage collection; errors are ignored.
	 */
	public final void hideNotify() {
		try {
			currentIcon = null;
			background = null;
			if (exitFont != null)
				exitFont = null;
			banner = null;
			for (int i = 0; i < selectedIcons.length; i++) {
				normalIcons[i] = null;

				selectedIcons[i] = null;
			}
			System.gc();
		}
		catch (Exception e) {
		}

		// Placed after the try block, so repainting stops and run's loop ends even if clearing
		// threw.
		running = false;
		thread = null;
	}

	public final void paint(Graphics g) {
		if (background != null)
			g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
		// The banner is drawn at y 55 without a null check, so showNotify must have loaded it; a
		// white outline marks banner focus.
		g.drawImage(banner, 0, bannerY, 0);
		g.setColor(255, 255, 255);
		if (bannerFocused)
			g.drawRect(0, bannerY, banner.getWidth(), banner.getHeight());
		g.setColor(0,0,0);

		if (screenState == 1) {
			if (itemCount > 0) {
				drawMenu(g);
			} 
			else {
				g.drawString("No Wallpaper", screenWidth / 2, screenHeight / 2, Graphics.BOTTOM
						| Graphics.HCENTER);
			}
		}

	
		// Exit is right-aligned with the 2-pixel margin, 14 pixels above bottomY (y 303).
		FontRenderer.drawText(g, exitFont, "Exit", screenWidth - FontRenderer.stringWidth("Exit") - margin, bottomY - 14);
	}

	public final void keyPressed(int keyCode) {
		// Arrow and select keys are mapped to game actions; soft keys are checked by raw code
		// after the switch.
		int key = getGameAction(keyCode);
		switch (key) {
		case UP:
			if (screenState == 1) {
				// Top-row test: selected lies in [firstVisible - 1, firstVisible + columns); the
				// window and selection move up a full row.
				if (!scrollingUp && (selected >= firstVisible - 1) && (selected < firstVisible + columns))
				{
					firstVisible = firstVisible - columns;
					lastVisible = lastVisible - columns;
					selected = selected - columns;
					// E.g. firstVisible 0, selected 1: the shift gives -2 and -1, so both are
					// restored, the window end is reset to one page and scrollingUp is set.
					if ((firstVisible < 0) || (selected < 0)) {
						firstVisible = 0;
						selected += columns;
						if (itemIds[0] > columns * rows)
							lastVisible = columns * rows;
						else
							lastVisible = itemIds[0];
						scrollingUp = true;
					}
				} else if (scrollingUp)
					// already at the top row: move focus to the banner
					bannerFocused = true;
				else
					selected -= columns;
			}

			break;

		case LEFT:
			if (screenState == 1) {
				// At 6 the first LEFT only arms pendingSelect; the next one jumps to 5.
				if (selected == 6 && pendingSelect==false) {
					pendingSelect = true;
				}
				else if (pendingSelect==true) {
					pendingSelect = false;
					selected = 5;
					adjustWindow();
				}
				else {
					if (selected > 0)
						--selected;
					adjustWindow();
				}

			}
			break;
		case RIGHT:

			if (screenState == 1) {
				// At 5 the first RIGHT arms pendingSelect and the next clears it with selected
				// still 5.
				if (selected == 5 && pendingSelect==false) {
					pendingSelect = true;
				}
				else if (pendingSelect==true) {
					pendingSelect = false;
					adjustWindow();

				}
				else {
					if (selected < itemIds[0] - 1)
						++selected;
					adjustWindow();
				}

			}

			break;
		case DOWN:
			if (screenState == 1) {
				if (bannerFocused) {
					bannerFocused = false;
				}
				else {
					scrollingUp = false;
					// Bottom-row test; the window and selection move down a row, and the move is
					// undone if it passes the item limit.
					if ((selected >= lastVisible - columns) && (selected <= lastVisible - 1) && (selected < itemIds[0])) {
						firstVisible = firstVisible + columns;
						lastVisible = lastVisible + columns;
						selected = selected + columns;
						// E.g. limit 8, window 2 to 8, selected 6: the shift gives window 4 to 10,
						// and 10 > 8, so everything moves back.
						if ((lastVisible > itemIds[0]) || (selected > itemIds[0] - 1)) {
							firstVisible -= columns;
							lastVisible -= columns;
							selected -= columns;
						}
					} else
						selected += columns;
				}
			}
			break;
		case FIRE:
			if (bannerFocused) {

				try {
					// Opens the first banner link and closes the MIDlet; an empty link leaves FIRE
					// doing nothing.
					if (!midlet.bannerData.fullImages[0].equals("")) {
						midlet.platformRequest(midlet.bannerData.fullImages[0]);
						midlet.destroyApp(true);
						midlet.notifyDestroyed();
					}
				} 
				catch (ConnectionNotFoundException e) {
					e.printStackTrace();
				}
			} 
			else
				executeSelected();

			break;
		}
		repaint();

		// Compared with the raw code after the switch, so these keys act whatever game action they
		// also map to.
		if (keyCode == midlet.LEFT_COMMAND) {
			executeSelected();
		}

		if (keyCode == midlet.RIGHT_COMMAND) {
			midlet.destroyApp(true);
			midlet.notifyDestroyed();
		}
	}

	/**
	 * Acts on the selected index 0 to 5; any other index does nothing. Cases 0 to 2 hand the
	 * display to http_handler with a request type. Cases 3 to 5 first send a tracking request
	 * built from the session id, menu id, screen size, app id and user id.
	 */
	private void executeSelected() {
		String url;
		switch (selected) {
			// Resets the feed count and the rate flag and saves preferences before switching.
			case 0:{
				System.out.println("video");
				midlet.http_handler.requestPending = true;
				midlet.http_handler.requestType = 553;
				midlet.videoFeed.count = 0;
				checked[2] = false;
				midlet.param.rateShown = false;
				midlet.param.save();
				midlet.display.setCurrent(midlet.http_handler);
				break;
			}
			case 1:{
				midlet.http_handler.requestPending = true;
				midlet.http_handler.requestType = 556;
				midlet.photoList.itemCount = 0;
				checked[5] = false;
				midlet.param.shareShown = false;
				midlet.display.setCurrent(midlet.http_handler);
				midlet.param.save();
				break;
			}
			case 2:{
				System.out.println("Ringtones");
				midlet.http_handler.requestType = 100;
				midlet.http_handler.requestPending = true;
				midlet.display.setCurrent(midlet.http_handler);
				break;
			}
			// The tracking request goes out before the link opens; any exception is swallowed,
			// leaving the menu in place.
			case 3:{
				System.out.println("Holy Bible");
				try{
					String params = "sessionid=" + midlet.sessionId + "&section=menu&action=track&menuid=" + midlet.MenuId_HolyBible + "&screenheight=" +
					 screenHeight + "&screenwidth=" + screenWidth +
					"&platform=java&appid=" + midlet.appId + "&uid=" + midlet.param.userId;
					url = ServerUrls.installNotifyUrl + params;
					midlet.http_handler.getDataFromUrl(url);
					midlet.platformRequest("http://m.youversion.com/");
					midlet.destroyApp(true);
					midlet.notifyDestroyed();

				}
				catch(Exception e){

				}
				break;
			}
			case 4:{
				System.out.println("alert");

				String params = "sessionid=" + midlet.sessionId + "&section=menu&action=track&menuid=" + midlet.MenuId_InviteFriends + "&screenheight=" +
				 screenHeight + "&screenwidth=" + screenWidth +
				"&platform=java&appid=" + midlet.appId + "&uid=" + midlet.param.userId;
				url = ServerUrls.installNotifyUrl + params;
				midlet.http_handler.getDataFromUrl(url);
				// Unlike cases 3 and 5, this stays in the app and builds a new ContactListForm
				// each time.
				inviteScreen=new ContactListForm(midlet);
				inviteScreen.loadContacts();
				break;
			}
			case 5:
				System.out.println("facebook");
				try{
				String params = "sessionid=" + midlet.sessionId + "&section=menu&action=track&menuid=" + midlet.MenuId_Facebook + "&screenheight=" +
						screenHeight + "&screenwidth=" + screenWidth +
							"&platform=java&appid=" + midlet.appId + "&uid=" + midlet.param.userId;
					url = ServerUrls.installNotifyUrl + params;
					midlet.http_handler.getDataFromUrl(url);
					midlet.platformRequest("https://www.facebook.com/samplepage");
					midlet.destroyApp(true);
					midlet.notifyDestroyed();
				}
				catch(Exception e){

				}
				break;
		}
	}

	/**
	 * Hit-tests each visible cell: i is the position in the window, giving column i % columns and
	 * row i / columns, and a hit selects that item. Icons are indexed by item, so every index in
	 * the window must be below 8.
	 */
	protected final void pointerPressed(int x, int y) {
		hitCount = 0;
		for (int i = 0, j = firstVisible; j < lastVisible; ++i, ++j) {
			int a = i % columns;
			int b = (i - a) / columns;
			if (j == selected) {

				// Bounds are exclusive; with the 50-pixel fallback icon, column 0 spans x 31 to 79
				// and row 0 spans y 99 to 147.
				if (x > ((gridX) + (gapX) + a * ((gapX) + normalIcons[j].getWidth())) && x < (gridX + gapX +
				 normalIcons[j].getWidth() + a * ((gapX) + normalIcons[j].getWidth())) && y > ((gridY + gapY +
				 b * (gapY + normalIcons[j].getHeight()))) && y <
				 (gridY + gapY + normalIcons[j].getHeight() + b * (gapY + normalIcons[j].getHeight()))) {
					selected = j;
					break;
				}
			}
			 else {

				if (x > ((gridX) + (gapX) + a * ((gapX) + normalIcons[j].getWidth())) && x < (gridX + gapX +
				normalIcons[j].getWidth() + a * ((gapX) + normalIcons[j].getWidth())) && y > ((gridY + gapY +
				b * (gapY + normalIcons[j].getHeight()))) && y <
				(gridY + gapY + normalIcons[j].getHeight() + b * (gapY + normalIcons[j].getHeight()))) {
					selected = j;
					break;
				}
			}
		}
		repaint();
	}

	/**
	 * Same hit test as pointerPressed, but a hit also fires through keyPressed; afterwards a tap
	 * right of the Exit label's left edge and at or below bottomY - 29 (y 288) sends the right
	 * soft key code.
	 */
	protected final void pointerReleased(int x, int y) {
		hitCount = 0;
		for (int i = 0, j = firstVisible; j < lastVisible; ++i, ++j) {
			int a = i % columns;
			int b = (i - a) / columns;
			if (j == selected) {

				if (x > ((gridX) + (gapX) + a * ((gapX) + normalIcons[j].getWidth())) && x < (gridX + gapX +
				 normalIcons[j].getWidth() + a * ((gapX) + normalIcons[j].getWidth())) && y > ((gridY + gapY +
				 b * (gapY + normalIcons[j].getHeight()))) && y <
				 (gridY + gapY + normalIcons[j].getHeight() + b * (gapY + normalIcons[j].getHeight()))) {
					selected = j;
					// Passes midlet.FIRE as a key code, so keyPressed maps it through
					// getGameAction.
					keyPressed(midlet.FIRE);
					break;
				}
			}
			 else {

				if (x > ((gridX) + (gapX) + a * ((gapX) + normalIcons[j].getWidth())) && x < (gridX + gapX +
				normalIcons[j].getWidth() + a * ((gapX) + normalIcons[j].getWidth())) && y > ((gridY + gapY +
				b * (gapY + normalIcons[j].getHeight()))) && y <
				(gridY + gapY + normalIcons[j].getHeight() + b * (gapY + normalIcons[j].getHeight()))) {
					selected = j;
					keyPressed(midlet.FIRE);
					break;
				}
			}
		}
		// tap on the "Exit" label
		if (x > screenWidth - FontRenderer.stringWidth("Exit") - margin && x < screenWidth && y >= bottomY -
		14 - 3 * 5)
		keyPressed(midlet.RIGHT_COMMAND);
	}

	/**
	 * Draws every visible icon in its cell, then overdraws the selected cell with its highlighted
	 * image.
	 */
	private void drawMenu(Graphics g) {
		hitCount = 0;
		for (int i = 0, j = firstVisible; j < lastVisible; ++i, ++j) {
			int a = i % columns;
			int c = (i - a) / columns;
			if (j == selected) {
				g.drawImage(normalIcons[j], gridX + gapX + a * (gapX + normalIcons[j].getWidth()), gridY + gapY + c * (gapY +
				 normalIcons[j].getHeight()), Graphics.TOP | Graphics.LEFT);

				currentIcon = selectedIcons[j];
				g.drawImage(currentIcon, gridX + gapX + a * (gapX + currentIcon.getWidth()), gridY + gapY + c * (gapY +
				 currentIcon.getHeight()), Graphics.TOP | Graphics.LEFT);
			} else {
				g.setColor(0,0,0);
				g.drawImage(normalIcons[j], gridX + gapX + a * (gapX + normalIcons[j].getWidth()), gridY + gapY + c * (gapY +
				 normalIcons[j].getHeight()), Graphics.TOP | Graphics.LEFT);
			}
		}
	}
}
