/*
 * Holds the app-wide constants: log tags, the 1920×1080 design size that views divide the real
 * screen size by, base URLs with relative endpoint paths, storage key names, broadcast action
 * strings and small integer codes for content categories. There is no logic here; other classes
 * read these fields directly. Several fields are non-final statics, so other code can reassign
 * them at runtime.
 */
package com.branero.tv.utils;

/* project base constants */

public class Consts {

    public static final String TAG = "giaour"; // tag

    /**
     * Reference layout size in pixels. Views scale by real size over this value, e.g. a 1280-wide
     * screen gives 1280 / 1920.0 = 0.667 for widths.
     */
    public static final float DESGIN_WIDTH = 1920.0f;
    public static final float DESGIN_HEIGHT = 1080.0f;
    public static final String TAG0 = "cao_save"; // tag

    public static final String TAG2 = "cao_dbg"; // tag

    public static final String TAG3 = "cao_jx"; // tag

    public static final String TAG4 = "cao_sp"; // tag

    public static final String TAG5 = "cao_data"; // tag

    public static final String TAG6 = "cao_adv"; // tag

    public static final String TAG7 = "cao_dl"; // tag

    public static final String TAG8 = "cao_view"; // tag

    public static final String TAG9 = "cao_play"; // tag

    public static final String TAG10 = "keepalive"; // tag

    public static final String TAG11 = "cao_radio"; // tag

    public static final String TAG12 = "cao_content"; // tag

    /**
     * ADV_INFO and MODULE_INFO have the same spelling as the adv_version and module_version fields
     * of KeepAliveResultInfo. UPDATE_MODULE and UPDATE_TAGWALL below match its update_module and
     * update_tagwall fields.
     */
    public static final String ADV_INFO = "adv_version"; // 广告版本

    public static final String MODULE_INFO = "module_version"; // 模块

    public static final String TAGWALL_INFO = "tagwall_info"; // 标签墙

    public static final String UPDATE_ADV = "update_adv";

    public static final String UPDATE_MODULE = "update_module";

    public static final String UPDATE_TAGWALL = "update_tagwall";

    /**
     * The weather request is built by concatenation: this base ends with the location parameter,
     * the caller appends a location, then HTTP_WEATHER_API_CONFIG adds the remaining parameters,
     * starting with its leading ampersand.
     */
    public static final String HTTP_WEATHER_API = "https://api.thinkpage.cn/v3/weather/now.json?key=YOUR_WEATHER_API_KEY&location=";

    public static final String HTTP_WEATHER_API_CONFIG = "&language=zh-Hans&unit=c";

    /**
     * Not final, so the resource base can be replaced at runtime; until that happens it holds this
     * default.
     */
    public static String HTTP_FILE_SERVER = "https://resource.server.example/";

    public static final String HTTP_SERVER_FORMAL = "https://www.server.example/Pigeon4Server/";  //正式接口

    public static final String HTTP_SERVER_TEST = "http://203.0.113.13:8089/Pigeon4Server/";//测试接口

    /**
     * Active API base. It starts as the formal server and, being non-final, can be switched to
     * HTTP_SERVER_TEST. The endpoint paths below have no leading slash because the base already
     * ends in one, so HTTP_SERVER + KEEP_ALIVE forms a complete URL.
     */
    public static String HTTP_SERVER = HTTP_SERVER_FORMAL;


    /**
     * AsynScrollTextView uses this in portrait mode, rotating the canvas by this many degrees
     * around the text origin. On an Android canvas a negative angle turns counterclockwise.
     */
    public static final int ROTATION_VALUE = -90;             //旋转时候  字符旋转的角度

    /**
     * These directory paths have no initializer, so they stay null until other code assigns them;
     * read them only after that setup.
     */
    public static String ADV_PATH;           // 广告存储文件夹
    public static String TAGAWLL_PATH;
    public static String LOG_PATH;
    public static String RADIO_PATH;         //电台  图片路径
    public static final String QR_PATH = "qrPath";              //保存 首次二维码 的相对路径

    public static final String QR_INFO = "qrinfo";              //保存 首次二维码 自定义字段信息
    public static final String PRIVATE_KEY = "RSAPrivateKey_rsa";
    public static final String TERMINAL_ID = "terminal_id_lgin";             //保存 终端标识
    public static final String LOGIN_PUBLICKEY = "login_publickey_lg";
    public static final String SEQ_NO_ID = "term_seqno";                       //保存  序列号
    public static final String LOGIN_INFO = "login_INFO";                       //保存登录 信息
    public static final String LOGIN_TOKEN = "token";                       //保存登录 token
    public static final String PUBLIC_KEY = "RSAPublicKey_rsa";                 //登录秘钥
    public static final String GET_TAGWALL_LIST = "pigeon/term/activity/gettagwalllist"; //获取标签墙列表
    public static final String GET_MODULE_LIST = "pigeon/term/activity/getmodulelist"; //获取模块信息
    public static final String GET_ADV_LIST = "pigeon/term/activity/getadvlist"; //获取广告列表
    public static final String UPLOAD_DATA = "pigeon/term/activity/dtlupload"; //终端数据上传
    /**
     * Broadcast action strings are matched as exact text, so the sender and every receiver must
     * refer to the same constant.
     */
    public static final String INVISIBEL_TIME_VIEW_ACTION = "com.branero.start.INVSIBLE.TIME.VIEW"; //时间显示隐藏 广播
    public static final String INSERT_TEMP_PLAYINFO = "temp_playinfo"; //插入 临时 播放记录
    public static final String GET_REGISTER_QR_CODE_DATA = "pigeon/term/add/getaccesstoken"; // 获取注册二维码
    public static final String GET_USERINFO_RESULT = "pigeon/term/add/checkresult";  // 获取用户信息 和结果
    public static final String START_LOGING = "pigeon/term/add/login";         // 开始登录
    public static final String FILE_SIZE_ERROR = "filesizeError";               // 文件大小
    public static final String PLAY_MODULE_INFO = "playsize";
    public static final String RADIO_PALY_INDEX = "redio_play_index";
    public static final String KEEP_ALIVE = "pigeon/term/activity/beat";             // 心跳
    public static final String TUNON_TIME_ID = "tunon_time";                    //开机 时间
    public static final String TRISITION_OVER_ACTION = "com.branero.transition.over.ACTION";   //过渡结束 广播
    public static final String INVISIBEL_SERVICE_VIREW_ACTION = "com.branero.start.INVSIBLE.INFO.ACTION"; //信息视图隐藏 广播
    public static final String UPDATE_TIME_BRAODCAST_ACTION = "com.branero.start.UPDATE.TIME"; //更新时间 广播
    public static final String ALL_LOAD_READY_PATH_KEY = "allloadpathkey";
    public static final String AREANAME = "areaName";                 //区域名称
    /**
     * Category codes do not follow declaration order (UPLOADDATA_TYPE is 3, ADV_TYPE is 4,
     * TERMCONFIG_TYPE is 6), and -1 marks no category. Because the fields are non-final, compare
     * against the fields rather than literal numbers.
     */
    public static int NOT_TYPE = -1;
    public static int MODULE_TYPE = 0;
    public static int TAGWALL_TYPE = 1;
    public static int ADV_TYPE = 4;
    public static int TERMCONFIG_TYPE = 6;
    public static int UPLOADDATA_TYPE = 3;
    public static int UPLOAD_DISK_INFO_TYPE = 5;
    public static String CLOSE_ACT_BROADCAST = "com.shop.close.activity.broadcast.ACTION";  //关窗口 广播action

    public static final String WEEK_KEY = "week";                              //一周信息
    public static final String GET_CURTYPE_KEY = "curType";                    //获取当前 模式
    public static final String FILE_NAME_KEY = "fileName";                     // 广告 名称
    public static final String UI_DISPLAY_TYPE = "ui_disp";                     //ui 显示类型 竖屏或横屏
    /**
     * The advert state codes -1, 0 and 1 continue into MODULE_SYS 2 and MODULE_OWER 3. These
     * numbers overlap other groups, so a code only has meaning within its own group.
     */
    public static int ADV_OVERDEU = -1;                        //广告过期
    public static int ADV_CURR = 0;                          //当前广告
    public static int ADV_FUTURE = 1;                         //未来广告
    public static int MODULE_SYS = 2;                         //系统模块
    public static int MODULE_OWER = 3;                        //自定义模块
    public static final String GET_TERMALCONFIG = "pigeon/term/activity/gettermconfig";     // 获取终端配置
    public static final String REMOVE_RADIO_PLAYINFO_CACHE = "rmp_cache";     // 清除电台 播放缓存
    /**
     * Advert media kinds run from 1 to 4 and reuse numbers from the groups above; for example,
     * ADV_VIDEO_POSETR_TYPE equals ADV_TYPE. Keep comparisons within this group.
     */
    public static int ADV_POSTER_TYPE = 1;                    //海报类型
    public static int ADV_POSTER_LIST_TYPE = 2;               //海报　列表类型
    public static int ADV_VIDEO_TYPE = 3;                     //视频类型
    public static int ADV_VIDEO_POSETR_TYPE = 4;              //视频海报 类型
    public static final String UPDATE_TERMCONFIG = "update_termconfig";           //更新终端配置信息
    public static final String UPLOAD_DISK_DATA = "pigeon/term/activity/reportterminfo";                  //上传磁盘

}
