/*
 * Plays a video from a URL full screen using the Mobile Media API. Showing the canvas starts a
 * thread that creates and realizes a player, routes its video to a separate full-screen canvas,
 * shows that canvas and starts playback. Reaching the end of the media, or an I/O or media error,
 * closes the player and switches the display back to the video list.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VideoControl;

public final class VideoCanvas extends Canvas implements Runnable, PlayerListener
{
	AxeTeaserMIDlet midlet;
	private String videoUrl = "";
	/**
	 * Cleared by hideNotify. Showing the player's canvas hides this one, so the next time this
	 * canvas is shown, a fresh playback thread starts.
	 */
	private Thread playThread;
	private Player player;
	private VideoControl videoControl;

	public VideoCanvas(AxeTeaserMIDlet midlet, String videoUrl)
	{
		this.midlet = midlet;
		this.videoUrl = videoUrl;
	}

	public final void showNotify()
	{
		System.out.println("in show notify");
		setFullScreenMode(true);
		if (playThread == null)
		{
			playThread = new Thread(this);
			playThread.start();
		}
	}
		
	public final void hideNotify()
	{
		playThread = null;
		
	}
		
	public final void paint(Graphics g)
	{
		g.drawString("", 0, 0, Graphics.TOP | Graphics.LEFT);
	}
	
	public final void run()
	{
		// Releases any player left from an earlier run before a new one is created, since the
		// field holds only one.
		closePlayer();
		try
		{
			player = Manager.createPlayer(videoUrl);
			player.addPlayerListener(this);
			System.out.println("pt1");
			// realize() can block while the media is fetched, which is why this work runs on its
			// own thread rather than in showNotify.
			player.realize();
			System.out.println("pt2");
			videoControl = (VideoControl)player.getControl("VideoControl");
			// A player with no video control is handled like any other media error.
			if (videoControl == null)
				throw new MediaException("No VideoControl");
			
			// Display full screen no native chrome
			BlackCanvas blackCanvas = new BlackCanvas(this);
			blackCanvas.setFullScreenMode(true);
			// Direct video mode draws onto the given canvas, so that canvas, not this one, must be
			// current during playback.
			videoControl.initDisplayMode(VideoControl.USE_DIRECT_VIDEO, blackCanvas);
			videoControl.setDisplayFullScreen(true);
			videoControl.setVisible(true); 
			System.out.println("video starting");
			Display.getDisplay(midlet).setCurrent(blackCanvas);
			player.start();
		}
		catch (final IOException e)
		{
			closePlayer();
			destroyPlayer();
			midlet.display.setCurrent(midlet.angelsVideoList);
		}
		catch (final MediaException e)
		{
			closePlayer();
			destroyPlayer();
			midlet.display.setCurrent(midlet.angelsVideoList);
		}
	}
	
	/**
	 * Called by the player for each event; only END_OF_MEDIA is acted on, and every other event is
	 * ignored.
	 */
	public final void playerUpdate(Player p, String event, Object eventData)
	{
		try
		{
			if (event.equals(PlayerListener.END_OF_MEDIA))
			{
				try
				{
					closePlayer();
					destroyPlayer();
					midlet.display.setCurrent(midlet.angelsVideoList);
				}
				catch(Exception e)
				{
					System.out.println("close application "+e);
				}
			} 
		}
		catch(Exception e){}
	}	
		
	/**
	 * stop is tried only when the player is started, and close only when it is not already closed.
	 * The field is cleared either way, so a second call returns at once.
	 */
	private void closePlayer()
	{
	    // Check if we have a player instance
	    if (player == null)
	    {
	        return;
	    }
	    // Player exists, stop it, if it is started
	    if (player.getState() == Player.STARTED)
	    {
	        try
	        {
	            player.stop();
	        }
	        catch (final MediaException e)
	        {
	        }
	    }
	    // if not already closed, close the player
	    if (player.getState() != Player.CLOSED)
	    {
	        player.close();
	    }
	    player = null;
	}
	
	public final void destroyPlayer()
	{
		try
		{
			if (player != null)
			{
				player.stop();
				player.close();
				player = null;
				System.gc();
			}
		}
		catch (Exception e)
		{
			System.out.println("destroyVideoPlayer 1010  "+e);
			e.printStackTrace();
		}
	}

	protected final void keyPressed(int keyCode)
	{
		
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
	}

	/**
	 * Lets other code holding a reference to the canvas release its player, since closePlayer
	 * itself is private.
	 */
	static void closeVideo(VideoCanvas canvas)
	{
		canvas.closePlayer();
	}
}
