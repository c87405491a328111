/*
 * Shows a full-screen list of wallpaper entries, each drawn as a thumbnail, a wrapped name and a
 * download icon, above a horizontal tab bar that opens other sections of the MIDlet. Data arrives
 * in order: initWallpaperList sizes the parallel arrays from a count string, loadWallpaperList
 * copies names and URLs from the MIDlet's parser, and setThumbImage fills previews one position at
 * a time. showNotify reloads images, rebuilds the tabs and starts two threads that both run this
 * object's run method. One thread repaints while the canvas is visible, and the other waits for
 * loadingVisible and then saves the selected wallpaper. Keys and taps move selectedIndex in the
 * list, or selectedTab once tabFocused is set. hideNotify drops the images and clears both thread
 * fields, which ends both loops.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class WallpaperCanvas extends Canvas implements java.lang.Runnable
{

    /**
     * Tab labels in insertion order; tabCount is the number of used slots, so the bar holds at
     * most 10 tabs.
     */
    private String tabLabels[] = new String[10];
    /**
     * Index of the highlighted tab. Left and right keys move it, paint picks its active icon from
     * it, and openSelectedTab chooses the section from it.
     */
    int selectedTab = 0;
    private int tabCount = 0;
    /**
     * firstVisibleTab and lastVisibleTab form an inclusive window of tab indexes that paint draws.
     * addTab and adjustTabWindow keep it inside 0..tabCount-1 and at most visibleTabs wide.
     */
    private int firstVisibleTab = 0;
    private int lastVisibleTab = 0;
    private int tabWidth;

    /**
     * Tab icons kept parallel to tabLabels; paint draws tabImages[i] for each visible tab i.
     */
    private Image tabImages[] = new Image[10];
    private Image scrollLeftInactImage, scrollRightInactImage;
    private Image activeTabIcon;
    private int tabLabelY;
    /**
     * The 275 here is replaced by 260 in the constructor before any paint.
     */
    private int tabY = 275;
    private int tabOffset;
    private int scrollLeftWidth;
    private int tabGap, visibleTabs;
    /**
     * Column counter used only inside paint. Tab i is drawn at scrollLeftWidth + column *
     * (tabWidth + tabGap), so with 20 and 20 the columns sit 40 pixels apart.
     */
    private int tabDrawIndex;
    private Image tabActive1Image, tabActive2Image, tabActive3Image, tabActive4Image,
            tabActive5Image, tabActive6Image, tabActive7Image, tabActive8Image,
            tabLabel1Image, tabLabel2Image, tabLabel3Image, tabLabel4Image,
            tabLabel5Image, tabLabel6Image, tabLabel7Image;
    private int screenHeight;
    private int screenWidth;
    private int wallpapersIconY;
    private Image contentBgImage;
    private Image wallpapersIcon;
    private Image loadingImage;
    private Image scrollLeftActImage, scrollRightActImage;
    private Image tcSelectedImage = null, tcImage = null;
    private AxeTeaserMIDlet midlet;
    /**
     * wallpaperIds through thumbImages are parallel arrays indexed by list position, all sized by
     * initWallpaperList.
     */
    private String wallpaperIds[];
    private String wallpaperNames[];
    private String wallpaperFormats[];
    private String wallpaperUrls[];
    public String imageUrls[];
    private Image thumbImages[];
    /**
     * Item count held as text; loadWallpaperList and showNotify both parse it again, so it must
     * stay a valid integer string.
     */
    private String itemCountText = "7";
    /**
     * True while keys act on the tab bar. Down at the last item sets it, and Up or opening a tab
     * clears it. It also hides the list border and shows the tab label.
     */
    private boolean tabFocused = false;
    private Image selectionImage = null,  rowBackImage = null;
    private Image blackFontImage,  smallWhiteFontImage,  largeWhiteFontImage,  downloadImage;
    /**
     * useWhiteFont picks the font metrics in wrapText and drawDescription. visible lets the UI
     * thread repaint. loadingVisible shows the loading overlay and signals the image thread to
     * save.
     */
    private boolean useWhiteFont,  visible,  loadingVisible;
    /**
     * Holds 20 until showNotify replaces it with the parsed itemCountText.
     */
    int itemCount = 20;
    /**
     * Selection and visible window: firstVisibleIndex is inclusive and lastVisibleIndex exclusive.
     * showNotify sets the window at most two rows wide, and adjustVisibleRange slides it one row
     * at a time.
     */
    private int selectedIndex = 0;
    private int rowLeftX = 10,  rowTopY = 100;
    private int firstVisibleIndex = 0;
    private int lastVisibleIndex = 0;

    /**
     * rowGap is added under every row when row positions are computed, both in paint and in the
     * pointer hit tests.
     */
    private int rowGap = 12; // Gap between rows

    /**
     * backMargin is the gap between the Back label and the right edge. backY - 14 is the label's
     * top, 304 on the 320-pixel screen.
     */
    private int backMargin;
    private int backY;

    private int wrapIndex;
    /**
     * Number of lines wrapText produced into wrappedLines; drawDescription reads both.
     */
    private int lineCount;
    /**
     * Line buffer shared by every row, rewritten by wrapText for each row as it is drawn.
     * ensureLineCapacity grows it in steps of 5.
     */
    private String wrappedLines[] =
    {
        null,
        null,
        null,
        null,
        null
    };

    private String noDataText = "No Data ";
    private int thumbGap = 5;
    /**
     * Set by pointerDragged and cleared by pointerPressed; pointerReleased ignores the whole
     * release when it is set.
     */
    private boolean dragged = false;
    byte mode = 0;
    /** Previews set with an image since the last initWallpaperList; NetworkCanvas shows the list only when this is above 0. */
    int loadedCount = 0;

    /**
     * Both threads run this object's run method, and run tells them apart by comparing
     * Thread.currentThread() with these fields. Setting a field to null or to a new thread makes
     * the old loop exit.
     */
    private Thread uiThread;
    private Thread imageThread;

    /**
     * Incremented on every paint while loading is shown; paint takes it modulo 8 to pick the
     * animation frame.
     */
    private int loadingFrame;
    /**
     * Directory handed to the MIDlet's saveImageToMemory together with the selected wallpaper's
     * name and main image URL.
     */
    private String wallpaperDirectory = "file:///E:/AWallpapers/";

    public WallpaperCanvas(AxeTeaserMIDlet midlet)
    {
        this.midlet = midlet;
        wallpapersIconY = 55;

        // Layout uses a fixed 240 by 320 size, not the canvas's reported width and height, so
        // every derived position assumes that screen.
        screenWidth = 240;
        screenHeight = 320;
        // Set full screen mode
        setFullScreenMode(true);
        backMargin = 2;
        // With screenHeight 320, backY is 318, and the Back label is drawn with its top at 304.
        backY = screenHeight - 2;
        tabLabelY = 230;
        scrollLeftWidth = 20;
        visibleTabs = 4;
        tabWidth = 20;
        tabGap = 20;
        tabOffset = 0;
        tabY = 260;
    }

    /**
     * Resets loadedCount, then allocates every per-item array at the parsed length. The string
     * arrays are filled with empty strings and thumbImages is left full of nulls. itemCountText is
     * stored before parsing, so a value that fails to parse, or a negative count, is still kept
     * after the exception is caught and printed.
     */
    public void initWallpaperList(String countText)
    {
        loadedCount = 0;
        try
        {
            itemCountText =  countText;
            int count = Integer.parseInt(countText);
            System.out.println( " total events  "+countText );


            thumbImages = new Image[count];

            wallpaperNames = new String[count];
            wallpaperUrls = new String[count];
            wallpaperFormats = new String[count];

            imageUrls = new String[count];
            wallpaperIds = new String[count];


            for (int i = 0; i < count; i++)
            {

                wallpaperNames[i] = "";
                wallpaperFormats[i] = "";
                wallpaperUrls[i] = "";
                imageUrls[i] = "";
                wallpaperIds[i] = "";

            }
        }
        catch (Exception ex)
        {
            System.out.println( "exception initWallpaperListData  "+ex );
        }

    }

    /**
     * Copies ids, thumbnail URLs, main image URLs and names from the MIDlet's parser for the first
     * count positions. The arrays from initWallpaperList and the parser arrays must both be at
     * least that long. Main image URLs go to wallpaperUrls, which the image thread later passes to
     * saveImageToMemory.
     */
    public void loadWallpaperList()
    {

        int count = Integer.parseInt(itemCountText);
        for (int i = 0; i < count; i++)
        {
            wallpaperIds[i] = midlet.wallpaperParser.ids[i];
            imageUrls[i] = midlet.wallpaperParser.thumbImages[i];
            wallpaperUrls[i] = midlet.wallpaperParser.mainImages[i];
            wallpaperNames[i] = midlet.wallpaperParser.names[i];
            System.out.println( "NAME_WALLPAPER["+i+"] "+wallpaperNames[i]);

        }
    }


    /**
     * A null image stores the bundled placeholder resource instead and does not raise loadedCount,
     * so loadedCount counts only real previews. A position outside the array, or a failed
     * placeholder load, is caught and printed.
     */
    public void setThumbImage(Image img, int position)
    {
        try
        {


            if (img == null)
            {
                thumbImages[position] = Image.createImage("/notAvailable.png");
            }
            else
            {
                thumbImages[position] = img;
                loadedCount++;
            }
        }
        catch (Exception ex)
        {
            System.out.println( "setThumbImages exception" );

        }

    }

    public void showNotify()
    {
        // The platform calls showNotify before the canvas is shown, so list state is reset here on
        // every show.
        setFullScreenMode(true);
        // itemCountText must hold an integer by this point. A value that does not parse throws
        // here, outside any try block.
        itemCount = Integer.parseInt(itemCountText);
        firstVisibleIndex = 0;
        selectedIndex = 0;
        // The window starts at two rows, or fewer when the list is shorter: itemCount 1 gives
        // lastVisibleIndex 1, and itemCount 7 gives 2.
        lastVisibleIndex = firstVisibleIndex + 2;
        if (itemCount < lastVisibleIndex)
        {
            lastVisibleIndex = itemCount;
        }
        else
        {
            lastVisibleIndex = firstVisibleIndex + 2;
        }

        // Fonts and the loading strip are loaded only when null; the other images are reloaded on
        // each show because hideNotify nulls them. The catch is empty, so a failed load leaves
        // later fields in this block unset.
        try
        {
            contentBgImage = Image.createImage("/contentbg.png");
            selectionImage = Image.createImage("/newsUpdatesSelection.png");
            rowBackImage = Image.createImage("/newsUpdatesBack1.png");
            wallpapersIcon = Image.createImage("/wallpapers.png");
            downloadImage = Image.createImage("/download.png");
            if (blackFontImage == null)
            {
                blackFontImage = Image.createImage("/font_strip/font9_black.png");

            }
            if (smallWhiteFontImage == null)
            {
                smallWhiteFontImage = Image.createImage("/font_strip/font11_white.png");
            }
            if (largeWhiteFontImage == null)
            {
                largeWhiteFontImage = Image.createImage("/font_strip/font14_white.png");
            }
            if (loadingImage == null)
            {
                loadingImage = Image.createImage("/loading.png");
            }
        }
        catch (Exception ex)
        {
        }

        try
        {
            // Tab bar images. A failure here is printed and leaves the remaining tab images null;
            // paint catches the resulting exception for the bar alone.
            if (scrollLeftInactImage == null)
            {
                scrollLeftInactImage = Image.createImage("/menu/tab_menu/scroll-left-inact.png");
            }
            if (scrollRightInactImage == null)
            {
                scrollRightInactImage = Image.createImage("/menu/tab_menu/scroll-right-inact.png");
            }
            scrollLeftActImage = Image.createImage("/menu/tab_menu/scroll-left-act.png");
            scrollRightActImage = Image.createImage("/menu/tab_menu/scroll-right-act.png");
            if (tcImage == null)
            {
                tcImage = Image.createImage("/menu/T_C.png");
            }
            if (tcSelectedImage == null)
            {
                tcSelectedImage = Image.createImage("/menu/T_C_selection.png");
            }
            // Create tab images
            tabLabel1Image = Image.createImage("/menu/tab_menu/1in-act.png");
            tabLabel2Image = Image.createImage("/menu/tab_menu/2in-act.png");
            tabLabel3Image = Image.createImage("/menu/tab_menu/3in-act.png");
            tabLabel4Image = Image.createImage("/menu/tab_menu/4in-act.png");
            tabLabel5Image = Image.createImage("/menu/tab_menu/5in-act.png");
            tabLabel6Image = Image.createImage("/menu/tab_menu/6in-act.png");
            tabLabel7Image = Image.createImage("/menu/tab_menu/7in-act.png");

            Image.createImage("/menu/tab_menu/8in-act.png");
            tabActive1Image = Image.createImage("/menu/tab_menu/1act.png");
            tabActive2Image = Image.createImage("/menu/tab_menu/2act.png");
            tabActive3Image = Image.createImage("/menu/tab_menu/3act.png");
            tabActive4Image = Image.createImage("/menu/tab_menu/4act.png");
            tabActive5Image = Image.createImage("/menu/tab_menu/5act.png");
            tabActive6Image = Image.createImage("/menu/tab_menu/6act.png");
            tabActive7Image = Image.createImage("/menu/tab_menu/7act.png");
            tabActive8Image = Image.createImage("/menu/tab_menu/8act.png");
        }
        catch (Exception ex)
        {
            System.out.println( "ex in MENU createimage" );
        }
        // tabCount is copied first because each removeFirst decrements it; looping on tabCount
        // directly would stop after about half the tabs.
        int temp = tabCount;
        for (int i = 0; i < temp; i++)
        {
            removeFirst();

        }


        // Seven tabs are added. On a first show with an empty bar, addTab widens the window until
        // it spans 0..3 (visibleTabs is 4) and then leaves it there.
        try
        {
            addTab("THEMES", tabLabel1Image);
            addTab("WALLPAPER", tabLabel2Image);
            addTab("VIDEO", tabLabel3Image);
            addTab("NOVA SPOT", tabLabel4Image);
            addTab("ANGELS ALERTS", tabLabel5Image);
            addTab("NOVA PIC", tabLabel6Image);
            addTab("FACEBOOK", tabLabel7Image);
        }
        catch (Exception ex)
        {
        }


        // Threads start only when uiThread is null, which holds on the first show and after every
        // hideNotify. The two threads together drive repainting and saving.
        if (uiThread == null)
        {
            uiThread = new Thread(this);
            uiThread.start();
            imageThread = new Thread(this);
            imageThread.start();
        }
        // visible must be true before the wake-up so the UI thread's loop repaints; notifyAll cuts
        // short any wait either thread is in on this monitor.
        visible = true;
        try
        {
            synchronized (this)
            {
                this.notifyAll();
            }
        }
        catch (Exception ex)
        {
        }



    }

    /**
     * The platform calls hideNotify when the canvas leaves the screen. Images are dropped to free
     * memory and are reloaded by the next showNotify.
     */
    public void hideNotify()
    {
        visible = false;
        selectionImage = null;
        rowBackImage = null;
        contentBgImage = null;
        wallpapersIcon = null;
        if (blackFontImage != null)
        {
            blackFontImage = null;
        }
        if (smallWhiteFontImage != null)
        {
            smallWhiteFontImage = null;
        }
        if (largeWhiteFontImage != null)
        {
            largeWhiteFontImage = null;
        }


        try
        {
            if (scrollLeftInactImage != null)
            {
                scrollLeftInactImage = null;
            }
            if (scrollRightInactImage != null)
            {
                scrollRightInactImage = null;
            }
            if (activeTabIcon != null)
            {
                activeTabIcon = null;
            }
            if (tcImage != null)
            {
                tcImage = null;
            }
            if (largeWhiteFontImage != null)
            {
                largeWhiteFontImage = null;
            }
            if (smallWhiteFontImage != null)
            {
                smallWhiteFontImage = null;
            }
            tabLabel1Image = null;
            tabLabel3Image = null;
            tabLabel4Image = null;
            tabLabel5Image = null;
            tabLabel6Image = null;
            tabLabel7Image = null;
            tabActive1Image = null;
            tabActive3Image = null;
            tabActive4Image = null;
            tabActive5Image = null;
            tabActive6Image = null;
            tabActive7Image = null;
            tabActive8Image = null;
            wallpapersIcon = null;
            downloadImage = null;
            scrollRightActImage = null;
            scrollLeftActImage = null;
        }
        catch (Exception ex)
        {
        }
        // Clearing both thread fields makes each run loop fail its identity check on its next
        // pass, so both threads finish; System.gc then asks for the dropped images to be
        // collected.
        uiThread = null;
        imageThread = null;
        System.gc();


    }

    /**
     * Draws in layers: background, the section icon anchored bottom-right at (238, 55), the list
     * rows, the Back label, the tab bar, and last the loading overlay on top of everything.
     */
    public void paint(Graphics g)
    {
        g.drawImage(contentBgImage, 0, 0, Graphics.TOP | Graphics.LEFT);

        g.drawImage(wallpapersIcon, screenWidth - 2, wallpapersIconY, Graphics.RIGHT | Graphics.BOTTOM);

        int visibleCount = 0; // Counter for visible rows
        // Rows up to and including the selected one sit at rowTopY + n * (rowBack height +
        // rowGap). Later rows reserve the selection image's height for the slot before them. For
        // example, with heights 40 and 60, selection in slot 0 at y 100 puts the next row at (60 +
        // 12) + 100 + 0 = 172.
        for (int i = firstVisibleIndex; i < lastVisibleIndex; i++)
        {

            if (i < selectedIndex) // Draw items before the selected item
            {
                // Draw Image
                g.setColor(0, 113, 189);
                drawRow(g, i, rowTopY + (visibleCount * (rowBackImage.getHeight() + rowGap)));
                drawThumbnail(g, i, rowLeftX + 5, rowTopY + (visibleCount * (rowBackImage.getHeight() + rowGap)));
            }
            if (i == selectedIndex) // Draw selected item
            {
                drawRow(g, i, rowTopY + (visibleCount * (rowBackImage.getHeight() + rowGap)));
                drawThumbnail(g, i, rowLeftX + 5, rowTopY + (visibleCount * (rowBackImage.getHeight() + rowGap)));

                // Draw border for selected item
                g.setColor(0xffffff);
                if (tabFocused == false)
                {
                    // The border sits 2 pixels outside the download icon. The icon's x is rowLeftX
                    // + 5 + thumbWidth + 5 + thumbGap = 25 + thumbWidth and its y is rowY + 29,
                    // while the rectangle starts at 23 + thumbWidth and rowY + 27 and is 4 pixels
                    // larger in each direction.
                    g.drawRect(rowLeftX + 5 - 2 + thumbImages[i].getWidth() + 5 + thumbGap, rowTopY + (visibleCount * (rowBackImage.getHeight() + rowGap)) + 22 + 5 + 2 - 2, downloadImage.getWidth() + 4, downloadImage.getHeight() + 4);
                }

            }
            if (i > selectedIndex) // Draw items after the selected item
            {
                g.setColor(0, 113, 189);
                drawRow(g, i, (selectionImage.getHeight() + rowGap) + rowTopY + ((visibleCount - 1) * (rowBackImage.getHeight() + rowGap)));
                drawThumbnail(g, i, rowLeftX + 5, (selectionImage.getHeight() + rowGap) + rowTopY + ((visibleCount - 1) * (rowBackImage.getHeight() + rowGap)));
            }

            visibleCount++;
        }

        // draw Back strings
        FontRenderer.drawText(g, largeWhiteFontImage, "Back", screenWidth - FontRenderer.stringWidth("Back") - backMargin, backY - 14);

        // Any exception while drawing the tab bar is caught and printed, so the list above stays
        // drawn.
        try
        {
            this.tabDrawIndex = 0;

            scrollLeftWidth = scrollLeftInactImage.getWidth();

            // The loop is inclusive of lastVisibleTab, so a window of 0..3 draws four tabs.
            for (int i = this.firstVisibleTab; i <= this.lastVisibleTab; i++)
            {

                if (this.tabImages[i] != null)
                {
                    g.drawImage(tabImages[i], scrollLeftWidth + (this.tabDrawIndex * (tabWidth + tabGap)), tabY, Graphics.TOP | Graphics.LEFT);
                }

                if (this.selectedTab == i)
                {
                    if (tabFocused)
                    {
                        // The tab label is centred horizontally, (240 - width) / 2, at y 230, and
                        // appears only while the bar has focus.
                        int infoTextX = (this.screenWidth - ImageTextDrawer.stringWidth(tabLabels[i])) / 2;
                        ImageTextDrawer.drawString(g, smallWhiteFontImage, tabLabels[i], infoTextX, tabLabelY);
                    }

                    g.setColor(0xffffff);
                    Image activeImage = null;
                    // Maps the tab index to its active icon for indexes 0 to 7. Any other index
                    // leaves activeImage null, and nothing is drawn over the tab.
                    switch (selectedTab)
                    {
                        case 0:
                            activeImage = this.tabActive1Image;
                            break;

                        case 1:
                            activeImage = this.tabActive2Image;
                            break;

                        case 2:
                            activeImage = this.tabActive3Image;
                            break;
                        case 3:
                            activeImage = this.tabActive4Image;
                            break;
                        case 4:
                            activeImage = this.tabActive5Image;
                            break;
                        case 5:
                            activeImage = this.tabActive6Image;
                            break;
                        case 6:
                            activeImage = this.tabActive7Image;
                            break;
                        case 7:
                            activeImage = this.tabActive8Image;
                            break;
                    }
                    activeTabIcon = activeImage;
                    if (tabFocused && activeTabIcon != null)
                    {
                        g.drawImage(activeTabIcon, scrollLeftWidth + (this.tabDrawIndex * (tabWidth + tabGap)), tabY, Graphics.TOP | Graphics.LEFT);
                    }
                }

                this.tabDrawIndex++;

            }

            // Arrows are centred vertically on the first tab image's height. The left arrow is
            // active only when the window is scrolled past tab 0 and the bar has focus.
            if (firstVisibleTab > 0 && tabFocused)
            {
                g.drawImage(this.scrollLeftActImage, 0, tabY + (this.tabImages[0].getHeight() / 2) - (this.scrollLeftInactImage.getHeight() / 2), Graphics.LEFT | Graphics.TOP);
            }
            else
            {
                g.drawImage(this.scrollLeftInactImage, 0, tabY + (this.tabImages[0].getHeight() / 2) - (this.scrollLeftInactImage.getHeight() / 2), Graphics.LEFT | Graphics.TOP);
            }

            // The right arrow's state follows the selection, not the window: it is active while a
            // later tab exists and the bar has focus.
            if (selectedTab < tabCount - 1 && tabFocused)
            {
                g.drawImage(this.scrollRightActImage, screenWidth, tabY + (this.tabImages[0].getHeight() / 2) - (this.scrollRightActImage.getHeight() / 2), Graphics.RIGHT | Graphics.TOP);
            }
            else
            {
                g.drawImage(this.scrollRightInactImage, screenWidth, tabY + (this.tabImages[0].getHeight() / 2) - (this.scrollRightInactImage.getHeight() / 2), Graphics.RIGHT | Graphics.TOP);
            }

        }
        catch (Exception ex)
        {
            System.out.println("ex in paint MENU");
        }


        // The overlay whites out the screen and redraws the background, then shows one frame of
        // the strip through a clip.
        if (loadingVisible)
        {
            g.setColor(0xffffff);
            g.fillRect(0, 0, this.screenWidth, this.screenHeight);

            g.drawImage(contentBgImage, 0, 0, 0);
            // The loading strip holds 8 animation frames side by side
            int frameWidth = loadingImage.getWidth() / 8;
            int frameHeight = loadingImage.getHeight();
            // Frame box at (100, 130). For example, a 320-pixel strip has 40-pixel frames, and
            // frame 3 draws the strip at x - 120 so its fourth frame lands inside the clip.
            int x = (this.screenWidth / 2) - 20;
            int y = (this.screenHeight / 2) - 30;

            int frameIndex = (loadingFrame++) % 8;

            g.setClip(x, y, frameWidth, frameHeight + 2);
            g.drawImage(loadingImage, x - frameIndex * frameWidth, y, 0);

            // The clip is restored so later drawing is not confined to the frame box.
            g.setClip(0, 0, this.screenWidth, this.screenHeight);
        }
    }

    /**
     * Only rows below itemCount are drawn. Selected and unselected rows both wrap the name with
     * the white-font metrics and draw it starting at y.
     */
    private void drawRow(Graphics g, int index, int y)
    {
        if (index < itemCount)
        {

            if (selectedIndex == index) /*If index item is same as selected item*/
            {
                if (wallpaperNames[index] != null)
                {
                    useWhiteFont = true;
                    wrapText(wallpaperNames[index]);
                    drawDescription(g, y);
                }
            }
            else
            {
                if (wallpaperNames[index] != null)
                {
                    useWhiteFont = true;

                    wrapText(wallpaperNames[index]);
                    drawDescription(g, y);


                }
            }
        }


    }

    /**
     * Draws the thumbnail image at the specified row position
     */
    private void drawThumbnail(Graphics g, int index, int x, int y)
    {

        // draw thumb image

        if (thumbImages[index] != null)
        {
            g.drawImage(thumbImages[index], x, y, 0);

        }

        if (downloadImage != null)
        {
            g.drawImage(downloadImage, x + thumbImages[index].getWidth() + 5 + thumbGap, y + 22 + 5 + 2, 0);
        }
    }

    /**
     * Adjusts the visible range (firstVisibleIndex and lastVisibleIndex).
     */
    private void adjustVisibleRange()
    {
        // If Selected index is greater than last visible Index, Increase the firstvisibleIndex and last visibleIndex by 1
        if (selectedIndex > lastVisibleIndex - 1)
        {
            firstVisibleIndex += 1;
            lastVisibleIndex += 1;
        }

        // If Selected index is one less than first visible index, Decrease the firstvisibleIndex and last visibleIndex by 1
        if (selectedIndex == firstVisibleIndex - 1)
        {
            firstVisibleIndex -= 1;
            lastVisibleIndex -= 1;
        }
    }

    /**
     * Game keys arrive as the negative codes shown, alongside the number keys. Left and Right
     * change the tab even while the list has focus. Every key ends with a repaint.
     */
    public void keyPressed(int keyCode)
    {
        switch (keyCode)
        {
            case Canvas.KEY_NUM4:
            case -3: // Left key
                if (tabCount > 0)
                {
                    if (this.selectedTab > 0)
                    {
                        // The guard keeps selectedTab above 0, so the modulo never wraps. For
                        // example, selectedTab 3 with 7 tabs gives ((2 % 7) + 7) % 7 = 2.
                        this.selectedTab = (((selectedTab - 1) % this.tabCount) + this.tabCount) % this.tabCount;
                        adjustTabWindow();
                    }
                    repaint();
                }
                break;

            case -5: // Fire key
                try
                {

                    if (tabFocused)
                    {
                        openSelectedTab();
                    }
                    else
                    {
                        // With the list focused, Fire only raises loadingVisible; the image thread
                        // notices it and performs the save.
                        loadingVisible = true;
                    }
                }
                catch (Exception ex)
                {
                }
                break;

            case Canvas.KEY_NUM6:
            case -4: // Right key
                if (tabCount > 0)
                {
                    if (this.selectedTab < this.tabCount - 1)
                    {
                        // Guarded by selectedTab < tabCount - 1, so 5 of 7 becomes 6, and the last
                        // tab stays put.
                        this.selectedTab = (this.selectedTab + 1) % this.tabCount;
                        adjustTabWindow();
                    }


                    repaint();
                }
                break;

            case Canvas.KEY_NUM8:
            case -2: // Down key
                // Down past the last item does not wrap; it moves focus to the tab bar.
                if (selectedIndex < itemCount - 1)
                {
                    selectedIndex += 1;
                    adjustVisibleRange();
                }
                else
                {
                    // For top bar
                    tabFocused = true;
                }
                break;

            case Canvas.KEY_NUM2: // Up Key
            case -1: // Up Key
                // if tab focus
                if (tabFocused)
                {
                    tabFocused = false;
                }
                else
                {
                    if (selectedIndex > 0)
                    {
                        selectedIndex -= 1;
                    }
                    adjustVisibleRange();
                }
                break;
        }
        // The right command either hides the loading overlay or, when none is shown, asks the
        // MIDlet to show window 1. The left command below does what Fire does.
        if (keyCode == midlet.RIGHT_COMMAND)
        {

            if (!loadingVisible)
            {

                midlet.ShowWindow(1);

            }
            else
            {
                loadingVisible = false;
            }
        }

        if (keyCode == midlet.LEFT_COMMAND)
        {
            if (tabFocused)
            {
                openSelectedTab();
            }
            else
            {
                loadingVisible = true;
            }

        }
        repaint();
    }

    /**
     * Both threads enter here. The UI thread repaints about every 2 ms while visible. The image
     * thread, once loadingVisible is set, repaints so the overlay appears and then runs the save
     * on its own thread. That keeps the event thread free, and the UI thread keeps animating
     * meanwhile.
     */
    public void run()
    {

        Thread currentThread = Thread.currentThread();
        while (currentThread == uiThread)
        {
            if (visible)
            {
                try
                {
                    synchronized (this)
                    {
                        this.wait(2);
                    }
                    repaint();
                }
                catch (Exception ex)
                {
                }

            }
        }
        while (currentThread == imageThread)
        {
            if (loadingVisible)
            {
                try
                {
                    synchronized (this)
                    {
                        this.wait(2);
                    }
                    repaint();
                }
                catch (Exception ex)
                {
                }

                // Saves the currently selected entry, so changing selectedIndex during the brief
                // wait changes which wallpaper is saved. loadingVisible is cleared after the call
                // returns.
                midlet.saveImageToMemory(wallpaperDirectory, wallpaperNames[selectedIndex],wallpaperUrls[selectedIndex]);
                loadingVisible = false;
            }
        }
    }

    /**
     * Clears tab focus, then acts on the chosen tab. Request tabs set a request code and pending
     * flag on the MIDlet's HTTP handler, reset a matching counter where shown, and switch the
     * display to that handler. Tabs 3 and 6 open an external page through platformRequest and then
     * end the MIDlet. Tab 4 does nothing.
     */
    private void openSelectedTab()
    {


        tabFocused = false;
        switch (selectedTab)
        {

            case 0:

                midlet.http_handler.requestPending = true;
                midlet.http_handler.requestType = 551;
                midlet.display.setCurrent(midlet.http_handler);
                break;

            case 1:

                midlet.http_handler.requestPending = true;
                midlet.http_handler.requestType = 552;
                midlet.wallpaperParser.itemCount = 0;
                midlet.display.setCurrent(midlet.http_handler);
                break;

            case 2:

                System.out.println( "operation statement ");
                midlet.http_handler.requestPending = true;
                midlet.http_handler.requestType = 553;
                midlet.videoFeed.count = 0;

                midlet.display.setCurrent(midlet.http_handler);

                break;
            case 3:

                System.out.println( "Nova Spot");
                // If platformRequest or destroyApp throws, the method returns and the app stays on
                // this canvas.
                try
                {
                    midlet.platformRequest("http://203.0.113.17/nova_api/spot/index.htm");
                    midlet.destroyApp(true);
                    midlet.notifyDestroyed();
                }
                catch (Exception ex)
                {
                    return;

                }

                break;
            case 4:

                break;
            case 5:

                midlet.http_handler.requestPending = true;
                midlet.http_handler.requestType = 556;
                midlet.photoList.itemCount = 0;
                midlet.display.setCurrent(midlet.http_handler);

                break;

            case 6:

                try
                {

                    midlet.platformRequest("http://www.facebook.com/novafans");
                    midlet.destroyApp(true);
                    midlet.notifyDestroyed();

                }
                catch (Exception ex)
                {
                    return;

                }

                break;
            case 7:

                midlet.http_handler.requestType = 100;
                midlet.http_handler.requestPending = true;
                midlet.display.setCurrent(midlet.http_handler);

                break;
        }
    }

    /**
     * Ensures the lines array has enough capacity for new elements.
     */
    private void ensureLineCapacity(int index)
    {
        if (index == wrappedLines.length)
        {
            String temp[] = new String[wrappedLines.length + 5];
            System.arraycopy(wrappedLines, 0, temp, 0, wrappedLines.length);
            wrappedLines = null;
            wrappedLines = temp;
            System.gc();
        }
    }

    /*
     * Draws the description lines on the canvas.
     * @param g The graphics object to draw the text.
     * @param y The vertical position to begin drawing the text.
     */
    private int drawDescription(Graphics g, int y)
    {
        if (lineCount == 0)
        {
            g.setColor(0, 0, 0);
            BitmapFont.drawString(g, blackFontImage, noDataText, 8, y);
        }
        else
        {
            if (lineCount == 1)
            {

                if (useWhiteFont == true)
                {
                    ImageTextDrawer.drawString(g, smallWhiteFontImage, wrappedLines[0], rowLeftX + 5 + thumbImages[0].getWidth() + 2 + thumbGap, y);
                }
                else
                {
                    BitmapFont.drawString(g, blackFontImage, wrappedLines[0], rowLeftX + 5 + thumbImages[0].getWidth() + 2 + thumbGap, y);
                }

                if (useWhiteFont == true)
                {
                    y += 13;
                }
                else
                {
                    y += 11;
                }

            }
            else
            {
                g.setColor(0, 0, 0);
                // At most two lines are shown. When more exist, ".." is appended to the second.
                // Drawing also stops once y reaches screenHeight - 15, which is 305.
                int maxlines = (lineCount > 2) ? 2 : lineCount;
                for (int i = 0; i < maxlines && y < (screenHeight - 15); i++)
                {
                    if (lineCount > 2)
                    {
                        if (useWhiteFont == true)
                        {
                            if (i == 1)
                            {
                                ImageTextDrawer.drawString(g, smallWhiteFontImage, wrappedLines[i]+"..", rowLeftX + 5 + thumbImages[0].getWidth() + 2 + thumbGap, y);

                            }
                            else
                            {
                                ImageTextDrawer.drawString(g, smallWhiteFontImage, wrappedLines[i], rowLeftX + 5 + thumbImages[0].getWidth() + 2 + thumbGap, y);

                            }
                        }
                        else
                        {
                            if (i == 1)
                            {
                                BitmapFont.drawString(g, blackFontImage, wrappedLines[i]+"..", rowLeftX + 5 + thumbImages[0].getWidth() + 2 + thumbGap, y);

                            }
                            else
                            {
                                BitmapFont.drawString(g, blackFontImage, wrappedLines[i], rowLeftX + 5 + thumbImages[0].getWidth() + 2 + thumbGap, y);

                            }

                        }


                    }
                    else
                    {
                        if (useWhiteFont == true)
                        {
                            ImageTextDrawer.drawString(g, smallWhiteFontImage, wrappedLines[i], rowLeftX + 5 + thumbImages[0].getWidth() + 2 + thumbGap, y);
                        }
                        else
                        {
                            BitmapFont.drawString(g, blackFontImage, wrappedLines[i], rowLeftX + 5 + thumbImages[0].getWidth() + 2 + thumbGap, y);
                        }

                    }


                    if (useWhiteFont == true)
                    {
                        y += 13;
                    }
                    else
                    {
                        y += 11;
                    }
                }
            }
        }
        return y;
    }

    // Function to wrap text based on graphics context and width
    private void wrapText(String text)
    {
        if (!useWhiteFont)
        {
            int startIndex = 0;
            int currentWidth = 0;
            int currentStringWidth = 0;
            int availableWidth = (screenWidth - BitmapFont.stringWidth("M") - 80);
            wrapIndex = 0;
            lineCount = 0;
            wrappedLines[lineCount] = "";

            // The appended space makes the last word go through the space branch and land on the
            // current line.
            String updatedText = text + " ";
            char chars[] = updatedText.toCharArray();
            boolean spaceEncountered = false;

            // Loop through each character of the text
            for (int i = 0; i < chars.length; i++)
            {
                currentWidth += BitmapFont.charWidth(chars[i]);

                if (chars[i] == 13 || chars[i] == 10) // New line characters
                {
                    wrappedLines[lineCount] += new String(chars, startIndex, i - startIndex);
                    lineCount++;
                    ensureLineCapacity(lineCount);
                    wrappedLines[lineCount] = "";
                    currentStringWidth = currentWidth = 0;
                    startIndex = i + 1;
                    continue;
                }

                // Check if the character is a space
                if (chars[i] == ' ')
                {
                    // A space commits the word and the space to the current line. The line width
                    // is then measured again and the word width restarts at 0.
                    wrappedLines[lineCount] += new String(chars, startIndex, i - startIndex) + " ";
                    currentWidth = 0;
                    currentStringWidth = BitmapFont.stringWidth(wrappedLines[lineCount]);
                    startIndex = i + 1;
                    spaceEncountered = true;
                    continue;
                }

                // Check if the current line width exceeds the available width
                if (currentWidth + currentStringWidth <= availableWidth)
                {
                    continue;
                }

                // Handle line wrapping based on spaces or width
                if (spaceEncountered)
                {
                    lineCount++;
                    ensureLineCapacity(lineCount);
                    wrappedLines[lineCount] = new String(chars, startIndex, i - startIndex);
                    spaceEncountered = false;
                }
                else
                {
                    wrappedLines[lineCount] += new String(chars, startIndex, i - startIndex);
                    lineCount++;
                    ensureLineCapacity(lineCount);
                    wrappedLines[lineCount] = "";
                }

                // The overflowing character starts the next segment, so its width seeds
                // currentWidth and startIndex points at it.
                currentWidth = BitmapFont.charWidth(chars[i]);
                currentStringWidth = BitmapFont.stringWidth(wrappedLines[lineCount]);
                startIndex = i;

            }

            // Turns the index of the last line into a count, so any wrapped text gives at least 1.
            lineCount++;
            ensureLineCapacity(lineCount);
        }
        else
        {
            int startIndex = 0;
            int currentWidth = 0;
            int currentStringWidth = 0;
            int availableWidth = (screenWidth - ImageTextDrawer.stringWidth("M") - 80);
            wrapIndex = 0;
            lineCount = 0;
            wrappedLines[lineCount] = "";

            String updatedText = text + " ";
            char chars[] = updatedText.toCharArray();
            boolean spaceEncountered = false;

            // Loop through each character of the text
            for (int i = 0; i < chars.length; i++)
            {
                currentWidth += ImageTextDrawer.charWidth(chars[i]);

                if (chars[i] == 13 || chars[i] == 10) // New line characters
                {
                    wrappedLines[lineCount] += new String(chars, startIndex, i - startIndex);
                    lineCount++;
                    ensureLineCapacity(lineCount);
                    wrappedLines[lineCount] = "";
                    currentStringWidth = currentWidth = 0;
                    startIndex = i + 1;
                    continue;
                }

                // Check if the character is a space
                if (chars[i] == ' ')
                {
                    wrappedLines[lineCount] += new String(chars, startIndex, i - startIndex) + " ";
                    currentWidth = 0;
                    currentStringWidth = ImageTextDrawer.stringWidth(wrappedLines[lineCount]);
                    startIndex = i + 1;
                    spaceEncountered = true;
                    continue;
                }

                // Check if the current line width exceeds the available width
                if (currentWidth + currentStringWidth <= availableWidth)
                {
                    continue;
                }

                // Handle line wrapping based on spaces or width
                if (spaceEncountered)
                {
                    lineCount++;
                    ensureLineCapacity(lineCount);
                    wrappedLines[lineCount] = new String(chars, startIndex, i - startIndex);
                    spaceEncountered = false;
                }
                else
                {
                    wrappedLines[lineCount] += new String(chars, startIndex, i - startIndex);
                    lineCount++;
                    ensureLineCapacity(lineCount);
                    wrappedLines[lineCount] = "";
                }

                currentWidth = ImageTextDrawer.charWidth(chars[i]);
                currentStringWidth = ImageTextDrawer.stringWidth(wrappedLines[lineCount]);
                startIndex = i;

            }

            lineCount++;
            ensureLineCapacity(lineCount);


        }
    }

    /**
     * Finds the first visible row whose band contains the point, using paint's offsets shifted 3
     * pixels up. The selected row's band uses the selection image's height. A row is selected only
     * when the point is strictly inside its download icon; the loop stops at the first matching
     * band either way.
     */
    protected void pointerPressed(int x, int y)
    {
        dragged = false;

        int visibleCount = 0; // Reset counter

        for (int i = firstVisibleIndex; i < lastVisibleIndex; i++)
        {
            if ((i < selectedIndex) && x > rowLeftX && x < (rowLeftX + rowBackImage.getWidth()) && y > ((rowTopY + (visibleCount * (rowBackImage.getHeight() + rowGap))) - 3) && y < ((rowTopY + (visibleCount * (rowBackImage.getHeight() + rowGap))) - 3 + rowBackImage.getHeight()))
            {

                if (x > (rowLeftX + 5 + thumbImages[i].getWidth() + 5 + thumbGap) && x < (rowLeftX + 5 + thumbImages[i].getWidth() + 5 + downloadImage.getWidth() + thumbGap) && y > (rowTopY + (visibleCount * (rowBackImage.getHeight() + rowGap))) + 22 + 5 + 2 && y < (rowTopY + (visibleCount * (rowBackImage.getHeight() + rowGap))) + 22 + 5 + 2 + downloadImage.getHeight())
                {
                    selectedIndex = i;
                }
                break;
            }
            else if ((i == selectedIndex) && x > rowLeftX && x < (rowLeftX + rowBackImage.getWidth()) && y > ((rowTopY + (visibleCount * (rowBackImage.getHeight() + rowGap))) - 3) && y < (((rowTopY + (visibleCount * (rowBackImage.getHeight() + rowGap))) - 3) + selectionImage.getHeight()))
            {

                if (x > (rowLeftX + 5 + thumbImages[i].getWidth() + 5 + thumbGap) && x < (rowLeftX + 5 + thumbImages[i].getWidth() + 5 + downloadImage.getWidth() + thumbGap) && y > (rowTopY + (visibleCount * (rowBackImage.getHeight() + rowGap))) + 22 + 5 + 2 && y < (rowTopY + (visibleCount * (rowBackImage.getHeight() + rowGap))) + 22 + 5 + 2 + downloadImage.getHeight())
                {
                    selectedIndex = i;
                }
                break;
            }
            else if ((i > selectedIndex) && x > rowLeftX && x < (rowLeftX + rowBackImage.getWidth()) && y > (((((selectionImage.getHeight() + rowGap) + rowTopY + ((visibleCount - 1) * (rowBackImage.getHeight() + rowGap))) - 3) )) && y < (((((selectionImage.getHeight() + rowGap) + rowTopY + ((visibleCount - 1) * (rowBackImage.getHeight() + rowGap))) - 3) ) + rowBackImage.getHeight()))
            {
                if (x > (rowLeftX + 5 + thumbImages[i].getWidth() + 5 + thumbGap) && x < (rowLeftX + 5 + thumbImages[i].getWidth() + 5 + downloadImage.getWidth() + thumbGap) && y > (((selectionImage.getHeight() + rowGap) + rowTopY + ((visibleCount - 1) * (rowBackImage.getHeight() + rowGap))) + 22 + 5 + 2) && y < (((selectionImage.getHeight() + rowGap) + rowTopY + ((visibleCount - 1) * (rowBackImage.getHeight() + rowGap))) + 22 + 5 + 2 + downloadImage.getHeight()))
                {
                    selectedIndex = i;
                }
                break;
            }
            visibleCount++;
        }
        System.out.println( "value of current slect is "+selectedIndex );

    }

    protected void pointerDragged(int x, int y)
    {
        dragged = true;
    }

    /**
     * A release after a drag is ignored entirely, including the Back area. Otherwise it runs the
     * same hit test as pointerPressed, and an icon hit selects the row and passes midlet.FIRE to
     * keyPressed so the tap acts as that key.
     */
    protected void pointerReleased(int x, int y)
    {

        if (dragged)
        {
            return;
        }

        int visibleCount = 0; // Reset counter

        for (int i = firstVisibleIndex; i < lastVisibleIndex; i++)
        {
            if ((i < selectedIndex) && x > rowLeftX && x < (rowLeftX + rowBackImage.getWidth()) && y > ((rowTopY + (visibleCount * (rowBackImage.getHeight() + rowGap))) - 3) && y < ((rowTopY + (visibleCount * (rowBackImage.getHeight() + rowGap))) - 3 + rowBackImage.getHeight()))
            {

                if (x > (rowLeftX + 5 + thumbImages[i].getWidth() + 5 + thumbGap) && x < (rowLeftX + 5 + thumbImages[i].getWidth() + 5 + downloadImage.getWidth() + thumbGap) && y > (rowTopY + (visibleCount * (rowBackImage.getHeight() + rowGap))) + 22 + 5 + 2 && y < (rowTopY + (visibleCount * (rowBackImage.getHeight() + rowGap))) + 22 + 5 + 2 + downloadImage.getHeight())
                {
                    selectedIndex = i;
                    keyPressed(midlet.FIRE);
                }
                break;
            }
            else if ((i == selectedIndex) && x > rowLeftX && x < (rowLeftX + rowBackImage.getWidth()) && y > ((rowTopY + (visibleCount * (rowBackImage.getHeight() + rowGap))) - 3) && y < (((rowTopY + (visibleCount * (rowBackImage.getHeight() + rowGap))) - 3) + selectionImage.getHeight()))
            {

                if (x > (rowLeftX + 5 + thumbImages[i].getWidth() + 5 + thumbGap) && x < (rowLeftX + 5 + thumbImages[i].getWidth() + 5 + downloadImage.getWidth() + thumbGap) && y > (rowTopY + (visibleCount * (rowBackImage.getHeight() + rowGap))) + 22 + 5 + 2 && y < (rowTopY + (visibleCount * (rowBackImage.getHeight() + rowGap))) + 22 + 5 + 2 + downloadImage.getHeight())
                {
                    selectedIndex = i;
                    keyPressed(midlet.FIRE);
                }
                break;
            }
            else if ((i > selectedIndex) && x > rowLeftX && x < (rowLeftX + rowBackImage.getWidth()) && y > (((((selectionImage.getHeight() + rowGap) + rowTopY + ((visibleCount - 1) * (rowBackImage.getHeight() + rowGap))) - 3) )) && y < (((((selectionImage.getHeight() + rowGap) + rowTopY + ((visibleCount - 1) * (rowBackImage.getHeight() + rowGap))) - 3) ) + rowBackImage.getHeight()))
            {
                if (x > (rowLeftX + 5 + thumbImages[i].getWidth() + 5 + thumbGap) && x < (rowLeftX + 5 + thumbImages[i].getWidth() + 5 + downloadImage.getWidth() + thumbGap) && y > (((selectionImage.getHeight() + rowGap) + rowTopY + ((visibleCount - 1) * (rowBackImage.getHeight() + rowGap))) + 22 + 5 + 2) && y < (((selectionImage.getHeight() + rowGap) + rowTopY + ((visibleCount - 1) * (rowBackImage.getHeight() + rowGap))) + 22 + 5 + 2 + downloadImage.getHeight()))
                {
                    selectedIndex = i;
                    keyPressed(midlet.FIRE);
                }
                break;
            }
            visibleCount++;
        }

        System.out.println( "value of current clicked is "+selectedIndex );
        // The Back hit area is the width of the "Back" label, starting 10 pixels above the text,
        // and reaches to the bottom of the screen. It sends the right command key.
        if (x > (screenWidth - FontRenderer.stringWidth("Back") - backMargin) && x < screenWidth && y >= (backY - 14 - 10))
        {
            keyPressed(midlet.RIGHT_COMMAND);
        }



    }

    /**
     * Appends to the next free slot, and an 11th tab overflows the arrays. The window widens by
     * one per tab until it spans visibleTabs: with lastVisibleTab at 0, tabs two to four raise it
     * to 1, 2 and 3, and the fifth leaves it at 3.
     */
    private void addTab(String tabitem, Image image)
    {
        tabLabels[tabCount] = tabitem;
        tabImages[tabCount] = image;
        tabCount++;

        // Ensure the visible range includes the new tab if there is room

        if ((lastVisibleTab - firstVisibleTab) < visibleTabs - 1 && lastVisibleTab < tabCount - 1)
        {
            lastVisibleTab++;
        }
    }

    private void removeFirst()
    {
        remove(0);
    }

    /**
     * Shifts labels after index one place left, clears the slot at the old count, decrements
     * tabCount and refits the window around selectedTab.
     */
    private void remove(int index)
    {
        if (tabCount > 0)
        {
            // Shift tab labels left
            for (int i = index; i < tabCount; i++)
            {
                tabLabels[i] = tabLabels[i + 1];
            }

            tabLabels[tabCount] = null;
            tabCount--;

            // Adjust the visible range after removal
            adjustTabWindow();
            repaint();
        }
    }

    // Method to adjust the firstVisibleTab and lastVisibleTab
    private void adjustTabWindow()
    {
        if (selectedTab < firstVisibleTab)
        {
            firstVisibleTab = selectedTab;
            lastVisibleTab = firstVisibleTab + visibleTabs - 1;
        }
        else if (selectedTab > lastVisibleTab)
        {
            lastVisibleTab = selectedTab;
            firstVisibleTab = lastVisibleTab - visibleTabs + 1;
        }
        else if (lastVisibleTab - firstVisibleTab < visibleTabs - 1)
        {
            firstVisibleTab--;
        }



        // Clamp to the tab bounds
        if (lastVisibleTab >= this.tabCount)
        {
            lastVisibleTab = this.tabCount - 1;
        }
        if (firstVisibleTab < 0)
        {
            firstVisibleTab = 0;
        }

    }
}
