/*
 * Shows a logo full screen while a background thread waits one second and then picks the next
 * screen. It goes to registration when the stored settings say the user is not logged in;
 * otherwise it shows the HTTP handler, with the handler's request fields set first. The thread is
 * started only once per showing. A failed logo load just leaves the canvas blank.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class SplashCanvas extends Canvas implements Runnable
{
	private AxeTeaserMIDlet midlet;
	private Image logo = null;
	private Thread loaderThread = null;

	public SplashCanvas(AxeTeaserMIDlet midlet)
	{
		this.midlet = midlet;
		setFullScreenMode(true);
	}
	
	public final void showNotify()
	{
		try
		{
			logo = Image.createImage("/logo.png");
		}
		catch (IOException e)
		{
		}
		if (loaderThread == null)
		{
			System.out.println("inside main thread creatiion");
			loaderThread = new Thread(this);
			loaderThread.start();
		}
	}

	public final void hideNotify()
	{
		logo = null;
		loaderThread = null;
		System.gc();
	}

	public final void paint(Graphics g)
	{
		if (logo != null)
		{
			g.drawImage(logo, 0, 0, Graphics.TOP | Graphics.LEFT);
		}
	}
	
	public final void run()
	{
		try
		{
			Thread.sleep(1000);
		}
		catch (InterruptedException ie)
		{
		}
		// A thread whose showing has ended leaves the routing to the one the next show started.
		if (loaderThread != Thread.currentThread())
			return;
		
		if (!midlet.param.loggedIn)
		{
			midlet.display.setCurrent(midlet.registration);
		} 
		else 
		{
			midlet.http_handler.requestType=301;
			midlet.http_handler.requestPending=true;						
			midlet.display.setCurrent(midlet.http_handler);
		}
		
	}
}
