/*
 * Shows a scrollable list of videos on a fixed 240x320 full-screen canvas, with a thumbnail, a
 * wrapped title and description, and a play button for each row. initVideoList sizes the per-item
 * arrays from a count string; loadVideoData then copies the names, URLs and descriptions from the
 * midlet's feed, and setThumbImage fills in thumbnails one at a time. showNotify loads the
 * artwork, resets the selection to the first item and starts a repaint thread; hideNotify releases
 * most images and stops that thread. paint draws only the rows from firstVisible up to
 * lastVisible, using wrapText and drawWrappedLines, which share the wrappedLines buffer, lineCount
 * and the useWhiteFont flag. Keys and taps move the selection, open a VideoCanvas for the selected
 * URL, toggle a call menu, or return to the midlet's HTTP handler screen.
 */
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

/**
 * Acts as the Runnable for its own repaint thread and as a media player listener.
 */
public final class VideoListCanvas extends Canvas implements Runnable, PlayerListener
{
	/**
	 * Provides the feed arrays, display, HTTP handler, session values and key-code constants that
	 * this canvas reads.
	 */
	private AxeTeaserMIDlet midlet;

	private int screenWidth;

	private int screenHeight;

	private Image loadingImage;

	/**
	 * The item count is kept as text; initVideoList sets it, and loadVideoData and showNotify each
	 * parse it again, so it must hold a number before either of them runs.
	 */
	private String itemCountText = "7";

	private String[] videoNames;

	/**
	 * Titles are copied from the feed names; drawItemText shortens long ones in place, so the
	 * shortened text stays in the array.
	 */
	private String[] videoTitles;

	private String[] videoDescriptions;

	private String[] videoUrls;

	public String[] imageUrls;

	/**
	 * setThumbImage fills these. Play-button positions and tap hit tests use
	 * thumbImages[i].getWidth(), so a thumbnail must be set for every visible row.
	 */
	private Image[] thumbImages;

	private Image selectionImage = null;

	private Image itemBackground = null;

	private Image contentBackground;

	private int menuMargin;

	private int bottomY;

	private Image videosImage;

	private Image transBackground;

	private Image fontBlack9;

	private Image fontWhite11;

	private Image fontWhite14;

	private Image playImage;

	private Image listFieldsImage;

	/**
	 * showNotify reloads this from itemCountText; it bounds Down-key movement and the rows
	 * drawItemText will draw.
	 */
	int itemCount = 20;

	private int selectedIndex = 0;

	private int thumbX = 10;

	private int listY = 100;

	/**
	 * Together with lastVisible, this forms the half-open range of item indices that are painted
	 * and hit-tested. showNotify makes it two rows wide, and updateVisibleRange slides it by one.
	 */
	private int firstVisible = 0;

	private int lastVisible = 0;

	private int itemGap = 14;

	int mode = 0;

	/** Previews set with an image since the last initVideoList; NetworkCanvas shows the list only when this is above 0. */
	int loadedCount = 0;

	/**
	 * Chooses the measuring font and line advance for both wrapText and drawWrappedLines, so it
	 * must be set before wrapText runs: true means the white 11 font with a 13 px step, false the
	 * black 9 font with an 11 px step.
	 */
	private boolean useWhiteFont;

	/**
	 * Set when Down is pressed on the last item; while it is set, Fire or the left command places
	 * a call instead of playing a video, and Up clears it.
	 */
	private boolean menuOpen = false;

	private Thread repaintThread;

	private String noDataMessage = "No Data ";

	/**
	 * Output buffer of wrapText; growWrapBuffer enlarges it by five slots whenever the next line
	 * index reaches its length.
	 */
	private String[] wrappedLines =
	{
	null, null, null, null, null };

	/**
	 * Number of lines produced by the last wrapText call; it is at least 1 after any call, because
	 * wrapText ends with an increment.
	 */
	private int lineCount;

	private int wrapCount;

	private int thumbTextGap = 5;

	/**
	 * Set by pointerDragged and cleared by pointerPressed; pointerReleased ignores any gesture
	 * that dragged.
	 */
	private boolean dragged = false;

	/**
	 * refreshCache pulls the cache window back so that it contains this index when entries are
	 * removed.
	 */
	int focusIndex = 0;

	private int anchor = Graphics.TOP | Graphics.LEFT;

	/**
	 * Menu entry cache: the first cacheCount slots of cacheKeys and cacheImages are in use, and
	 * each array holds 10.
	 */
	private int cacheCount = 0;

	private String[] cacheKeys = new String[10];

	private Image[] cacheImages = new Image[10];

	/**
	 * Inclusive range of cache entries in view, at most windowSize entries wide.
	 */
	private int windowStart = 0;

	private int windowEnd = 0;

	private int windowSize = 4;

	private int menuY = 55;

	private int menuX = 10;

	private Image powerImage;

  /**
   * Screen size is fixed at 240x320 rather than read from the canvas, so all layout below assumes
   * that size.
   */
  public VideoListCanvas(AxeTeaserMIDlet midlet)
  {
    this.midlet = midlet;
    this.screenWidth = 240;
    this.screenHeight = 320;

    setFullScreenMode(true);
    menuMargin = 2;
    // With a height of 320, this gives 318; the Back label is drawn 14 px above it, at y 304.
    bottomY = screenHeight - 2;
    windowSize = 4;
  }

  public final void initVideoList(String count)
  {
    // The count resets before parsing, so loadedCount is zero even if the count text turns out to
    // be invalid.
    loadedCount = 0;
    try
    {
      itemCountText = count;
      // A non-numeric count throws here; the catch prints it and the arrays keep their previous
      // contents.
      int videoCount = Integer.parseInt(itemCountText);
      System.out.println(" total events  " + count);
      thumbImages = new Image[videoCount];
      videoTitles = new String[videoCount];
      videoUrls = new String[videoCount];
      videoDescriptions = new String[videoCount];
      imageUrls = new String[videoCount];
      videoNames = new String[videoCount];
      int i = 0;

      // Blank strings keep every text slot non-null until loadVideoData runs; thumbImages entries
      // stay null until setThumbImage is called.
      for (i = 0; i < videoCount; i++)
      {
        videoTitles[i] = "";
        videoDescriptions[i] = "";
        videoUrls[i] = "";
        imageUrls[i] = "";
        videoNames[i] = "";
      }
    }
    catch (Exception exception)
    {
      System.out.println("exception initVIDEOListData  " + exception);
    }
  }

  /**
   * Copies the first count entries from each feed array; each feed array must hold at least that
   * many entries, since an index out of range is not caught here. The feed names fill both
   * videoNames and videoTitles.
   */
  public final void loadVideoData()
  {
    int count = Integer.parseInt(itemCountText);

    for (int i = 0; i < count; i++)
    {
      videoNames[i] = midlet.videoFeed.names[i];
      imageUrls[i] = midlet.videoFeed.thumbImages[i];
      videoUrls[i] = midlet.videoFeed.mainFiles[i];
      videoTitles[i] = midlet.videoFeed.names[i];
      videoDescriptions[i] = midlet.videoFeed.descriptions[i];
      System.out.println("NAME_VIDEO[" + i + "] " + videoTitles[i]);
    }
  }

  public final void setThumbImage(Image image, int index)
  {
    try
    {
      if (image == null)
      {
        // A missing image is replaced by a bundled placeholder, which does not count toward
        // loadedCount, so only real previews make the list visible.
        thumbImages[index] = Image.createImage("/notAvailable.png");
      }
      else
      {
        thumbImages[index] = image;
        loadedCount++;
      }

    }
    catch (Exception exception)
    {
      // An index outside the arrays or a missing placeholder resource ends up here, and the slot
      // is left unchanged.
      System.out.println("setThumbImages exception");
    }
  }


  public final void showNotify()
  {
    setFullScreenMode(true);
    itemCount = Integer.parseInt(itemCountText);

    firstVisible = 0;
    this.selectedIndex = 0;
    // The window starts with the first two items; with fewer items, for example itemCount 1,
    // lastVisible becomes 1, and with 0 nothing is drawn.
    lastVisible = firstVisible + 2;
    if (itemCount < lastVisible)
    {
      lastVisible = itemCount;
    }
    else
    {
      lastVisible = firstVisible + 2;
    }

    try
    {
      // These five images are reloaded on every show because hideNotify clears them; if any load
      // fails, the catch skips all loads after it, and those fields stay null.
      contentBackground = Image.createImage("/contentbg.png");
      selectionImage = Image.createImage("/newsUpdatesSelection.png");
      itemBackground = Image.createImage("/newsUpdatesBack1.png");
      videosImage = Image.createImage("/videos.png");
      playImage = Image.createImage("/play.png");
      // The fonts are also cleared by hideNotify, so these null checks reload them on each show.
      if (fontBlack9 == null)
      {
        fontBlack9 = Image.createImage("/font_strip/font9_black.png");
      }
      if (fontWhite11 == null)
      {
        fontWhite11 = Image.createImage("/font_strip/font11_white.png");
      }
      if (fontWhite14 == null)
      {
        fontWhite14 = Image.createImage("/font_strip/font14_white.png");
      }

      System.out.println("=============1");
      // The power, loading, transparent-background and list-field images are not cleared by
      // hideNotify, so they load only on the first show.
      if (powerImage == null)
      {
        powerImage = Image.createImage("/powertochangebutton.png");
      }
      System.out.println("=============2");
      if (loadingImage == null)
      {
        loadingImage = Image.createImage("/loading.png");
      }
      System.out.println("=============3");
      if (transBackground == null)
      {
        transBackground = Image.createImage("/transbg.png");
      }
      System.out.println("=============4");
      if (listFieldsImage == null)
      {
        listFieldsImage = Image.createImage("/list_fields.png");
      }
      System.out.println("=============2");
    }
    catch (Exception e)
    {
      System.out.println("Exception here   ---" + e.toString());
    }
    // hideNotify clears this reference, so each show after a hide starts a fresh repaint thread;
    // the old one exits its loop on its next pass.
    if (repaintThread == null)
    {
      repaintThread = new Thread(this);
      repaintThread.start();
    }
    try
    {
      // Wakes a repaint thread waiting in run so that it repaints at once.
      synchronized (this)
      {
        notifyAll();
      }
    }
    catch (Exception exception1)
    {
    }
    // Rebuilds the cached menu entries and their window each time the canvas is shown.
    refreshCache();
  }

  public final void hideNotify()
  {
    // paint draws these images without null checks, so it depends on showNotify reloading them
    // before the next paint.
    selectionImage = null;
    itemBackground = null;
    contentBackground = null;
    videosImage = null;
    if (fontBlack9 != null)
    {
      fontBlack9 = null;
    }
    if (fontWhite11 != null)
    {
      fontWhite11 = null;
    }
    if (fontWhite14 != null)
    {
      fontWhite14 = null;
    }
    // Clearing the thread reference stops the repaint loop in run()
    repaintThread = null;
    System.gc();
  }

  public final void paint(Graphics graphics)
  {
    graphics.drawImage(contentBackground, 0, 0, Graphics.TOP | Graphics.LEFT);

    int drawrow = 0;
    graphics.drawImage(transBackground, menuX, menuY, anchor);
    graphics.drawImage(videosImage, menuX, menuY, Graphics.TOP | Graphics.LEFT);

    // drawrow counts rows from 0 within the visible window. Rows up to and including the selected
    // one sit at drawrow*(itemBackground height+itemGap)+listY; for example, if itemBackground
    // were 80 high, row 1 would start at 1*94+100 = 194.
    for (int i = this.firstVisible; i < lastVisible; i++)
    {
      if (i < selectedIndex)
      {
        graphics.setColor(0x00, 0x71, 0xbd);
        drawItemText(graphics, i, drawrow * (itemBackground.getHeight() + itemGap) + listY);
        drawItemImages(graphics, i, 5 + thumbX, drawrow * (itemBackground.getHeight() + itemGap) + listY);
      }

      if (i == selectedIndex)
      {
        drawItemText(graphics, i, drawrow * (itemBackground.getHeight() + itemGap) + listY);
        drawItemImages(graphics, i, 5 + thumbX, drawrow * (itemBackground.getHeight() + itemGap) + listY);
        graphics.setColor(255, 255, 255);
        // Highlight the play button of the selected item
        if (!menuOpen)
        {
          // The play image is drawn at x thumbX+10+thumb width+thumbTextGap and y row+49; this
          // rectangle starts at thumbX+8+thumb width+thumbTextGap and row+47 and is 4 px larger
          // each way, framing the button with a 2 px border.
          graphics.drawRect(5 + thumbX - 2 + thumbImages[i].getWidth() + 5 + thumbTextGap, drawrow * (itemBackground.getHeight() + itemGap) + listY + 22 + 5 + 2 - 2 + 5 + 15, playImage.getWidth() + 4, playImage.getHeight() + 4);
        }
      }

      if (i > selectedIndex)
      {
        graphics.setColor(0x00, 0x71, 0xbd);
        // Rows after the selection are placed below the selection image rather than the row
        // background: selectionImage height+itemGap+(drawrow-1)*itemBackground height+listY.
        drawItemText(graphics, i, selectionImage.getHeight() + itemGap + (drawrow - 1) * itemBackground.getHeight() + listY);
        drawItemImages(graphics, i, 5 + thumbX, selectionImage.getHeight() + itemGap + (drawrow - 1) * itemBackground.getHeight() + listY);
      }
      drawrow++;
    }
    try
    {
      if (menuOpen)
      {
        // Anchored bottom-left, so the power image sits on the bottom edge of the screen.
        graphics.drawImage(powerImage, menuX + 5, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
      }
    }
    catch (Exception err2)
    {
      System.out.println("ex in paint MENU");
    }
    // Right-aligned 2 px from the edge at y 304; pointerReleased tests the same span to detect a
    // tap on Back.
    FontRenderer.drawText(graphics, fontWhite14, "Back", screenWidth - FontRenderer.stringWidth("Back") - menuMargin, bottomY - 14);
  }

  private void drawItemText(Graphics graphics, int i, int height)
  {
    // Indices at or beyond itemCount draw no text.
    if (i < itemCount)
    {
      if (selectedIndex == i)
      {
        int titleHeight = 0;
        if (videoTitles[i] != null)
        {
          useWhiteFont = true;
          // Titles longer than 30 characters are cut to 30 and given "..." in the array itself.
          // Running it again leaves the same 33-character string, because its first 30 characters
          // are unchanged.
          if (videoTitles[i].length() > 30)
          {
            videoTitles[i] = videoTitles[i].substring(0, 30) + "...";
          }
          wrapText(videoTitles[i]);
          titleHeight = drawWrappedLines(graphics, height);
        }
        if (videoDescriptions[i] != null)
        {
          useWhiteFont = false;
          wrapText(videoDescriptions[i]);
          // The description starts at the y returned for the title; when the title is null that y
          // is 0.
          drawWrappedLines(graphics, titleHeight);
        }
      }
      else
      {
        int titleHeight = 0;
        if (videoTitles[i] != null)
        {
          useWhiteFont = true;
          if (videoTitles[i].length() > 30)
          {
            videoTitles[i] = videoTitles[i].substring(0, 30) + "...";
          }
          wrapText(videoTitles[i]);
          titleHeight = drawWrappedLines(graphics, height);
        }
        if (videoDescriptions[i] != null)
        {
          useWhiteFont = false;
          wrapText(videoDescriptions[i]);
          drawWrappedLines(graphics, titleHeight);
        }
      }

    }
  }

  private void drawItemImages(Graphics graphics, int i, int margin, int height)
  {
    if (thumbImages[i] != null)
    {
      // The thumbnail is drawn 5 px below the row top; anchor 0 is taken as top-left.
      graphics.drawImage(thumbImages[i], margin, height + 5, 0);
    }
    if (playImage != null)
    {
      // The play button goes right of the thumbnail, 49 px below the row top; this uses
      // thumbImages[i].getWidth(), so the thumbnail must be set even if only the button is drawn.
      graphics.drawImage(playImage, margin + thumbImages[i].getWidth() + 5 + thumbTextGap, height + 22 + 5 + 2 + 5 + 15, 0);
    }
    if (listFieldsImage != null)
    {
      // The list-field strip goes 10 px below the play image, at row+59+play height, and its y
      // depends on playImage.
      graphics.drawImage(listFieldsImage, margin, height + 22 + 5 + 2 + playImage.getHeight() + 5 + 5 + 15, 0);
    }
  }

  /**
   * Slides the two-row window by one when the selection leaves it. For example, with the window at
   * 0..2 and the selection moving to 2, the window becomes 1..3; moving back to 0 from there makes
   * it 0..2 again.
   */
  private void updateVisibleRange()
  {
    if (selectedIndex > (lastVisible - 1))
    {
      firstVisible++;
      lastVisible++;
    }
    if (selectedIndex == (firstVisible - 1))
    {
      firstVisible--;
      lastVisible--;
    }
  }

  public final void keyPressed(int key)
  {
    System.out.println("key code:" + key);

    switch (key)
    {
      case -2:
      case Canvas.KEY_NUM8:
        // Down (-2 or 8) moves toward the last item; at the last item, it opens the call menu
        // instead of wrapping.
        if (selectedIndex < itemCount - 1)
        {
          selectedIndex++;
          updateVisibleRange();
        }
        else
        {
          menuOpen = true;
        }

        break;
      case -1:
      case Canvas.KEY_NUM2:
        // Up (-1 or 2) first closes an open menu without moving; otherwise it moves up, stopping
        // at 0.
        if (!menuOpen)
        {
          if (selectedIndex > 0)
          {
            selectedIndex--;
          }
          updateVisibleRange();
        }
        else
        {
          menuOpen = false;
        }
        break;
      // Fire (-5): with the menu open, it sends a tracking request and then asks the platform to
      // dial; otherwise it opens a VideoCanvas for the selected URL. Any exception is swallowed.
      case -5:
        try
        {
          if (menuOpen)
          {

            try
            {
              // The query carries the session, menu id, the fixed screen size, platform, app id
              // and user id, and is appended to ServerUrls.installNotifyUrl.
              String s = ("sessionid=" + midlet.sessionId + "&" + "section=menu&" + "action=track&" + "menuid=" + midlet.MenuId_Calltrack + "&" + "screenheight=" + screenHeight + "&" + "screenwidth=" + screenWidth + "&" + "platform=java&" + "appid=" + midlet.appId + "&" + "uid=" + midlet.param.userId);


              String url = ServerUrls.installNotifyUrl + s;

              midlet.http_handler.getDataFromUrl(url);
              // A tel: URI passed to platformRequest asks the device to place a call.
              midlet.platformRequest("tel:18005550100");

            }
            catch (ConnectionNotFoundException ex)
            {
            }

          }
          else
          {
            System.out.println("state 1");
            VideoCanvas canvas = new VideoCanvas(midlet, videoUrls[selectedIndex]);
            midlet.display.setCurrent(canvas);
          }
        }
        catch (Exception ex)
        {
        }
        break;
    }
    // These commands are checked after the switch, so a key that also matches a case above runs
    // both actions. The right command closes the menu and shows the HTTP handler with request type
    // 301 pending.
    if (key == midlet.RIGHT_COMMAND)
    {
      menuOpen = false;
      midlet.http_handler.requestType = 301;
      midlet.http_handler.requestPending = true;
      midlet.display.setCurrent(midlet.http_handler);
    }
    // The left command repeats the Fire behaviour: it calls from the menu and otherwise plays the
    // selected video.
    if (key == midlet.LEFT_COMMAND)
    {
      if (menuOpen)
      {
        try
        {
          String s = ("sessionid=" + midlet.sessionId + "&" + "section=menu&" + "action=track&" + "menuid=" + midlet.MenuId_Calltrack + "&" + "screenheight=" + screenHeight + "&" + "screenwidth=" + screenWidth + "&" + "platform=java&" + "appid=" + midlet.appId + "&" + "uid=" + midlet.param.userId);


          String url = ServerUrls.installNotifyUrl + s;

          midlet.http_handler.getDataFromUrl(url);
          midlet.platformRequest("tel:18005550100");

        }
        catch (ConnectionNotFoundException ex)
        {
        }

      }
      else
      {
        System.out.println("stat 2");
        VideoCanvas canvas = new VideoCanvas(midlet, videoUrls[selectedIndex]);
        midlet.display.setCurrent(canvas);
      }
    }
    repaint();
  }

  /**
   * Repaints about every 2 ms. The loop ends once repaintThread no longer points at this thread,
   * which happens after hideNotify or when a newer thread starts.
   */
  public final void run()
  {
    Thread currentThread = Thread.currentThread();
    while (currentThread == repaintThread)
    {
      try
      {
        synchronized (this)
        {
          // wait needs the monitor, hence the synchronized block; the 2 ms timeout sets the
          // repaint rate, and notifyAll in showNotify can end the wait early.
          this.wait(2L);
        }
        repaint();
      }
      catch (InterruptedException exception)
      {
      }
    }
  }

  private void growWrapBuffer(int i)
  {
    // Called right after lineCount is incremented, so wrappedLines[lineCount] stays in range; for
    // example, a length of 5 and an index of 5 give a new array of 10 with the old five copied
    // over.
    if (i == wrappedLines.length)
    {
      String tmpbuffer[] = new String[wrappedLines.length + 5];
      System.arraycopy(wrappedLines, 0, tmpbuffer, 0, wrappedLines.length);
      wrappedLines = null;
      wrappedLines = tmpbuffer;
      tmpbuffer = null;
      System.gc();
    }
  }

  /**
   * Draws the lines from the last wrapText call at y and returns the y below the last line
   * drawn. A white line advances 13 pixels and a black line 11.
   */
  private int drawWrappedLines(Graphics graphics, int y)
  {
    int nextY = y;
    if (lineCount == 0)
    {
      graphics.setColor(0x00, 0x00, 0x00);
      BitmapFont.drawString(graphics, fontBlack9, noDataMessage, 8, y);
      return nextY;
    }

    if (lineCount == 1)
    {
      if (useWhiteFont)
      {
        // Text x comes from the first thumbnail's width, so all rows share one text column; with
        // thumbX 10 and thumbTextGap 5, a 60 px thumbnail puts it at 82.
        ImageTextDrawer.drawString(graphics, fontWhite11, wrappedLines[0], thumbX + thumbImages[0].getWidth() + 5 + 2 + thumbTextGap, y);
      }
      else
      {
        BitmapFont.drawString(graphics, fontBlack9, wrappedLines[0], thumbX + thumbImages[0].getWidth() + 5 + 2 + thumbTextGap, y);
      }
      if (useWhiteFont)
      {
        y += 13;
      }
      else
      {
        y += 11;
      }
      nextY = y;
    }
    else
    {
      graphics.setColor(0x00, 0x00, 0x00);

      // At most two lines are drawn; the second gets ".." when text was cut
      for (int j = 0; j < 2; j++)
      {
        // Lines at or below y 305 (screenHeight-15) are skipped, but the loop still runs both
        // passes.
        if (y < (screenHeight - 15))
        {
          // More than two lines means text was dropped, so the second line gets "..".
          if (lineCount > 2)
          {
            if (useWhiteFont)
            {
              if (j == 1)
              {
                ImageTextDrawer.drawString(graphics, fontWhite11,  wrappedLines[j] + "..", thumbX + thumbImages[0].getWidth() + 5 + 2 + thumbTextGap, y);
              }
              else
              {
                ImageTextDrawer.drawString(graphics, fontWhite11, wrappedLines[j], thumbX + thumbImages[0].getWidth() + 5 + 2 + thumbTextGap, y);
              }
            }
            else
            {
              if (j == 1)
              {
                BitmapFont.drawString(graphics, fontBlack9, wrappedLines[j] + "..", thumbX + thumbImages[0].getWidth() + 5 + 2 + thumbTextGap, y);
              }
              else
              {
                BitmapFont.drawString(graphics, fontBlack9, wrappedLines[j], thumbX + thumbImages[0].getWidth() + 5 + 2 + thumbTextGap, y);
              }
            }
          }

          else
          {
            if (useWhiteFont)
            {
              ImageTextDrawer.drawString(graphics, fontWhite11, wrappedLines[j], thumbX + thumbImages[0].getWidth() + 5 + 2 + thumbTextGap, y);
            }
            else
            {
              BitmapFont.drawString(graphics, fontBlack9, wrappedLines[j], thumbX + thumbImages[0].getWidth() + 5 + 2 + thumbTextGap, y);
            }
          }
          if (useWhiteFont)
          {
            y += 13;
            nextY = y;
          }
          else
          {
            y += 11;
            nextY = y;
          }
        }
      }
    }
    return nextY;
  }

  private void wrapText(String s)
  {
    // Both branches run the same algorithm and differ only in the font used to measure widths.
    if (useWhiteFont)
    {
      int line_start_pos = 0;
      int curWordPixelLength = 0;
      int curLinePixelLength = 0;
      int maxTotalLineWidth = 0;
      // Width limit: 240 minus the width of "M" minus 80; for example, a 10 px "M" gives 150 px.
      maxTotalLineWidth = screenWidth - ImageTextDrawer.stringWidth("M") - 80;

      wrapCount = 0;
      lineCount = 0;
      wrappedLines[lineCount] = "";

      // A trailing space makes the last word go through the space branch and get appended to a
      // line.
      s = s + " ";

      char chars[] = s.toCharArray();

      boolean lastWordEndWithSpace = false;
      for (int currentPos = 0; currentPos < chars.length; currentPos++)
      {
        // Despite the names, curLinePixelLength holds the width of the word being read, and
        // curWordPixelLength the width of the text already on the current line.
        curLinePixelLength += ImageTextDrawer.charWidth(chars[currentPos]);
        if (chars[currentPos] == '\r' || chars[currentPos] == '\n')
        {
          wrappedLines[lineCount] = wrappedLines[lineCount] + new String(chars, line_start_pos, currentPos - line_start_pos);
          lineCount++;
          growWrapBuffer(lineCount);

          wrappedLines[lineCount] = "";
          curWordPixelLength = 0;
          curLinePixelLength = 0;
          line_start_pos = currentPos + 1;
        }
        else if (chars[currentPos] == ' ')
        {
          // A space moves the finished word and the space onto the current line and starts a new
          // word.
          wrappedLines[lineCount] = wrappedLines[lineCount] + new String(chars, line_start_pos, currentPos - line_start_pos) + " ";
          curLinePixelLength = 0;
          curWordPixelLength = ImageTextDrawer.stringWidth(wrappedLines[lineCount]);
          line_start_pos = currentPos + 1;
          lastWordEndWithSpace = true;
        }
        else if ((curLinePixelLength + curWordPixelLength) > maxTotalLineWidth)
        {
          /**
           * Allocate a new line.
           */
          if (lastWordEndWithSpace)
          {

            // A space has been seen since the last break, so the current line keeps its whole
            // words and the partial word opens the next line.
            lineCount++;
            growWrapBuffer(lineCount);
            wrappedLines[lineCount] = new String(chars, line_start_pos, currentPos - line_start_pos);
            lastWordEndWithSpace = false;
          }
          else
          {

            // With no space yet, the word is longer than a line, so its characters so far are cut
            // onto the current line and an empty line follows.
            wrappedLines[lineCount] = wrappedLines[lineCount] + new String(chars, line_start_pos, currentPos - line_start_pos);
            lineCount++;
            growWrapBuffer(lineCount);
            wrappedLines[lineCount] = "";
          }
          // line_start_pos is set to the overflowing character, so that character begins the next
          // segment; the widths restart from it and from the new line's text.
          curLinePixelLength = ImageTextDrawer.charWidth(chars[currentPos]);
          curWordPixelLength = ImageTextDrawer.stringWidth(wrappedLines[lineCount]);
          line_start_pos = currentPos;
        }
      }
      // Turns the index of the last line into a line count, so one line of text gives lineCount 1.
      lineCount++;
      growWrapBuffer(lineCount);
    }
    else
    {
      int line_start_pos = 0;
      int curWordPixelLength = 0;
      int curLinePixelLength = 0;
      int maxTotalLineWidth = 0;
      // The black-font branch, measured with BitmapFont instead of ImageTextDrawer.
      maxTotalLineWidth = screenWidth - BitmapFont.stringWidth("M") - 80;

      wrapCount = 0;
      lineCount = 0;
      wrappedLines[lineCount] = "";

      s = s + " ";

      char chars[] = s.toCharArray();

      boolean lastWordEndWithSpace = false;
      for (int currentPos = 0; currentPos < chars.length; currentPos++)
      {
        curLinePixelLength += BitmapFont.charWidth(chars[currentPos]);
        if (chars[currentPos] == '\r' || chars[currentPos] == '\n')
        {
          wrappedLines[lineCount] = wrappedLines[lineCount] + new String(chars, line_start_pos, currentPos - line_start_pos);
          lineCount++;
          growWrapBuffer(lineCount);

          wrappedLines[lineCount] = "";
          curWordPixelLength = 0;
          curLinePixelLength = 0;
          line_start_pos = currentPos + 1;
        }
        else if (chars[currentPos] == ' ')
        {
          wrappedLines[lineCount] = wrappedLines[lineCount] + new String(chars, line_start_pos, currentPos - line_start_pos) + " ";
          curLinePixelLength = 0;
          curWordPixelLength = BitmapFont.stringWidth(wrappedLines[lineCount]);
          line_start_pos = currentPos + 1;
          lastWordEndWithSpace = true;
        }
        else if ((curLinePixelLength + curWordPixelLength) > maxTotalLineWidth)
        {
          /**
           * Allocate a new line.
           */
          if (lastWordEndWithSpace)
          {

            lineCount++;
            growWrapBuffer(lineCount);
            wrappedLines[lineCount] = new String(chars, line_start_pos, currentPos - line_start_pos);
            lastWordEndWithSpace = false;
          }
          else
          {

            wrappedLines[lineCount] = wrappedLines[lineCount] + new String(chars, line_start_pos, currentPos - line_start_pos);
            lineCount++;
            growWrapBuffer(lineCount);
            wrappedLines[lineCount] = "";
          }
          curLinePixelLength = BitmapFont.charWidth(chars[currentPos]);
          curWordPixelLength = BitmapFont.stringWidth(wrappedLines[lineCount]);
          line_start_pos = currentPos;
        }
      }
      lineCount++;
      growWrapBuffer(lineCount);
    }
  }

  protected final void pointerPressed(int x, int y)
  {
    dragged = false;
    int j = 0;
    // Only a tap on an item's play button changes the selection
    for (int i = firstVisible; i < lastVisible; i++)
    {
      // Row bands start 3 px above where paint draws the row; the first band that contains y ends
      // the search, whether or not the play button was hit.
      if (i < selectedIndex && x > thumbX && x < thumbX + itemBackground.getWidth() && y > (j * (itemBackground.getHeight() + itemGap) + listY - 3) && y < (j * (itemBackground.getHeight() + itemGap) + listY - 3 + itemBackground.getHeight()))
      {

        // The play button area runs from the text column start to the play image width, and from
        // row y+49, where paint draws it, to y+49 plus the play image height.
        if (x > 5 + thumbX + thumbImages[i].getWidth() + 5 + thumbTextGap && x < 5 + thumbX + thumbImages[i].getWidth() + 5 + playImage.getWidth() + thumbTextGap && y > (j * (itemBackground.getHeight() + itemGap)) + listY + 22 + 5 + 2 + 5 + 15 && y < (j * (itemBackground.getHeight() + itemGap)) + listY + 22 + 5 + 2 + 5 + 15 + playImage.getHeight())
        {
          selectedIndex = i;
        }
        break;
      }
      if (i == selectedIndex && x > thumbX && x < thumbX + itemBackground.getWidth() && y > (j * (itemBackground.getHeight() + itemGap) + listY - 3) && y < (j * (itemBackground.getHeight() + itemGap) + listY - 3 + selectionImage.getHeight()))
      {
        if (x > 5 + thumbX + thumbImages[i].getWidth() + 5 + thumbTextGap && x < 5 + thumbX + thumbImages[i].getWidth() + 5 + playImage.getWidth() + thumbTextGap && y > (j * (itemBackground.getHeight() + itemGap)) + listY + 22 + 5 + 2 + 5 + 15 && y < (j * (itemBackground.getHeight() + itemGap) + listY + 22 + 5 + 2 + 5 + 15 + playImage.getHeight()))
        {
          selectedIndex = i;
        }
        break;
      }
      // Rows after the selection are offset by the selection image height, as in paint, but step
      // by itemBackground height plus itemGap for each further row.
      if (i > selectedIndex && x > thumbX && x < thumbX + itemBackground.getWidth() && y > ((selectionImage.getHeight() + itemGap) + (j - 1) * (itemBackground.getHeight() + itemGap) + listY - 3) && y < ((selectionImage.getHeight() + itemGap) + (j - 1) * (itemBackground.getHeight() + itemGap) + listY - 3 + itemBackground.getHeight()))
      {
        if (x > 5 + thumbX + thumbImages[i].getWidth() + 5 + thumbTextGap && x < 5 + thumbX + thumbImages[i].getWidth() + 5 + playImage.getWidth() + thumbTextGap && y > (selectionImage.getHeight() + itemGap) + (j - 1) * (itemBackground.getHeight() + itemGap) + listY + 22 + 5 + 2 + 5 + 15 && y < (selectionImage.getHeight() + itemGap) + (j - 1) * (itemBackground.getHeight() + itemGap) + listY + 22 + 5 + 2 + 5 + 15 + playImage.getHeight())
        {
          selectedIndex = i;
        }
        break;
      }
      j++;
    }
    System.out.println("value of current slect is " + selectedIndex);
    repaint();
  }

  protected final void pointerDragged(int x, int y)
  {
    // Marks the gesture so that the release does not count as a tap.
    dragged = true;
    repaint();
  }

  protected final void pointerReleased(int x, int y)
  {
    if (dragged)
    {
      // A drag, or a release with no preceding press to clear the flag, does nothing.
      return;
    }
    int j = 0;
    for (int i = firstVisible; i < lastVisible; i++)
    {
      if (i < selectedIndex && x > thumbX && x < thumbX + itemBackground.getWidth() && y > (j * (itemBackground.getHeight() + itemGap) + listY - 3) && y < (j * (itemBackground.getHeight() + itemGap) + listY - 3 + itemBackground.getHeight()))
      {
        if (x > 5 + thumbX + thumbImages[i].getWidth() + 5 + thumbTextGap && x < 5 + thumbX + thumbImages[i].getWidth() + 5 + playImage.getWidth() + thumbTextGap && y > (j * (itemBackground.getHeight() + itemGap)) + listY + 22 + 5 + 2 + 5 + 15 && y < (j * (itemBackground.getHeight() + itemGap)) + listY + 22 + 5 + 2 + 5 + 15 + playImage.getHeight())
        {
          selectedIndex = i;
          // Passes midlet.FIRE to keyPressed, so a tap on a play button follows the same path as
          // that key.
          keyPressed(midlet.FIRE);
        }

        break;
      }

      if (i == selectedIndex && x > thumbX && x < thumbX + itemBackground.getWidth() && y > (j * (itemBackground.getHeight() + itemGap) + listY - 3) && y < (j * (itemBackground.getHeight() + itemGap) + listY - 3 + selectionImage.getHeight()))
      {
        if (x > 5 + thumbX + thumbImages[i].getWidth() + 5 + thumbTextGap && x < 5 + thumbX + thumbImages[i].getWidth() + 5 + playImage.getWidth() + thumbTextGap && y > (j * (itemBackground.getHeight() + itemGap)) + listY + 22 + 5 + 2 + 5 + 15 && y < (j * (itemBackground.getHeight() + itemGap) + listY + 22 + 5 + 2 + 5 + 15 + playImage.getHeight()))
        {
          selectedIndex = i;
          keyPressed(midlet.FIRE);
        }

        break;
      }
      if (i > selectedIndex && x > thumbX && x < thumbX + itemBackground.getWidth() && y > ((selectionImage.getHeight() + itemGap) + (j - 1) * (itemBackground.getHeight() + itemGap) + listY - 3) && y < ((selectionImage.getHeight() + itemGap) + (j - 1) * (itemBackground.getHeight() + itemGap) + listY - 3 + itemBackground.getHeight()))
      {
        if (x > 5 + thumbX + thumbImages[i].getWidth() + 5 + thumbTextGap && x < 5 + thumbX + thumbImages[i].getWidth() + 5 + playImage.getWidth() + thumbTextGap && y > (selectionImage.getHeight() + itemGap) + (j - 1) * (itemBackground.getHeight() + itemGap) + listY + 22 + 5 + 2 + 5 + 15 && y < (selectionImage.getHeight() + itemGap) + (j - 1) * (itemBackground.getHeight() + itemGap) + listY + 22 + 5 + 2 + 5 + 15 + playImage.getHeight())
        {
          selectedIndex = i;
          keyPressed(midlet.FIRE);
        }

        break;
      }
      j++;
    }
    System.out.println("value of current slect is " + selectedIndex);

    // Tap on the "Back" label
    if (x > screenWidth - FontRenderer.stringWidth("Back") - menuMargin && x < screenWidth && y >= bottomY - 14 - 10)
    {
      // The Back hit area covers the label's x span and everything from y 294 (bottomY-24) down.
      keyPressed(midlet.RIGHT_COMMAND);
    }
  }

  /**
   * Only an END_OF_MEDIA event does anything: it switches the display to the midlet's
   * angelsVideoList. Other events return at once.
   */
  public final void playerUpdate(Player player, String event, Object data)
  {
    System.out.println("playerUpdate main aaya ");
    try
    {
      if (!event.equals(PlayerListener.END_OF_MEDIA))
      {
        return;
      }
      try
      {
        // Any failure switching screens is only printed.
        midlet.display.setCurrent(midlet.angelsVideoList);
      }
      catch (Exception exception2)
      {
        System.out.println("close application " + exception2);
      }
    }
    catch (Exception exception)
    {
    }
  }

  // Drops all cached menu entries, then adds the fixed menu entries again
  private void refreshCache()
  {
    // The number of entries is taken first, so the removal loop runs once for each entry present
    // at the start.
    int i = cacheCount;
    for (int k = 0; k < i; k++)
    {
      if (cacheCount > 0)
      {
        for (int l = 0; l < cacheCount; l++)
        {
          // Shifts keys left by one and reads one slot past the last entry, so cacheCount must
          // stay below the array length of 10; the seven fixed entries keep it at 7. cacheImages
          // is not shifted.
          cacheKeys[l] = cacheKeys[l + 1];
        }

        cacheKeys[cacheCount] = null;
        cacheCount--;
        // After each removal, the window is moved to contain focusIndex, widened left when it is
        // narrower than windowSize, and clamped to 0..cacheCount-1; emptying the cache leaves it
        // at 0..-1.
        if (focusIndex < windowStart)
        {
          windowStart = focusIndex;
          windowEnd = windowStart + windowSize - 1;
        }
        else if (focusIndex > windowEnd)
        {
          windowEnd = focusIndex;
          windowStart = windowEnd - windowSize + 1;
        }
        else if ((windowEnd - windowStart) < (windowSize - 1))
        {
          windowStart--;
        }
        if (windowEnd >= cacheCount)
        {
          windowEnd = cacheCount - 1;
        }
        if (windowStart < 0)
        {
          windowStart = 0;
        }
        repaint();
      }
    }

    try
    {
      // Whether the cache starts empty or with these seven entries, it ends with the window at
      // 0..3.
      addCacheEntry("THEMES", null);
      addCacheEntry("WALLPAPER", null);
      addCacheEntry("VIDEO", null);
      addCacheEntry("AXE SPOT", null);
      addCacheEntry("ANGELS ALERTS", null);
      addCacheEntry("AXE PIC", null);
      addCacheEntry("FACEBOOK", null);
    }
    catch (Exception exception2)
    {
    }

  }

  private void addCacheEntry(String s, Image image)
  {
    // Appends at slot cacheCount; there is no bound check, so no more than 10 entries may be
    // added.
    cacheKeys[cacheCount] = s;
    cacheImages[cacheCount] = image;
    cacheCount++;
    // The window grows at the end until it spans windowSize entries; for example, adding four
    // entries from an empty cache takes windowEnd from 0 to 3, and the fifth leaves it there.
    if ((windowEnd - windowStart) < (windowSize - 1) && windowEnd < (cacheCount - 1))
    {
      windowEnd++;
    }
  }
}
