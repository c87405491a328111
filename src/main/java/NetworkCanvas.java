/*
 * Runs the MIDlet's network requests on a background thread while an animated loading screen is
 * shown, then passes the results to the MIDlet's models and screens. Other code sets requestType
 * and then requestPending. The request thread polls those fields while the canvas is visible and
 * runs the matching case. Each case builds a query string from MIDlet state, fetches it through
 * getDataFromUrl, parses the reply and picks the next Displayable. Two threads share the one run
 * method and tell their loops apart by comparing themselves with the animationThread and
 * requestThread fields, so showNotify starts them and hideNotify ends them by clearing those
 * fields. The loading flag links the running case to paint, and the response and responseReceived
 * fields carry the last reply from getDataFromUrl back to the case that asked for it.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Extends Canvas for the loading screen, implements Runnable for both worker threads, and
 * implements CommandListener for the Yes and No commands of the version form.
 */
public final class NetworkCanvas extends Canvas implements Runnable, CommandListener
{
    /**
     * Owning MIDlet. Every case reads its settings and models and calls display.setCurrent on it.
     */
    private AxeTeaserMIDlet midlet;

    /**
     * Directory URL passed to saveToneToMemory in case 5001, together with the file name built by
     * toneFileName.
     */
    private String powerSoundsPath = "file:///E:/PowerSounds/";

    /**
     * Both threads run this object's run method. Each loop continues only while its field still
     * holds the running thread, so setting a field to null, as hideNotify does, ends that loop at
     * its next check.
     */
    private Thread requestThread,animationThread;

    /**
     * Set by showNotify and cleared by hideNotify. While it is false, neither loop repaints or
     * handles requests.
     */
    private boolean visible;

    /**
     * Public so that other screens can queue work: set requestType first, then this flag, because
     * the request thread reads the flag and then switches on the type. Every numbered case clears
     * it before its network work starts, so a request runs once. An unknown type leaves it set.
     */
    public boolean requestPending = false;

    /**
     * Selects the case in run. Only cases 1, 552, 553 and 556 put it back to -1. The value 103
     * also makes showNotify skip building the version form, and no case handles 103.
     */
    public int requestType = -1;

    /**
     * Loaded from resources in showNotify and dropped in hideNotify. loadingImage is a horizontal
     * strip of eight animation frames, and backgroundImage is drawn at the top-left corner behind
     * it.
     */
    private Image loadingImage = null,backgroundImage=null;
    
    /**
     * True while a case is running. paint draws the loading screen only while it is set and draws
     * nothing otherwise.
     */
    private boolean loading = false;

    /**
     * Fixed at 240 by 320 instead of being read from the Canvas. These values also go into the
     * size parameters of several query strings. frame counts paints of the loading animation.
     */
    private int screenWidth = 240,screenHeight = 320,frame;

    /**
     * Loaded once in showNotify. hideNotify does not clear it.
     */
    private Image fontImage = null;

    /**
     * Built once in showNotify and shown by case 1 when the install-tracking reply starts with
     * yes. Its two commands are handled by commandAction.
     */
    private Form versionForm;
    private Command yesCommand,noCommand;
    /**
     * Trimmed body of the last 200 reply read by getDataFromUrl. Case 3 stores it as the user id,
     * and case 102 stores it as every rating.
     */
    private String response="";
    /**
     * Reset at the start of each getDataFromUrl call and set only when a 200 reply has been read.
     * Callers that ignore the returned bytes test this flag right after the call.
     */
    private boolean responseReceived=false;
    /**
     * Keeps the MIDlet and switches to full-screen mode. The screen size is fixed here, not
     * measured.
     */
    NetworkCanvas(AxeTeaserMIDlet a_midlet)
    {
        midlet = a_midlet;
        setFullScreenMode(true);
        screenWidth = 240;
        screenHeight = 320;
    }

    /**
     * Waits or signals on this object's monitor. An argument of 0 waits until notified, -1 wakes
     * one waiting thread, and any other value waits up to that many milliseconds. A timed wait
     * ends early on the notifyAll in showNotify. Interruptions and other exceptions are printed
     * and swallowed.
     */
    private void pauseThread(int i) 
    {
        try 
        {
            // wait and notify require holding the monitor; without this block they throw
            // IllegalMonitorStateException.
            synchronized (this) 
            {
                if (i == 0)
                    wait();
                else if (i == -1)
                    notify();
                else
                    wait(i);
            }
        }
        catch (Exception e) 
        {
            e.printStackTrace();
        }
    }

    /**
     * Runs each time the canvas is shown. It builds the version form if needed, reloads any images
     * that hideNotify dropped, and starts whichever worker threads are missing. It then marks the
     * canvas visible and wakes threads sleeping in pauseThread.
     */
    public final void showNotify()
    {
    	System.out.println("in http shownotify....");
    	 // Request type 103 skips the version form. With any other type the form is built on the
    	 // first show and kept after that.
    	 if(requestType!=103)
         {
    		 if(versionForm==null)
    		 {
    			 versionForm = new Form("Version Checking");
    			 versionForm.append(midlet.version_text);
    			 yesCommand = new Command("Yes", Command.OK, 0);
    			 noCommand = new Command("No", Command.EXIT, 1);
    	         versionForm.addCommand(yesCommand);
    	         versionForm.addCommand(noCommand);
    	         versionForm.setCommandListener(this);
    		 }
         }
        setFullScreenMode(true);
        System.out.println("in http shownotify....11111111");
        // A missing or unreadable resource leaves its field null; the exception is swallowed here.
        try 
        {
            if (loadingImage == null)
                loadingImage = Image.createImage("/loading.png");
            if (backgroundImage == null)
                backgroundImage =  Image.createImage("/bg.png");
            if (fontImage == null)
                fontImage = Image.createImage("/font_strip/font14_white.png");
        }
        catch(Exception e)
        {
        }
        System.out.println("in http shownotify...22222222.");
        // A thread is started only when its field is null, which holds on the first show and after
        // hideNotify. The same Runnable serves both threads, and run tells them apart by these
        // fields.
        if (animationThread == null) 
        {
            animationThread = new Thread(this);
            animationThread.start();
        }
        if (requestThread == null) 
        {
            requestThread = new Thread(this);
            requestThread.start();
        }
        // Set after the threads start. Until then their loops spin without waiting or doing work.
        visible = true;
        try
        {
	        // Wakes threads in a timed pauseThread wait so that work resumes at once instead of
	        // after the timeout.
	        synchronized (this)
			 {
				  notifyAll();
			 }
        }
        catch(Exception ex) 
        {
        	
        }
        System.out.println("in END  http shownotify....");
    }

    /**
     * Runs when the canvas leaves the screen. It stops painting and request handling, releases the
     * two large images and clears both thread fields. Each running loop then exits at its next
     * check, and a later showNotify starts new threads.
     */
    public final void hideNotify()
    {
        visible = false;
        try 
        {
            if (loadingImage != null) 
            {
                loadingImage = null;
            }
            if (backgroundImage != null) 
            {
            	backgroundImage = null;
            }
        }
        catch(Exception e)
        {
            
        }
        // Requests a collection now that the image references are gone. The next showNotify
        // reloads the images.
        System.gc();
        // A thread in the middle of a case still finishes that case before its loop sees the
        // cleared field.
        requestThread = null;
        animationThread = null;
        System.out.println("in hide of http handler");
    }

    /**
     * Draws only while a case is running: a white fill, the background, then one frame of the
     * loading strip near the centre. Nothing is drawn while loading is false.
     */
    public final void paint(Graphics g)
    {

        if(loading)
        {
        	g.setColor(255, 255, 255);
    		g.fillRect(0, 0, screenWidth, screenHeight);
    		
            g.drawImage(backgroundImage, 0, 0, 0);

            // Each frame is one eighth of the strip's width. For example, a 320-pixel strip gives
            // 40-pixel frames, and on the fixed 240 by 320 screen the frame box sits at x 100, y
            // 130.
            int img_w = loadingImage.getWidth() / 8;
            int img_h = loadingImage.getHeight();
            int x = screenWidth / 2 - 20;
            int y = screenHeight / 2 - 30;
            // Advances once per paint, and the animation thread repaints about every 100 ms. For
            // example, frame 10 gives currentFrame 2, so the strip is drawn 80 pixels left of x
            // and its third frame falls inside the clip.
            int currentFrame = (frame++) % 8;
            // the loading image is a strip of 8 frames; clip to show only the current one
            g.setClip(x, y, img_w, img_h + 2);
            g.drawImage(loadingImage, x - currentFrame * img_w, y, 0);
            g.setClip(0, 0, screenWidth, screenHeight);
        }
        
    }

    /**
     * Handles the version form. Yes asks the platform to open the campaign URL and then shuts the
     * MIDlet down; No goes to window 1. An exception from platformRequest skips the shutdown calls
     * and is swallowed.
     */
    public final void commandAction(Command c, Displayable d) 
    {
    	if(c==yesCommand)
    	{
    		try 
    		{
    		    midlet.platformRequest(ServerUrls.campaignUrl);
    		    midlet.destroyApp (true);
    		    midlet.notifyDestroyed ();
    	    } 
    		catch (Exception e) 
    	     {
    	     }
    	}
    	else if(c==noCommand)
    	{
    		midlet.ShowWindow(1);
    	}
    }

    /**
     * Scales by nearest neighbour into a fixed 320 by 44 image, one pixel at a time. For each
     * target pixel the clip is set to that pixel alone, and the whole source is drawn shifted so
     * that source pixel (x*sw/320, y*sh/44) lands on it.
     */
    private static Image scaleImage(Image src, int w, int h) 
    { 
        int x, y; 
        int sw  = src.getWidth(); 
        int sh = src.getHeight(); 
        // 320 by 44 pixels means 14080 clip-and-draw calls per scale.
        Image tmp  = Image.createImage(320, 44); 
        Graphics g = tmp.getGraphics(); 
        for(y=0; y<44; y++)
        { 
            for( x=0;x<320; x++) 
            { 
                g.setClip(x, y, 1, 1); 
                // For example, a 640-pixel-wide source at x 10 gives dx -10, so source column 20
                // appears at column 10.
                int dx = x - (x*sw)/320; 
                // Rows work the same way: a source 88 pixels high maps row 5 to source row 10,
                // with dy -5.
                int dy = y - (y*sh)/44; 
                g.drawImage(src, dx, dy, Graphics.LEFT | Graphics.TOP); 
            } 
        }   
        // Image.createImage(Image) returns an immutable copy of the mutable buffer.
        return Image.createImage(tmp); 
    } 


    /**
     * Turns a tone name into the file name passed to saveToneToMemory by adding .mp3. Any name
     * that contains a slash or backslash, plain or percent-encoded, is refused.
     */
    private static String toneFileName(String a_name)
    {
        // The lower-case copy makes the %2F and %5C checks case-insensitive, so both %2f and %2F
        // are refused.
        String lower = a_name.toLowerCase();
        if (a_name.indexOf('/') >= 0 || a_name.indexOf('\\') >= 0
                || lower.indexOf("%2f") >= 0 || lower.indexOf("%5c") >= 0)
        {
            // For example, "a/b" and "x%2Fy" throw, while "Beat" returns "Beat.mp3". The exception
            // is caught by the general catch in case 5001 and its text appears in that alert.
            throw new IllegalArgumentException("Invalid file name: " + a_name);
        }
        return a_name + ".mp3";
    }

    /**
     * Shows a titled alert and then sleeps the calling thread for two seconds, so the alert stays
     * up before the caller's next setCurrent replaces it. Cases call this on the request thread,
     * so that thread is held for those two seconds.
     */
    private void showAlert(String a_msg)
    {
        Alert info = new Alert("Info");
        info.setString(a_msg);
        midlet.display.setCurrent(info);
        try { Thread.sleep(2000); }catch(Exception e){}
    }

    /**
     * Fetches a URL and returns the body. It returns null on IOException or on a status other
     * than 200 OK. Other exceptions, such as SecurityException or a malformed URL, reach the
     * caller. The returned buffer is larger than the body: it is zero-padded past the bytes read,
     * by up to 512 bytes.
     */
    public final byte[] getDataFromUrl(String a_url)
    {
    	// Cleared first so that a failed call leaves it false, even when an earlier call
    	// succeeded.
    	responseReceived=false;
    	// A null argument throws NullPointerException here, and it reaches the caller.
    	a_url=a_url.trim();
    	String url=null;
        if (a_url == null)
        {
            url=null;
        }
        else
        {
	        // Only spaces are encoded, as %20; every other character, including &, ? and non-ASCII
	        // text, is copied unchanged. For example, "a b" becomes "a%20b".
	        StringBuffer encoded = new StringBuffer(a_url.length());
	        for (int i = 0; i < a_url.length(); i++) 
	         {
	            char c = a_url.charAt(i);
	            switch(c) 
	            {
	                           case ' ' : {
	                                        encoded.append("%20");
	                                        break;
	                                      }   
	                           default  : {
	                                        encoded.append(c);
	                                      }
	             }
	          }
	       url= encoded.toString();
        }
        
       System.out.println("first  getDataFromUrl url ==  " + url);
        HttpConnection httpConn = null;
        DataInputStream dataStream = null;
        {
            try
            {
            	 httpConn =  (HttpConnection)Connector.open(url);  
            	 // The declared length is only logged. The reading loop below does not depend on
            	 // it and works when it is -1.
            	 int length = (int)httpConn.getLength();  
            	 System.out.println("222222  getDataFromUrl url ==  " + url + "  length== " + length);
                 // getResponseCode sends the request. Any status other than 200 becomes an
                 // IOException, which is caught below, so the method returns null.
                 int responseCode = httpConn.getResponseCode();
                 if(responseCode != HttpConnection.HTTP_OK)
                     throw new IOException("HTTP " + responseCode);
                 int index = 0;
                 dataStream = new DataInputStream(httpConn.openInputStream());
                 byte[] b = new byte[512];
                 byte[] temp = null;
                 while(true)
                 {
                 	// Grows the buffer so that at least 512 free bytes follow index before every
                 	// read, which keeps read inside the array. For example, a first read of 300
                 	// bytes leaves index 300, and because 512 is less than 812 the buffer grows to
                 	// 812.
                 	if(b.length < index + 512)
                     {
                 		temp = new byte[index + 512];
                         System.arraycopy(b, 0, temp, 0, b.length);
                         b = temp;
                      }
                     // read returns -1 at end of stream, which ends the loop; a read of 0 would
                     // end it too.
                     int got = dataStream.read(b, index, 512);

                     if(got >0)
                     {
                    	 index += got;
                     }
                     else
                         break;
                 }
	             // The string covers the whole buffer. trim removes characters at or below U+0020
	             // from both ends, so it strips the zero padding along with any whitespace around
	             // the body. The bytes are decoded with the platform default encoding.
	             response=new String(b).trim();
	             if(response!=null)
                {
	            	 // Set for every 200 reply that is read to the end, even an empty one.
	            	 responseReceived=true;
	            	 System.out.println("data received ");
                }
                // The padded buffer is returned, so callers that build a String from it get
                // trailing zero characters unless they trim.
                return b;
                
            }
            catch(IOException ioe)
            {
            
            }
            finally
            {
                // Closes the stream before the connection on every exit from the try, and ignores
                // any failure while closing.
                try
                {
                    if(dataStream != null)
                        dataStream.close();
                    
                    if(httpConn != null)
                    	httpConn.close();
                    
                }catch(IOException i){}
            }
        }
        return null;
    }

    /**
     * Body of both worker threads. The animation thread repaints about ten times a second while
     * visible. The request thread checks requestPending every few milliseconds and, when it is
     * set, runs one case per pass. The request thread skips the first loop because animationThread
     * does not name it, and each thread leaves once its own field no longer names it.
     */
    public final void run()
    {
        // An exception that escapes a case ends the thread here without a message. The thread
        // field still names it, so showNotify starts no replacement until hideNotify clears the
        // field.
        try
        {
            Thread t = Thread.currentThread();
    	    // Identity test: only the thread currently stored in animationThread keeps looping
    	    // here.
    	    while(animationThread == t)
    	    {
        	    if(visible)
        	    {
        	        // A timed wait of 100 ms, which the notifyAll in showNotify can cut short.
        	        pauseThread(100);
        	        repaint();
                }
        	}
        	while(requestThread == t)
        	{
        	    if(visible)
        	    {
            	    // A 2 ms wait between polls of requestPending.
            	    pauseThread(2);
            	    System.out.println("setHTTPReqest main ayaa " + requestType + "  requestFlag== " + requestPending);
                          
            	    if(requestPending)
            	    {
                	    switch(requestType)
                	    {
                	    	// Install tracking. The server reply is expected as "flag|sessionId".
                	    	// A reply of "yes" shows the version form. Any other reply, or no
                	    	// reply at all (or one without '|'), queues request 2.
                	    	case 1 : {
	                	    		      // Sends install tracking with the screen size, platform,
	                	    		      // app id, version id and user id. Each pair begins with
	                	    		      // &, and the pairs are appended directly to
	                	    		      // installTrackUrl.
	                	    		      loading = true;
		                    		      requestPending = false;
		                    		      requestType = -1;
		                    		      String url1 = ""; 
		                    		      url1+="&screenheight="+screenHeight;
		                    		      url1+="&screenwidth="+screenWidth;
		                    		      url1+="&platform=java";
		                    		      url1+="&appid="+midlet.appId;
		                    		      url1+="&versionid="+midlet.appVersion;
		                    		      url1+="&uid="+midlet.param.userId;
		                    		      url1 =ServerUrls.installTrackUrl + url1;
		                    		      try
		                    		      {
		                    		           byte[] bt=getDataFromUrl(url1);
		                    		           // A null result, from an I/O failure or a non-200
		                    		           // status, falls to the else branch and queues
		                    		           // request 2.
		                    		           if(bt != null && new String(bt).indexOf("|") >= 0)
		                    		           {
		                    		        	
		                    		        	    String response=new String(bt);
		                    		        	 
		                    		        	    response=response.trim();
		                 	    			        System.out.println("yes-----------"+response);
		                 	    			        // For example, the reply "yes|abc" gives isTracked
		                 	    			        // "yes" and sessionId "abc", while "no|abc" still
		                 	    			        // stores the session id but queues request 2. The
		                 	    			        // test below ignores case, so "YES|abc" also shows
		                 	    			        // the form.
		                 	    			        int index=response.indexOf("|");
		                 	    			        String isTracked=response.substring(0, index);
		                 	    			        midlet.sessionId=response.substring(index+1, response.length());
		                 	    			        System.out.println("yes-----------"+isTracked+"------------"+midlet.sessionId);
		                		                    if(isTracked.toLowerCase().equals("yes"))
			                    		        	 {
			                    		        	   // The commands on the version form decide what
			                    		        	   // follows; no further request is queued on this
			                    		        	   // path.
			                    		        	   midlet.display.setCurrent(versionForm); 
			                    		        	   requestPending = false;
	                        		                   requestType = -1;
			                    		        	 }
			                    		        	 else
			                    		             {
				    				                     // Queues request 2 through the public fields of
				    				                     // midlet.http_handler. The polling loop reads them
				    				                     // again after this case ends.
				    				                     midlet.http_handler.requestType = 2;
				    				                     midlet.http_handler.requestPending = true;
			                 	    			     }
			                    		        	 
		                    		           }
		                    		           else
		                    		           {
		                    		        	   midlet.http_handler.requestType = 2;
		                    		        	   midlet.http_handler.requestPending = true;
		                    		           }
	                    		           }
	                    		           catch (SecurityException e)
	                    		           {
	                    		               // Both catch blocks go to window 1, so no alert is
	                    		               // shown for a failed tracking call.
	                    		               midlet.ShowWindow(1);
	                    		           }
	                    		           catch (Exception e)
	                    		           {
	                    		               midlet.ShowWindow(1);
	                    		           }
	                    		           // Cleared after every outcome, so paint stops drawing
	                    		           // the loading screen.
	                    		           loading = false;
	                    	       }
	                    		   break;
	                	   // Registers the device once. Only while the stored registered value is
	                	   // "false" is the user-agent URL called with the IMEI. Any 200 reply
	                	   // marks registration true and saves it, so later runs skip the call.
	                	   // Both paths end at the welcome canvas.
	                	   case 2: { loading = true;
        	    		             requestPending = false;
			                         try
			                         {
			                        	 // Throws if registered is null. That is caught below,
			                        	 // and an alert is shown.
			                        	 if(midlet.param.registered.equals("false"))
				                         {
				                        	   String url = ""; 
				                        	   url+="&screenheight="+screenHeight;
				                        	   url+="&screenwidth="+screenWidth;
				                        	   url+="&platform=java";
				                        	   url+="&appid="+midlet.appId;
				                        	   url+="&imeino="+midlet.imei;
					           		           url = ServerUrls.userAgentUrl + url;
					           		           try{
					           		        	   // The return value is ignored; success is read from
					           		        	   // responseReceived, and any exception from this call
					           		        	   // is swallowed by the catch just below.
					           		        	   getDataFromUrl(url);	
					           		        	if(responseReceived)
					           		        	{
					           		        		midlet.param.registered="true";
						        		        	midlet.param.save();
					           		        	}
					           		           }
					           		           catch(Exception e){}
					           		           midlet.display.setCurrent(midlet.welcome_canvas);			
					           		     }
				                         else
				                         {
				                        	 midlet.display.setCurrent(midlet.welcome_canvas);
				                            
				                         }
			                         }
			                         catch (SecurityException e) 
			                         {  
							            // The alert comes first and the welcome screen second; the
							            // two-second sleep in showAlert keeps the alert visible
							            // before the switch.
							            showAlert("Network Access Denied");   
							            midlet.display.setCurrent(midlet.welcome_canvas);
			                         }
			                         catch(Exception ex)
			                         {
                                        showAlert("Please Try Again Later");   
				                        midlet.display.setCurrent(midlet.welcome_canvas);
			                         }
    		                         loading = false; 
    		                    }
    		                    break;
                    	      // Submits the registration fields as name, mobile, gender and city.
                    	      // The values are not encoded, apart from spaces, which
                    	      // getDataFromUrl turns into %20. A reply marks the user logged in
                    	      // and stores the trimmed body as the user id before the banner is
                    	      // fetched with that id.
                    	      case 3: { loading = true;
                    		                  requestPending = false;
                    		                  
                    		                  String url = ""; 
	                    		              url+="uname="+ midlet.registration.userName;
	                    		              url+="&mobile="+midlet.registration.mobile;
	                    		              url+="&gender="+midlet.registration.gender;
	                    		              url+="&city="+ midlet.registration.city;
	                    		              url = ServerUrls.registerUrl + url;
	                    		              
	                    		              try
				     	       	           	 {
				     	       					 getDataFromUrl(url);
				     	       					 if(responseReceived)
				     	       					 {
					     	       					  midlet.param.loggedIn=true;
					     	       					  // response is the trimmed body from the call just
					     	       					  // made, because responseReceived was cleared when
					     	       					  // that call started.
					     	       					  midlet.param.userId=response;
					     	       					  midlet.param.save();
					     	       					  midlet.param.load();
				     	       					 }
				     	       				 System.out.println("banner image creation ");
				     	       					  // When no registration reply came back, the banner
				     	       					  // request uses whatever userId param already held.
				     	       					  String bannerUrl = "";  
			     	    		                  bannerUrl+="size="+screenWidth+"x"+screenHeight;
			     	    		                  bannerUrl+="&userid="+midlet.param.userId;  
			     	    		                  bannerUrl = ServerUrls.bannerUrl + bannerUrl;
			     	    				          byte[] data =  getDataFromUrl(bannerUrl); 
			     	    				          
			     	    				          midlet.bannerData.parse(data);
			     	    				          // A null thumbnail reply throws at b1.length, and a
			     	    				          // body that is not an image throws in createImage.
			     	    				          // Both land in the catch below, which sets
			     	    				          // showBanner.
			     	    				          byte b1[]=getDataFromUrl(midlet.bannerData.thumbImages[0]);
			     	    				          System.out.println("b1 length------"+b1.length);
			     	    				          
			     	    				          Image im = Image.createImage(b1, 0, b1.length);
			     	    				          if(im!=null)
			     	    				          {
			     	    				             Image img=scaleImage(im, 320, 44);
			     	    				             midlet.mainMenu.banner = img;
			     	    				             System.out.println("width---------"+img.getWidth());
			     	    				          }
			     	    				          else
			     	    				          {
			     	    				        	  System.out.println("null hai");
			     	    				             midlet.mainMenu.showBanner = true;
			     	    				          }   	       					
				     	       				 }
				     	       			     catch(Exception e)
				     	                     {
				     	       				     System.out.println("========EXCEPTION IS HERE : " + e.toString());
				     	       				     midlet.mainMenu.showBanner = true;
				     	       					 midlet.ShowWindow(1);
				     	                     }
			                    		              
	                    		                midlet.ShowWindow(1);
                    		                    loading = false;
                		                }
                		                break;

                		                
                    	   // Loads the photo list from picsUrl with no query. Any failure of the
                    	   // fetch or the parse is swallowed by the inner catch, so window 1
                    	   // follows either way.
                    	   case 4 : {
                    		              loading = true;
	                    		          requestPending = false;
	                    		          try
	                    		          {
	                    		              try  {
	                    		                  byte[] data = getDataFromUrl(ServerUrls.picsUrl);
	                    		                  midlet.photoList.parse(data);
                    		                       }
	                    		              catch(Exception e) {}
                    		              midlet.ShowWindow(1);
                    		                 }
	                    		          catch(SecurityException e)
	                    		          {
	                    		              showAlert("Network Access Denied");
	                    		              midlet.ShowWindow(1);
	                    		          }
	                    		          catch(Exception e)
                    		              {
	                    		              showAlert("Please Try Again Later");
	                    		              midlet.ShowWindow(1);
	                    		          }
	                    		          loading = false;
	                    	           }
	                    		       break;	
              
                    	   // Opens the sounds section. It reports the menu visit, then loads the
                    	   // tone list from a fixed URL and shows it from the first entry. The
                    	   // tone count is reset to 0 before any fetch.
                    	   case 100 : 
	                    	   {  loading = true;
                		           requestPending = false;
                		           midlet.ringtoneData.count = 0;
                		           try
                 	               {
                		        	    String url1 = ""; 
	                    		        url1+="sessionid="+midlet.sessionId+"&section=menu&action=track&menuid="+midlet.MenuId_Sounds;
	                    		        url1+="&screenheight="+screenHeight;
	                    		        url1+="&screenwidth="+screenWidth;
	                    		        url1+="&platform=java";
	                    		        url1+="&appid="+midlet.appId;
	                    		        url1+="&uid="+midlet.param.userId;
	                    		        // Tracking call. Its result is ignored, and an I/O failure
	                    		        // only yields null. A SecurityException from it skips the
	                    		        // list load and reaches the outer catch.
	                    		        getDataFromUrl(ServerUrls.installNotifyUrl+url1);
                		                try
	                    		    	{
	                    		    		byte[] data = getDataFromUrl("http://203.0.113.10/P2C_API/Sounds.aspx?uid=0");
	                    		    		// A null reply throws here in new String, before parse
	                    		    		// runs, and the inner catch shows the retry alert.
	                    		    		System.out.println("RECEIVED XNL : " + new String(data));
	                    		    		midlet.ringtoneData.parse(data);
	                    		    		// The list is set to index 0 and mode 7 and reset
	                    		    		// before its count is copied from the parsed data.
	                    		    		midlet.ringtoneList.index = 0;
	                    		    		midlet.ringtoneList.mode = 7;
	                    		    		midlet.ringtoneList.reset();
	                    		    		midlet.ringtoneList.count = midlet.ringtoneData.count;
	                    		    		midlet.display.setCurrent(midlet.ringtoneList);
	                    		    	}
	                    		    	catch(Exception e)
	                    		       	{
	                    		    		 showAlert("Please Try Again Later");
	                    		    		 midlet.ShowWindow(1);
	                    		       	}
                 	               }
                 	               catch(SecurityException e)
                 	               {
                 	                   showAlert("Network Access Denied");
                 	                   midlet.ShowWindow(1);
                 	               }
                 	               catch(Exception e)
                 	               {
                 	                   showAlert("Please Try Again Later");
                 	                   midlet.ShowWindow(1);
                 	               }
                                   loading = false; 
        		          }
        		          break;
            
     case 101 : {
         
                                           // Starts playback of the selected tone and shows the
                                           // player screen. On any failure the alert is shown and
                                           // the tone list returns.
                                           loading = true;
                                           requestPending = false;        		          
                                           try{
                                           try{
                                           // A failure here shows the retry alert, then the list.
                                           if(midlet.musicPlayer.endOfMedia)
                                           {
                                        	    // When the current tone has finished, moves to the
                                        	    // next one, and from the last entry back to 0.
                                        	    if(midlet.ringtoneList.index < midlet.ringtoneList.count - 1)
                                        	    {
                                                    midlet.ringtoneList.index++;
                                        	    }
                                                else
                                                {
                                                    midlet.ringtoneList.index = 0;
                                                }
                                          }
                                          midlet.musicPlayer.playFirstTime();
       
                                        midlet.display.setCurrent(midlet.musicPlayer);
                                           }
                                           catch(Exception e)
                                           {
                                               showAlert("Please Try Again Later");
                                               midlet.display.setCurrent(midlet.ringtoneList);
                                           }
                                   }
                               catch(SecurityException e)
                               {
                                   showAlert("Network Access Denied");
                                   midlet.display.setCurrent(midlet.ringtoneList);
                               }
                               catch(Exception e)
                               {
                                   showAlert("Please Try Again Later");
                                   midlet.display.setCurrent(midlet.ringtoneList);
                               }
                               loading = false;
                   }
                     break;
                   
     	 // Submits the rating of the selected tone, then rebuilds the list with the same entry
     	 // selected and reports the outcome in an alert. rated is cleared after either outcome,
     	 // but an exception before that line skips it and only returns to the list.
     	 case 102 : 
     	                           {
     		                            loading = true;
     		                            requestPending = false;
     		                           try
     		                            {
     		                            try
     		                            {
		     		                       String url = "";
		     		                       
			     		                   // Only the rating value is sent; the query carries no
			     		                   // tone id or user id.
			     		                   url+="rate="+midlet.ringtoneList.ratings[midlet.ringtoneList.index];

			     	                     			getDataFromUrl(ServerUrls.ratingUrl+url);
			     	                      // Every entry in the tone list gets the same reply body,
			     	                      // when a reply came back.
			     	                      if(responseReceived)
			     	                      for(int i = 0;i < midlet.ringtoneData.count;i++)
			     	                        	 midlet.ringtoneData.ratings[i] = response;
			     	                      // The reset runs whether or not a reply came, and the
			     	                      // selection is then restored to the same index.
			     	                      midlet.ringtoneList.reset();
			     	                      midlet.ringtoneList.setSelectedIndex(midlet.ringtoneList.index, true);
			     	                      
			     	                     if(responseReceived)
			     	                     {
                                             showAlert("Thank you! Your Rating Has Been Submitted.");
			     	                     }
			     	                     else
			     	                     {
			     	                    	showAlert("Unable to submit your rating. Please try after sometime.");
			     	                     }
			                            midlet.ringtoneList.rated = false;
     				                    midlet.display.setCurrent(midlet.ringtoneList);
     		                            }
     		                            catch(Exception e)
     		                            {
     		                            	midlet.display.setCurrent(midlet.ringtoneList);
     		                            }
     		                            }
     		                       catch(SecurityException e)
     		                         {
     			                        showAlert("Network Access Denied");
     			                        midlet.display.setCurrent(midlet.ringtoneList);
     		                         }
     		                     catch(Exception e)
     		                       {
     			                       showAlert("Please Try Again Later");
     			                       midlet.display.setCurrent(midlet.ringtoneList);
     		                       }
     		                       loading = false;
     	                          }
     	                            break;           
     	      // Loads the main-menu banner on its own, as case 3 does after registration. It
     	      // fetches the banner feed for the fixed screen size and user id, then fetches,
     	      // decodes and scales its first thumbnail to 320 by 44. On any failure showBanner is
     	      // set instead, and window 1 follows either way.
     	      case 301 : {
		                    loading = true;
		                    requestPending = false;
                            
		                   try
		                   {
		                	   System.out.println("banner image creation ");
		                	  String url = "";  
	    		              url+="size="+screenWidth+"x"+screenHeight;
	    		              url+="&userid="+midlet.param.userId;  
	    		              url = ServerUrls.bannerUrl + url;
	    		              try
	    		              {
	    				     byte[] data =  getDataFromUrl(url);  
	    				  midlet.bannerData.parse(data);
	    				  // thumbImages[0] is the first entry filled by bannerData.parse. An empty
	    				  // or missing array throws here and lands in the catch below.
	    				  byte b1[]=getDataFromUrl(midlet.bannerData.thumbImages[0]);
	    				  System.out.println("b1 length------"+b1.length);
	    				  Image im = Image.createImage(b1, 0, b1.length);
	    				  if(im!=null)
	    				  {
	    				     Image img=scaleImage(im, 320, 44);
	    				     midlet.mainMenu.banner = img;
	    				     System.out.println("width---------"+img.getWidth());
	    				  }
	    				  else
	    				  {
	    					  System.out.println("null hai");
		    				  midlet.mainMenu.showBanner = true;
	    				  }	
	    		              }
	    		              catch(Exception e)
	    		              {
	    		            	  System.out.println("========EXCEPTION IS HERE : " + e.toString());
	    		            	  midlet.mainMenu.showBanner = true;
	    		              }
		                	
		                	midlet.ShowWindow(1);
		                		 
		                 }
		                 catch (SecurityException e) 
		                 {  
		                	 	showAlert("Network Access Denied");   
		                	 	midlet.ShowWindow(1);
		                 }
		                 catch(Exception ex)
		                  {
		                      showAlert("Please Try Again Later");   
		                      midlet.ShowWindow(1);
		                  }
		                 loading = false; 
		                }
		                break;
		               
		 // Wallpapers: fetches the list for this user and screen size, parses it, prepares the
		 // list with the item count as a string, then fetches each preview in turn. A failed
		 // preview is stored as null and the loop moves on. The list is shown only when
		 // loadedCount is above zero; otherwise the network alert and the main menu follow.
		 case 552: 
            {  
		                   loading = true;
		                   requestPending = false;   
		                   requestType = -1;
		                   try
                           {
		                         String url = "";  
		       		             url+="userid="+midlet.param.userId;
		       		             url+="&size="+screenWidth+"x"+screenHeight;  
		
			                   url = ServerUrls.picsAltUrl + url;
		                       byte[] data =  getDataFromUrl(url);
		                          
                                  midlet.wallpaperParser.parse(data);
	                              midlet.angelsWallpaperList.initWallpaperList("" + midlet.wallpaperParser.itemCount);
	                              midlet.angelsWallpaperList.loadWallpaperList();
	                              // Each preview is one blocking fetch on this thread, so the
	                              // loading animation keeps running until the last preview
	                              // finishes.
	                              for(int i = 0; i < midlet.angelsWallpaperList.imageUrls.length; i++)
	                               {
		                             // Cleared before each preview, although getDataFromUrl also
		                             // clears it when it starts.
		                             responseReceived=false;
		                             Image preview_picture = null;
		                             try
		                            {
		                               byte [] picture = getDataFromUrl(midlet.angelsWallpaperList.imageUrls[i]);
		                               // A null reply throws NullPointerException at
		                               // picture.length, and a body that is not an image throws in
		                               // createImage. Both reach the catch, which records a null
		                               // thumbnail for this slot.
		                               preview_picture =  Image.createImage(picture, 0, picture.length);
		                               midlet.angelsWallpaperList.setThumbImage(preview_picture, i);
		                         	}
		                   catch (Exception exception)
		              {   midlet.angelsWallpaperList.setThumbImage(null, i);
		                }
		                
		                   }
		            
		                  if(midlet.angelsWallpaperList.loadedCount > 0)
		                {
		                     midlet.angelsWallpaperList.mode = 1;
		                     midlet.display.setCurrent(midlet.angelsWallpaperList);
		                }
		                else
		                {
		                    showAlert("Network Not Available");
		                    midlet.display.setCurrent(midlet.mainMenu);
		                }
		                       
                           }
                     catch (SecurityException e)
                     {  
                    	 showAlert("Network Access Denied");   
                    	 midlet.display.setCurrent(midlet.mainMenu);
                     }
                     catch(Exception ex)
                     {
                         showAlert("Please Try Again Later");   
                         midlet.display.setCurrent(midlet.mainMenu);
                     }
                     loading = false; 
            }
            break;
                       // Videos: records the menu visit, then loads the video feed and its
                       // previews the same way as case 552, and shows the list in mode 2.
                       case 553: 
                       { 
                                   loading = true;
                                   requestPending = false;
                                   requestType = -1;
                          try
                          {
                            String url  = "";
                            String url1  = "";
                           
                           url1+="sessionid="+midlet.sessionId+"&section=menu&action=track&menuid="+midlet.MenuId_Testimonial;
	                       url1+="&screenheight="+screenHeight;
	                       url1+="&screenwidth="+screenWidth;
	                       url1+="&platform=java";
	                       url1+="&appid="+midlet.appId;
	                       url1+="&uid="+midlet.param.userId;
	                       // The tracking result is ignored, and an I/O failure yields null and
	                       // loading continues. A SecurityException skips the rest and reaches the
	                       // outer catch.
	                       getDataFromUrl(ServerUrls.installNotifyUrl+url1);
 	                         url  = "";
                             url+="userid="+midlet.param.userId;
                             url+="&size=" + screenWidth + "x" + screenHeight;
                             url = ServerUrls.videosUrl+url;
                            System.out.println("video url :"  +url);
                              byte[] data =  getDataFromUrl(url);
                             midlet.videoFeed.parse(data);
                             midlet.angelsVideoList.initVideoList("" + midlet.videoFeed.count);
                             midlet.angelsVideoList.loadVideoData();
                              
                           // Each preview fetch is separate, so one failing slot gets a null
                           // thumbnail and does not stop the others.
                           for(int i = 0; i < midlet.angelsVideoList.imageUrls.length; i++)
                           {
                              responseReceived=false;
                              Image preview_picture = null;
                              try
                              {
                              byte [] picture = getDataFromUrl(midlet.angelsVideoList.imageUrls[i]);
                              preview_picture =  Image.createImage(picture, 0, picture.length);
                              midlet.angelsVideoList.setThumbImage(preview_picture, i);
                         	}
                   catch (Exception exception)
              {   midlet.angelsVideoList.setThumbImage(null, i);
                }
                
                   }
            
                  if(midlet.angelsVideoList.loadedCount > 0)
                  {
            	      midlet.angelsVideoList.mode = 2;
                      
                     midlet.display.setCurrent(midlet.angelsVideoList);
                  }
                  else
                  {
                      showAlert("Network Not Available");
                      midlet.display.setCurrent(midlet.mainMenu);
                  }
                       }
                     catch (SecurityException e)
                     {  
                    	 showAlert("Network Access Denied");  
                    	 midlet.display.setCurrent(midlet.mainMenu);
                     }
                     catch(Exception ex)
                     {
                         showAlert("Please Try Again Later");   
                         midlet.display.setCurrent(midlet.mainMenu);
                     }
                     loading = false; 
                       }
                       break;
    	  // Photos. It tracks the menu open, then loads the list and previews the same way as 552.
    	  case 556:
                      { 
                              loading = true;
                             requestPending = false;
                             requestType = -1;
                              String url1 = ""; 
	                    		        url1+="sessionid="+midlet.sessionId+"&section=menu&action=track&menuid="+midlet.MenuId_Pics;
	                    		        url1+="&screenheight="+screenHeight;
	                    		        url1+="&screenwidth="+screenWidth;
	                    		        url1+="&platform=java";
	                    		        url1+="&appid="+midlet.appId;
	                    		        url1+="&uid="+midlet.param.userId;
	                              
                                  try{
	                        	    // The tracking result is ignored. A SecurityException here
	                        	    // skips the list load and reaches the outer catch.
	                        	    getDataFromUrl(ServerUrls.installNotifyUrl+url1);
	                    		       
                                      String url = ""; 
                                      url+="userid="+midlet.param.userId;
                                      url+="&size=" + screenWidth + "x" + screenHeight;
                                      url = ServerUrls.picsUrl + url;
                                      
	                    		      byte[] data = getDataFromUrl(url);
	                    		      // Same parse as case 4, but on the query for this user and
	                    		      // screen size.
	                    		      midlet.photoList.parse(data);
	                    		       midlet.angelsPhotoList.initPhotoList("" + midlet.photoList.itemCount);
	                                   midlet.angelsPhotoList.loadFromModel();
	                                   for(int i = 0; i < midlet.angelsPhotoList.imageUrls.length; i++)
		                               {
			                              responseReceived=false;
			                              Image preview_picture = null;
			                              try
			                              {
			                              byte [] picture = getDataFromUrl(midlet.angelsPhotoList.imageUrls[i]);
			                              preview_picture =  Image.createImage(picture, 0, picture.length);
			                              midlet.angelsPhotoList.setThumbnail(preview_picture, i);
			                         	}
			                   catch (Exception exception)
			              {   midlet.angelsPhotoList.setThumbnail(null, i);
			                }
			                
			                   }
                                   if(midlet.angelsPhotoList.loadedCount > 0)
                                   {
                               	      midlet.angelsPhotoList.mode = 5;
                              	      // updateTabWindow runs after mode 5 is set and before the
                              	      // list is shown.
                              	      midlet.angelsPhotoList.updateTabWindow();
                                       midlet.display.setCurrent(midlet.angelsPhotoList);
                                   }
                                   else
                                   {
                                       showAlert("Network Not Available");
                                       midlet.display.setCurrent(midlet.mainMenu);
                                   } 
                                  }
                                  catch(SecurityException e)
                                  {
                                      showAlert("Network Access Denied");
                                      midlet.display.setCurrent(midlet.mainMenu);
                                  }
                                  catch(Exception e)
                                  {
                                      showAlert("Please Try Again Later");
                                      midlet.display.setCurrent(midlet.mainMenu);
                                  }
                              loading = false; 
                      }
                      break;
       
       // Saves the selected ringtone. Both catch blocks show the alert, then the list again.
       case 5001 :
           {
               
               // Saves the selected tone under the PowerSounds directory.
               System.out.println("DOWNLOADING RINGTONE....");
        	   loading = true;
                requestPending = false;
                
                try
                {
                    // The download URL and the name come from the same index of the parsed tone
                    // data.
                    String url = midlet.ringtoneData.mainFiles[midlet.ringtoneList.index];
                    System.out.println("url::::::::::::::"+url);
                    System.out.println("name----------"+midlet.ringtoneData.names[midlet.ringtoneList.index]);
                    // toneFileName is evaluated before saveToneToMemory is called, so a refused
                    // name throws before anything is saved.
                    midlet.saveToneToMemory(powerSoundsPath, toneFileName(midlet.ringtoneData.names[midlet.ringtoneList.index]), url);
                    loading = false;
                    midlet.display.setCurrent(midlet.ringtoneList);
                     
                }
                catch(SecurityException e)
                {
                    // Both alerts include the exception text, and the tone list is shown after
                    // either one.
                    showAlert("Network Access Denied : " + e.toString() );
                }
                catch(Exception e)
                {
                    showAlert("Network Access Denied : " + e.toString());
                }
                // Runs on every path through this case, so the tone list is the next screen after
                // success as well as after an alert.
                midlet.display.setCurrent(midlet.ringtoneList);
                loading = false;
            }
    	   		  break;
       
                    // Unknown types do nothing and leave requestPending set, so the thread meets
                    // them again on each poll.
                    default 		
                    : 			break;
                    
                }
            }
        }
    	    }
        }
		catch (Exception e)
        {
		}
	}
    
   
}
