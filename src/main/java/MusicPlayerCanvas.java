/*
 * Shows and controls playback of one ringtone on a full-screen canvas. playFirstTime builds a
 * Player for the entry selected in midlet.ringtoneList and registers this canvas as its listener.
 * showNotify starts a thread that repaints about every 100 ms while the canvas is visible, and
 * each paint draws the player artwork, an animated note, volume bars, a progress bar with times,
 * and the tone's name, scrolling it when too wide. UP and DOWN keys, or drags over the volume
 * area, change the volume in steps of 20; Back closes the player and returns to the list, and the
 * end of the tone hands over to midlet.http_handler.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public final class MusicPlayerCanvas extends Canvas implements Runnable,
		PlayerListener {

	private AxeTeaserMIDlet midlet;
	/**
	 * progress is in thousandths of the duration, 0 to 1000. dragCount counts drag events between
	 * volume steps, and playerY is recomputed by every paint.
	 */
	private int screenHeight, screenWidth, progress = 0, progressYOffset = 12,
			progressWidth = 120, progressX = 62, noteIndex = 0, textX = 50,
			playerY = 234, dragCount = 0, pointerX = 0, pointerY = 0;
	private boolean animate = true;
	private Image soundOnImage, soundOffImage, font14WhiteImage = null,
			font14BlackImage = null, font11BlackImage, font9WhiteImage,
			loadingImage;
	private Image[] musicNoteImages = new Image[5];
	private Image[] barImages = new Image[5];
	private Image playerImage, songLenBlueImage = null, songLenImage,
			songCircleImage;

	private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
			Font.SIZE_SMALL);

	/**
	 * Holds the last level returned by VolumeControl.setLevel, 0 to 100, and is reapplied to each
	 * new player.
	 */
	int volume = 100;

	private int volumeX = 90, volumeY = 270, textY = 100;

	public MusicPlayerCanvas(AxeTeaserMIDlet midlet) {
		this.midlet = midlet;
		setFullScreenMode(true);
		screenWidth = 240;
		screenHeight = 320;
		progressX = 62;
		progressWidth = 120;
		progressYOffset = 12;
		textX = 50;
		volumeX = 90;
		volumeY = 270;
		textY = 100;
		loadImages();
	}

	private void loadImages() {
		try {
			if (playerImage == null) {
				playerImage = Image.createImage("/Radio/player/player.png");
			}
			for (int i = 0; i < musicNoteImages.length; i++) {
				if (musicNoteImages[i] == null) {
					musicNoteImages[i] = Image
							.createImage("/Radio/player/music" + (i + 1)
									+ ".png");
				}

			}
			if (soundOnImage == null) {
				soundOnImage = Image.createImage("/Radio/player/sound_on.png");
			}
			if (soundOffImage == null) {
				soundOffImage = Image
						.createImage("/Radio/player/sound_off.png");
			}
			for (int i = 0; i < barImages.length; i++) {
				if (barImages[i] == null) {
					barImages[i] = Image.createImage("/Radio/player/bar"
							+ (i + 1) + ".png");
				}
			}
			if (songLenImage == null) {
				songLenImage = Image.createImage("/Radio/player/song_len.png");
			}
			if (songLenBlueImage == null) {
				songLenBlueImage = Image
						.createImage("/Radio/player/song_len_blue.png");
			}
			if (songCircleImage == null) {
				songCircleImage = Image
						.createImage("/Radio/player/song_circle.png");
			}
			if (font14WhiteImage == null) {
				font14WhiteImage = Image
						.createImage("/font_strip/font14_white.png");
			}
			if (font14BlackImage == null) {
				font14BlackImage = Image
						.createImage("/font_strip/font14_black.png");
			}
			if (font11BlackImage == null) {
				font11BlackImage = Image
						.createImage("/font_strip/font11_black.png");
			}
			if (font9WhiteImage == null) {
				font9WhiteImage = Image
						.createImage("/font_strip/font9_white.png");
			}
			if (appBarImage == null) {
				appBarImage = Image.createImage("/Radio/app_bar.png");
			}
			if (loadingImage == null) {
				loadingImage = Image.createImage("/Radio/loading.png");
			}
			if (menuBackImage == null) {
				menuBackImage = Image.createImage("/Radio/menu_back.png");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private Image appBarImage;

	Player player;

	VolumeControl volumeControl;

	boolean endOfMedia = false;

	private Thread thread;

	private boolean visible;

	/**
	 * Plays the selected tone of the ringtone feed at the current volume. A player from before is
	 * closed first.
	 */
	public final void playFirstTime() throws IOException, MediaException {
		if (player != null) {
			player.close();
			player = null;
		}
		// The locator is the mainFiles entry at the list's selected index. realize must come
		// before getControl, because controls of an unrealized player are not available.
		player = Manager.createPlayer(midlet.ringtoneData.mainFiles[midlet.ringtoneList.index]);
		player.addPlayerListener(this);
		player.realize();
		volumeControl = (VolumeControl) player.getControl("VolumeControl");
		if (volumeControl != null) {
			// setLevel clamps to 0..100 and returns the level actually set, so volume stays in
			// range.
			volume = volumeControl.setLevel(volume);
		}
		player.start();
	}

	public final void showNotify() {

		visible = true;
		if (thread == null) {
			thread = new Thread(this);
			thread.start();

			waitOrNotify(-1);
		}

	}

	public final void hideNotify() {
		visible = false;
		// Clearing the field ends run, whose loop continues only while thread refers to its own
		// thread.
		thread = null;
	}

	private void paintProgress(Graphics g) {
		// progress changes only while media time is below duration, so at the end, or with an
		// unknown duration of -1, it keeps its last value. Example: 30 s into a 120 s tone gives
		// 250, and x = 250 * 120 / 1000 = 30 pixels.
		if ((player != null) && player.getMediaTime() < player.getDuration()) {
			progress = (int) (player.getMediaTime() * 1000L / player
					.getDuration());
		}
		int x = progress * progressWidth / 1000;
		try {
			if (songLenBlueImage != null) {
				drawImageSafe(g, songLenBlueImage, progressX, playerY
						+ progressYOffset);
			}
			// The full song_len_blue strip is drawn first. This clip limits song_len to about the
			// first x pixels, and the clip is reset before the knob is centred at progressX + x.
			g.setClip(progressX - 5, playerY + progressYOffset - 3, x, playerY
					+ progressYOffset + 3);
			if (songLenImage != null) {
				drawImageSafe(g, songLenImage, progressX, playerY
						+ progressYOffset);
			}
			g.setClip(0, 0, screenWidth, screenHeight);
			if (songCircleImage != null) {
				drawImageSafe(g, songCircleImage, progressX
						+ x
						- songCircleImage.getWidth()
						/ 2, playerY + progressYOffset - 5);
			}
			if (player != null) {
				// The condition holds in every state except CLOSED. Elapsed time is right-aligned
				// 10 pixels left of the bar, and the duration sits 10 pixels past its right end.
				if (player.getState() == Player.STARTED
						|| player.getState() != Player.CLOSED) {
					String time = formatTime(player.getMediaTime());
					String duration = formatTime(player.getDuration());
					int width = BitmapFont.stringWidth(time);
					BitmapFont.drawString(g, font9WhiteImage, time, progressX
							- width - 10, playerY + progressYOffset - 4);
					BitmapFont.drawString(
							g,
							font9WhiteImage,
							duration,
							progressX + songLenImage.getWidth() + 10,
							playerY + progressYOffset - 4);
				}
			}
		} catch (Exception e) {
		}

	}

	public final void playerUpdate(Player player, String event, Object data) {
		try {
			// Only END_OF_MEDIA is handled. The player is released, and the midlet's http_handler
			// is shown with request type 101 marked pending.
			if (event.equals(PlayerListener.END_OF_MEDIA)) {
				try {
					if (this.player != null) {
						this.player.deallocate();
						this.player.stop();
						this.player.close();
						this.player = null;
						System.gc();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				endOfMedia = true;
				midlet.http_handler.requestType = 101;
				midlet.http_handler.requestPending = true;
				midlet.display.setCurrent(midlet.http_handler);
				return;
			}

			return;
		} catch (Exception e) {
		}

	}

	// media time is given in microseconds
	private static String formatTime(long mediaTime) {
		// Example: 3,725,000,000 microseconds is 3725 s, giving sec 5, min 2 and hour 1, so the
		// result is "1:02:05". Prefixing "0" and keeping the last two characters pads each field.
		// A negative time such as an unknown duration divides to 0 and prints "0:00:00".
		mediaTime /= 1000000;
		long sec = mediaTime % 60;
		String secStr = "0" + sec;

		mediaTime /= 60;
		long min = mediaTime % 60;
		String minStr = "0" + min;
		mediaTime /= 60;
		String hourStr = "" + mediaTime;

		return hourStr + ":" + (minStr.substring(minStr.length() - 2)) + ":"
				+ (secStr.substring(secStr.length() - 2));
	}

	/**
	 * 0 waits until notified, -1 wakes one waiting thread, and any other value waits that many
	 * milliseconds. The monitor must be held for wait and notify, hence the synchronized block.
	 */
	private void waitOrNotify(int arg) {
		try {
			synchronized (this) {
				if (arg == 0) {
					wait();
				} else if (arg == -1) {
					notify();
				} else {
					wait(arg);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void run() {
		Thread t = Thread.currentThread();

		while (thread == t) {
			if (visible) {
				// Each pass waits about 100 ms and then repaints, and each paint advances the note
				// animation and the name scroll by one step.
				waitOrNotify(100);
				repaint();
			}
		}
	}

	private static void drawImageSafe(Graphics g, Image im, int x, int y) {
		try {
			if (im != null) {
				g.drawImage(im, x, y, 0);
			}
		} catch (Exception e) {
		}
	}

	private Image menuBackImage = null;

	public final void pointerPressed(int x, int y) {
		if (pointerX > screenWidth
				- FontRenderer.stringWidth("Back") - 20) {
			appBarImage.getHeight();
		}
	}

	public final void pointerReleased(int x, int y) {
		if (hasPointerEvents()) {
			pointerX = x;
			pointerY = y;
			int keyCode = 0;
			// A release inside the Back label area at the right end of the app bar becomes
			// RIGHT_COMMAND; any other release passes 0 to keyPressed.
			if ((pointerX > screenWidth
					- FontRenderer.stringWidth("Back") - 20)
					&& (pointerY > screenHeight - appBarImage.getHeight())
					&& (pointerX < screenWidth) && (pointerY < screenHeight)) {
				keyCode = midlet.RIGHT_COMMAND;
			}
			keyPressed(keyCode);
		}
	}

	protected final void pointerDragged(int x, int y) {
		pointerX = x;
		pointerY = y;
		// Inside the area around the volume icon, a drag right of centre raises the volume and a
		// drag left of centre lowers it. Only every sixteenth event acts: dragCount counts 0 to
		// 15, is shared by both sides and resets after a step. An x of exactly 120 does nothing.
		if ((pointerX > volumeX - 100) && (pointerY > volumeY - 20)
				&& (pointerX < volumeX + 120) && (pointerY < volumeY + 40)) {
			if (pointerX > (screenWidth / 2)) {
				if (dragCount < 15) {
					dragCount++;
					return;
				}
				keyPressed(midlet.UP);
				dragCount = 0;
			} else if (pointerX < (screenWidth / 2)) {
				if (dragCount < 15) {
					dragCount++;
					return;
				}
				keyPressed(midlet.DOWN);
				dragCount = 0;
			}
		}

	}

	public final void paint(Graphics g) {
		try {
			g.setColor(0x000000);
			g.fillRect(0, 0, screenWidth, screenHeight);
			g.setFont(font);
			g.setColor(0x000000);
			g.fillRect(0, 0, screenWidth, screenHeight);
			drawImageSafe(g, menuBackImage, 0, 0);
			try {

				// Called on every frame, so a stopped player resumes. With no player the exception
				// is caught and painting goes on.
				player.start();
			} catch (Exception pe) {

			}

			if (appBarImage != null) {
				drawImageSafe(g, appBarImage, 0, screenHeight
						- appBarImage.getHeight());
			}
			FontRenderer.drawText(g, font14WhiteImage, "Back",
					screenWidth
							- FontRenderer.stringWidth("Back") - 2,
					screenHeight - 20);
			// paintProgress draws at playerY, so it must be set first. A missing appBarImage or
			// playerImage throws here, and the rest of the frame is skipped.
			playerY = screenHeight
					- appBarImage.getHeight()
					- playerImage.getHeight() - 1;
			drawImageSafe(g, playerImage,
					(screenWidth - playerImage.getWidth()) / 2, playerY);
			drawImageSafe(g, musicNoteImages[noteIndex],
					(screenWidth - musicNoteImages[noteIndex].getWidth()) / 2,
					playerY - musicNoteImages[noteIndex].getHeight());
			if (animate) {
				noteIndex++;
				noteIndex %= musicNoteImages.length;
			}
			// volume / 20 bars are drawn, five at 100, matching the five bar images. The x step is
			// (i * width) << 1, two bar widths, and each bar sits 2 pixels higher than the last.
			for (int i = 0; i < volume / 20; i++) {
				drawImageSafe(g, barImages[i], volumeX + 13 + (i
						* barImages[i].getWidth() << 1), volumeY - (i << 1)
						+ 3);
			}
			if (volume > 0) {
				drawImageSafe(g, soundOnImage, volumeX, volumeY);
			} else {
				drawImageSafe(g, soundOffImage, volumeX, volumeY);
			}

			paintProgress(g);

			String sn = midlet.ringtoneData.names[midlet.ringtoneList.index];

			// names wider than the screen scroll to the left
			if (FontRenderer.stringWidth(sn) <= screenWidth) {
				textX = (screenWidth - FontRenderer.stringWidth(sn)) / 2;
			} else {
				// A wide name moves 1 pixel left per frame until its right end passes x = -20,
				// then restarts at screenWidth + 10.
				if (textX + FontRenderer.stringWidth(sn) > -20) {
					textX--;
				} else {
					textX = screenWidth + 10;
				}
			}
			FontRenderer.drawText(g, font14WhiteImage,
					sn, textX, textY);

		} catch (Exception e) {

		}
	}

	public final void keyPressed(int keyCode) {
		if (keyCode == midlet.UP) {
			if ((volumeControl != null) && volumeControl.getLevel() < 100) {
				volume += 20;
				volume = volumeControl.setLevel(volume);
			}
		} else if (keyCode == midlet.DOWN) {
			try {
				// getLevel is never negative, so DOWN always steps. From 0 it passes -20 to
				// setLevel, which clamps and returns 0.
				if ((volumeControl != null) && volumeControl.getLevel() >= 0) {
					volume -= 20;
					volume = volumeControl.setLevel(volume);
				}
			} catch (Exception e) {
			}
		} else if (keyCode == midlet.FIRE) {
		} else if (keyCode == midlet.LEFT_COMMAND) {
		} else if (keyCode == midlet.RIGHT_COMMAND) {
			endOfMedia = false;
			// The tone stops here, so its end does not bring the player back over the list.
			if (player != null) {
				player.close();
				player = null;
			}
			midlet.display.setCurrent(midlet.ringtoneList);
		}
		repaint();
	}
}
