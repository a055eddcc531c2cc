package com.branero.tv.cache;

/**
 * <p>功能描述：共享变量类</p>
 */
public class Constants {

    public static boolean debugMode = false;

    /**
     * Not final: BootUpReceiver assigns it at boot.
     */
    public static String serverUrl = "https://www.server.example/Pigeon4Server/";

    public static String resourceUrl = "https://resource.server.example/";

    /**
     * Base of the weather API (WeatherRefresher appends v3/weather/now.json).
     */
    public static String weatherUrl = "https://api.thinkpage.cn/";

    /**
     * Qiniu upload host of the screenshots (ScreenshotUploader), "http://" for a plain connection.
     */
    public static String uploadHost = "https://upload.qiniup.com";

    public static String cdnUrl = "http://cdn.server.example/";

    public static String userName;
    
    /**
     * Joined directly with a key name, so it must end with a path separator.
     */
    public static String secureFileDir;

    public static String channelCode;

    public static String terminalId;

    public static String appVersion;
    
    public static String deviceName;

    public static String bannerUrl;

    /**
     * Folder the USB screen copies a stick's media to and plays when no stick is in.
     */
    public static String localMediaPath;

    /**
     * Cleared while the USB screen plays.
     */
    public static boolean mainPlayer = true;
    
    /**
     * Shares -1 with statusError, so a -1 cannot tell the two apart.
     */
    public static int statusUnknown = -1;
    
    public static int statusIdle = 0;
    
    public static int statusReady = 1;
    
    /**
     * Used as the "curType" extra and as the PlayInfoManager list key for order plays.
     */
    public static int typeOrderPlayer = 4;
    
    public static int typePlayEnd = 7;
    
    public static int typeClose = 8;
    
    /**
     * Senders and receivers of the close broadcast must use this same string.
     */
    public static String closeActivityAction = "com.shop.close.activity.broadcast.ACTION";
    
    public static int statusError = -1;
    
    public static int statusOk = 1;
    
    public static int resultNone = 0;
    
    public static int resultTwo = 2;
    
    public static int resultThree = 3;
    
    /**
     * Degrees.
     */
    public static int angleRotateLeft = -90;
    
    /**
     * Play modes run from 1 to 4.
     */
    public static int modeSingle  = 1;
    
    public static int modeLoop  = 2;
    
    public static int modeRandom = 3;
    
    public static int modeCustom = 4;
}
