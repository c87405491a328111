/*
 * Builds the shared ParamStore, the parsers and every screen in the constructor, then on startApp
 * takes the Display, starts a FlashLightThread and shows either the network canvas or the splash
 * window. The screens reach one another through the public fields of this instance. Because
 * display is first assigned in startApp, showAlert, ShowWindow and the alerts raised while saving
 * files all need startApp to have run. The file helpers fetch a URL into memory with download and
 * write the bytes through saveFile. saveImageToMemory keeps its bytes in the downloaded field so
 * that downloadContent can write them again later.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.PushRegistry;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Application entry point that builds every form up front and passes this instance to each, so the
 * forms share one Display, ParamStore and NetworkCanvas.
 */
public class AxeTeaserMIDlet extends MIDlet implements CommandListener
{
    /**
     * Stays null until startApp assigns it, so any call that shows a screen or an alert before
     * then throws NullPointerException.
     */
    public Display display;
    // AppHelper class
    AppHelper engine;
    public VogueOffersForm registration;
    public SplashCanvas welcome_canvas;
    public MenuCanvas mainMenu;
    public WallpaperCanvas angelsWallpaperList;
    public VideoListCanvas angelsVideoList;
    public PhotoListCanvas angelsPhotoList;
    public NetworkCanvas http_handler;

    /**
     * Starts true, so startApp opens on http_handler with request type 1 pending rather than on
     * the splash window.
     */
    public boolean direct_play = true;
    public String facebook_url = "http://www.facebook.com/examplepage";
    public String version_text = "New Version is available now. \n\nDo you wish to download the new Version?";
    public Command quit;
    public Command go;
    String appId = "DemoBrand";
    String imei = "12434";
    String sessionId = "0";
    public int LEFT_COMMAND = -6;
    public int RIGHT_COMMAND = -7;
    public int FIRE = -5;
    public int UP = -1;
    public int DOWN = -2;
    public int LEFT = -3;
    public int RIGHT = -4;
    public int MenuId_splash = 1;
    public int MenuId_InviteFriends = 7;
    public int MenuId_Banner = 2;
    public int MenuId_Testimonial = 3;
    public int MenuId_Pics = 4;
    public int MenuId_Sounds = 5;
    public int MenuId_HolyBible = 6;
    public int MenuId_Facebook = 8;
    public int MenuId_Calltrack = 9;
    MusicPlayerCanvas musicPlayer;
    ListCanvas exclusiveWallpaper;
    RingtoneListForm ringtoneList;
    String appVersion = "2";
    public ParamStore param;
    CatalogParser videoFeed;
    ItemListParser photoList;
    ItemListParser wallpaperParser;
    ThemeParser ringtoneData;
    ContentParser bannerData;
    public Image game_image,time_to_love,love_quotient,live_entertenment,downloadable_content,
    facebook_img,exit1,upArrow,downArrow;
    /**
     * Shared between saveImageToMemory, which fills it, and downloadContent, which writes it out
     * again.
     */
    private byte[] downloaded;
    private FlashLightThread alarmThread;
    private boolean ready = true;

    /**
     * An alert with a FOREVER timeout stays until the user dismisses it. Since setCurrent gets no
     * next screen, MIDP then returns to the screen that was current before.
     */
    public void showAlert(String message) {
        Alert alert = new Alert("Info");
        alert.setTimeout(Alert.FOREVER);
        alert.setString(message);
        display.setCurrent(alert);
    }

    public void commandAction(Command c, Displayable d){
    }

    /**
     * param is created and loaded before the AppHelper and the forms are built, so it is already assigned
     * when they receive this midlet. A failure is only printed. If the ParamStore constructor
     * throws, param stays null.
     */
    public AxeTeaserMIDlet() {
        new Command("Select", Command.OK, 1);
        // getAppProperty reads the attribute from the application descriptor or manifest and
        // returns null when it is absent, which replaces the defaults "DemoBrand" and "2".
        appId = this.getAppProperty("AppId"); 
        appVersion = this.getAppProperty("MIDlet-Version"); 
        System.out.println("VERSION==  "+appVersion);
        // The arrow images are loaded before any screen is built.
        createIcon();
        try{
            param=new ParamStore(this);
            Thread.sleep(100);
            param.load();
        }catch(Exception e) {e.printStackTrace();}

        // Each helper and screen receives this midlet while display is still null.
        engine = new AppHelper(this);
        videoFeed = new CatalogParser(this);
        photoList = new ItemListParser(this);
        wallpaperParser = new ItemListParser(this);
        ringtoneData = new  ThemeParser(this); 
        bannerData = new ContentParser(this);
        http_handler = new  NetworkCanvas(this);
        mainMenu=new MenuCanvas(this);
        mainMenu.initListData("8");
        welcome_canvas = new SplashCanvas(this);
        registration = new VogueOffersForm(this);
        angelsWallpaperList=new WallpaperCanvas(this);
        angelsVideoList=new VideoListCanvas(this);
        angelsPhotoList=new PhotoListCanvas(this);
        ringtoneList=new RingtoneListForm(this);
        exclusiveWallpaper = new ListCanvas(this);
        musicPlayer = new MusicPlayerCanvas(this);

        try {
            // An undefined property makes getProperty return null rather than throw, so imei can
            // end up null. The empty string is used only when the lookup throws.
            imei = System.getProperty("com.nokia.IMEI");
        } catch (Exception e) {
            imei = "";
        }
    }
    
    /**
     * Turns music off and vibration on, registers a push alarm for the class Alarm_Midlet, then
     * saves param. If registration throws, the save is skipped, but the two flags have already
     * changed in memory.
     */
    public void setAlarm(){
        try{
            Date now = new Date();
            param.musicOn = false;
            param.vibrateOn = true;
            String midletClass = "Alarm_Midlet";
            // wake up again after six hours
            long remaining = now.getTime() + 1000L*60*60*6;
            PushRegistry.registerAlarm(midletClass, remaining);
            param.save();
        }catch (ClassNotFoundException i) {
            System.out.println("AlarmMIDlet: Class not Found");
        }catch (ConnectionNotFoundException j) {
            System.out.println("AlarmMIDlet: Connection Not Found");
        }
    }

    /**
     * Each arrow is loaded only while it is still null, so repeated calls do not reload it. If the
     * first image fails, the second is not tried in that call, and the catch prints whichever
     * images are set.
     */
    public void createIcon() {
        try {
            if(upArrow == null)
            {
                upArrow = Image.createImage("/up.png");
            }
            if(downArrow == null)
            {
                downArrow = Image.createImage("/down.png");
            }
        } catch (Exception e) {
            System.out.println("55  upArrow==  "+upArrow+"  downArrow==  "+downArrow);
        }
    }
   
    /**
     * A new FlashLightThread is created and started every time startApp runs.
     */
    public void startApp() {
        display = Display.getDisplay(this);
        alarmThread = new FlashLightThread(this);
        alarmThread.start();
        // requestType is set and requestPending is raised before the canvas is shown, so the
        // request is already queued when it becomes current.
        if (direct_play) {
            System.out.println("direct play me hai");
            http_handler.requestType=1;
            http_handler.requestPending = true;
            display.setCurrent(http_handler);
        } else {
            System.out.println("direct play me nahi hai");
            ShowWindow(0);
        }
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }
    

    /**
     * Reads the whole response into memory. With a known length the buffer starts at min(length,
     * 512) and doubles, capped at length: for 1300 bytes it goes 512, 1024, 1300. A length of 0
     * returns an empty array. A status other than 200 OK throws IOException.
     */
    static byte[] download(String url) throws IOException {
        DataInputStream dis = null;
        HttpConnection conn = null;
        OutputStream os = null;
        System.out.println("URL:- "+url);
        byte[] data = null;
        conn = (HttpConnection) Connector.open(url);
        os = conn.openOutputStream();
        try {
            // HttpConnection.getLength returns -1 when the Content-Length is unknown, which
            // selects the growing-buffer branch below.
            int length = (int) conn.getLength(); // Content-Length
            System.out.println("leg  "+length);
            // The IOException for a non-200 status still passes through the finally block, which
            // closes the connection. dis is still null at that point.
            if (conn.getResponseCode() != HttpConnection.HTTP_OK)
                throw new IOException("HTTP " + conn.getResponseCode());
            if (length >= 0){
                // lengh is available; the buffer grows with the data received
                data = new byte[Math.min(length, 512)];
                // use DataInputStream 
                dis = new DataInputStream(conn.openInputStream());
                int idx = 0;
                // After each pass idx equals data.length. readFully throws EOFException if the
                // stream ends before length bytes arrive, and nothing is returned in that case.
                while (idx < length) {
                    if (idx == data.length) {
                        byte[] temp = new byte[Math.min(length, idx * 2)];
                        System.arraycopy(data, 0, temp, 0, idx);
                        data = temp;
                    }
                    // fill the current buffer.
                    dis.readFully(data, idx, data.length - idx);
                    idx = data.length;
                }
            }else{
                // Unknown length: the array grows by 512 per pass, and reading stops at the end of
                // the stream. The array is then cut to the bytes read.
                int idx = 0;
                int size = 512;
                dis = new DataInputStream(conn.openInputStream());
                data = new byte[size];
                int chunk = 0;
                do{
                    // Keeps at least size free bytes after idx. For a 700-byte body: 512 bytes are
                    // read, the array grows to 1024 and 188 more are read, then it grows to 1212
                    // and read returns -1, and the result is cut to 700.
                    if(data.length < idx+size){
                        // not enough data space.
                        // grow the array by one chunk.
                        byte[] temp = new byte[idx+size];
                        System.arraycopy(data, 0, temp, 0, data.length);
                        data = temp; 
                    }
                    // read returns -1 at end of stream and ends the loop. A read of 0 bytes leaves
                    // idx unchanged and loops again.
                    chunk = dis.read(data, idx, size);
                    if(chunk > 0)
                        idx += chunk;
                }while(chunk != -1);
                byte[] temp = new byte[idx];
                System.arraycopy(data, 0, temp, 0, idx);
                data = temp;
            }
        } finally { 
            // Closes whatever was opened, even after an exception. Fields never opened are still
            // null and are skipped.
            if(conn!= null)
                conn.close();
            if(os!= null)
                os.close();
            if(dis!=null)
                dis.close();
        }
        return data;
    }
         
    /**
     * Makes dir if it is not already a directory, then creates dir+filename only when no such file
     * exists. An existing file is left untouched. filename is appended directly, so dir must end
     * with '/'. Any Throwable, such as a SecurityException when access is refused, shows the
     * settings alert.
     */
    private void saveFile(byte[] data,String dir,String filename){
        try{
            System.out.println("file name "+ filename );
            FileConnection dirconn = (FileConnection) Connector.open(dir, Connector.READ_WRITE);

            if(dirconn.isDirectory() == true)
            {
                dirconn.close();
            }
            else
            {
                dirconn.mkdir();
                dirconn.close();
            }
            FileConnection fileConn = (FileConnection) Connector.open(dir+filename, Connector.READ_WRITE);
            if(fileConn.exists() == true)
            {
                fileConn.close();
                showAlert("File already exists.");
            }
            else
            {
                fileConn.create();
                OutputStream out = fileConn.openOutputStream();
                out.write(data);
                out.flush();
                fileConn.close();
                out.close();
                showAlert("File Saved ");
            }
        }
        catch(Throwable t) {
                               
            showAlert("Please change your phone setting to save the wallpaper, Go to option > Application Access > Data Access > "+
                       "Read User Data > Ask Every Time > "+
                       "Application Access > Data Access > "+
                       "Add And Edit Data  > Ask Every Time");
            t.printStackTrace();
        } 
           
    }
    /**
     * downloaded is null until saveImageToMemory has run, and again after a failed download.
     */
    public void downloadContent(String dir,String file_name)
    {
        // When downloaded is null and the file does not yet exist, the write inside saveFile
        // throws NullPointerException, and its Throwable catch shows the settings alert.
        saveFile(downloaded, dir, file_name);
    }
    /**
     * Always returns null. The bytes stay in downloaded so that downloadContent can save them again.
     */
    public Image saveImageToMemory(String dir,String file_name,String url){
        downloaded = null;
        try {
            downloaded = download(url);
            saveFile(downloaded, dir, file_name);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Works like saveImageToMemory, but the bytes stay local, so downloadContent cannot write them
     * again. A download failure is only printed and no alert is shown.
     */
    public void saveToneToMemory(String dir,String file_name,String url){
        byte[] bytes = null;
        System.out.println("url   "+url);
        try {
            bytes = download(url);
            saveFile(bytes, dir, file_name);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 0 shows the splash canvas and 1 shows the main menu. Any other value leaves the current
     * screen as it is.
     */
    public void ShowWindow(int whichWindow) {
        switch (whichWindow) {
            case 0:
                display.setCurrent(welcome_canvas);
                break;
            case 1:
                display.setCurrent(mainMenu);
                break;
            default:
                break;
        }
    }

    /**
     * ready is private and nothing in this class changes it from true, so this returns true.
     */
    static boolean isReady(AxeTeaserMIDlet midlet) {
          return midlet.ready;
    }
}
