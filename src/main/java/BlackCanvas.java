/*
 * Blanks the screen to solid black while a video is tied to this canvas, and on the right command
 * key shuts the video and its player down and returns to the video list.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

final class BlackCanvas extends Canvas 
{
	 private final VideoCanvas app;

	 /**
	  * Constructor
	  */
	 BlackCanvas( final VideoCanvas app ) 
	 {
	  this.app = app;
	 }//constructor()
	 
	 public final void paint( final Graphics g ) 
	 {
		 final int width = this.getWidth(), height = this.getHeight();
		
		 g.setColor( 0x000000 );
		 g.fillRect( 0, 0, getWidth(), getHeight() );
	 }// paint

	 public final void keyPressed( int keyCode ) 
	 {
	  if ( keyCode == app.midlet.RIGHT_COMMAND ) 
	  {
	  	// Failures while closing are swallowed so that the return to the list below still happens.
	  	try
	  	{
	   		VideoCanvas.closeVideo(app);
	   		app.destroyPlayer();
	  	}
	  	catch(Exception ex) {}

	   // go back to the video list
	  app.midlet.display.setCurrent( app.midlet.angelsVideoList );
	   return;
	  }//if right command
	 }// keyPressed
	}
