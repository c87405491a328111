/**
 * Holds the server endpoint addresses as public static strings that are not final, so any code can
 * replace them at runtime. Eight of the eleven end in '?', so callers append query parameters
 * directly; picsUrl and picsAltUrl hold the same value.
 */
public final class ServerUrls
{
	public static String installTrackUrl = "http://203.0.113.10/app_api/InstallNotify.aspx?section=tracksession&action=start";		
	public static String campaignUrl   ="http://203.0.113.10/promo/Promo.aspx";
	public static String userAgentUrl="http://203.0.113.10/app_api/InstallNotify.aspx?section=useragent&action=track";
	public static String registerUrl="http://203.0.113.10/app_api/UserRegister.aspx?";
  	public static String picsUrl ="http://203.0.113.10/app_api/Pics.aspx?";
	public static String picsAltUrl="http://203.0.113.10/app_api/Pics.aspx?";
	public static String videosUrl="http://203.0.113.10/app_api/videos.aspx?";		
	public static String ratingUrl="http://203.0.113.10/promo_api/sendrateing.aspx?";
   
    
	public static String bannerUrl="http://203.0.113.10/app_api/banner.aspx?";
	public static String installNotifyUrl="http://203.0.113.10/app_api/InstallNotify.aspx?";	
	public static String shareFriendUrl="http://203.0.113.10/app_api/sharefriend.aspx?";
	
}
