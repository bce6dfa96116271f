/*
 * Holds the app's server addresses and endpoint URLs. A static block picks the hosts from
 * NET_ENVIRONMENT and may replace all three with the beibei.server system property; the endpoint
 * constants are then built from the chosen host by splitJointUrl. Java runs static initializers in
 * source order, so fields declared above the block see the empty defaults and those below see the
 * selected hosts. login builds a request for the login page.
 */
package com.teltavia.beibei.net;

import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.http.HttpsUtils;
import com.teltavia.beibei.util.EncryptUtils;
import com.teltavia.privacypolicydialog.ConstantAddress;

import java.security.NoSuchAlgorithmException;
import java.util.TreeMap;

import org.xutils.http.RequestParams;

public class Net {

    public static String HTML5 = "";

    /**
     * Selects a case in the static block below; a value outside 1 to 4 falls to default and leaves
     * URL, HTML5 and URL_ADVER empty.
     */
    public static int NET_ENVIRONMENT = 4;//走1为本地，走2为仿真,走3为线上手工上架版本,走4为线上封网版本

    public static String URL = "";//接口地址
    public static String URL_ADVER = "";//广告地址

    /**
     * Computed before the static block runs, while HTML5 is still empty, so it holds only the
     * relative path; QUXIANLIANMENGURL is the copy built after the host is chosen.
     */
    public static String quxianlianmengUrl = HTML5+"app/getApps.html?appId="+ Configs.appId;

    public static final String PRIVACY_URL = ConstantAddress.Companion.getPRIVACY_URL();//隐私政策地址

    public static final String USER_PROTOCOL_URL = ConstantAddress.Companion.getUSER_PROTOCOL_URL();//用户协议地址

    public static  String OUTSIGNURL = "http://mix-h5.service.example:82/logout/";

    public static  boolean TEST_TOAST = false;

    public static String WEBURLNEWF2;

    public static String QUXIANLIANMENGURL;

    static {

        switch (NET_ENVIRONMENT) {
            default:
                break;
            case 1://本地
                URL = "http://192.168.6.136:8088/";//开发环境
                HTML5 = "http://192.168.6.136:8085/";//开发环境
                URL_ADVER = "http://192.168.6.142:8081/";//开发环境
                TEST_TOAST = true;
                break;
            case 2://仿真
                URL = "https://api-staging.service.example/";//仿真环境
                HTML5 = "http://h5.service.example:81/";//仿真环境
                URL_ADVER = "https://adver-staging.service.example/";//仿真环境
                break;
            case 3://线上手工包地址
                URL = "https://api-online.service.example/";//线上环境
                HTML5 = "https://h5-online.service.example/";//线上环境
                URL_ADVER = "https://adver.service.example/";//线上环境
                break;

            case 4://线上含封网地址
                URL = "https://api.service.example/";//线上环境
                HTML5 = "https://h5.service.example/";//线上环境
                URL_ADVER = "https://adver.service.example/";//线上环境

                break;


        }

        // A setting points all three hosts at a server of this machine (runs and tests).
        String server = System.getProperty("beibei.server");
        // When set, the property overrides whichever environment case ran, for all three hosts.
        if (server != null) {
            URL = server;
            HTML5 = server;
            URL_ADVER = server;
        }

        // Built here, after the host and any override are known.
        WEBURLNEWF2 = HTML5 + "wenzheng/list.html";

        QUXIANLIANMENGURL = HTML5 + "app/getApps.html?appId="+ Configs.appId;

    }

    /**
     * Declared after the static block, so it uses the final advertising host; moving it or the
     * splitJointUrl constants above the block would leave them with only the path.
     */
    public static final String GET_ADVER_DATA = URL_ADVER + "adver/permission/else/position.html";//开始页广告 ;

    public static String WEBURLF5 = "http://portal.other.example/wap/";

    public static final String RPC = splitJointUrl("app/rpc.html");//servlet地址

    public static final String GET_USER_UPLOAD = splitJointUrl("s/file/userUpload.html");//上传 ;

    public static final String MALL_GET_SELECT_ADDR = splitJointUrl("point/shop/selectAddr.html");//获取积分商城已填地址 ;
    public static final String MALL_SAVE_ADDR = splitJointUrl("point/shop/saveAddr.html");//保存/修改积分商城收货地址 ;
    public static final String MALL_GET_ADDR_REGID = splitJointUrl("point/shop/regin.html");//获取地址地区，城市，省市信息 ;
    public static final String MALL_PROMPTLY_CONSUME = splitJointUrl("point/shop/promptlyConsume.html");//即时兑换商品/获取随机验证码 ;
    public static final String MALL_CONFIRM_CONSUME = splitJointUrl("point/shop/confirmConsume.html");//确认兑换商品 ;
    public static final String MALL_GET_CONSUME_LOG = splitJointUrl("point/shop/consumeLog.html");//获取兑换记录 ;
    public static final String MALL_MAIN_INFO = splitJointUrl("point/shop/explain.html");//获取积分商城协议、公告、banner图 ;
    public static final String MALL_SET_DEFAULT_ADDR = splitJointUrl("point/shop/isDefaults.html");//设置默认地址 ;
    public static final String MALL_REMOVE_ADDR = splitJointUrl("point/shop/removeAddr.html");//删除积分商城地址 ;
    public static final String MALL_GET_MORE_CATEGORY = splitJointUrl("point/shop/more.html");//获取全部分类 ;
    public static final String MALL_SEARCH_GOODS = splitJointUrl("point/shop/search.html");//查询商品 ;
    public static final String MALL_SHOP_INDEX = splitJointUrl("point/shop/index.html");//获取积分商城列表 ;
    public static final String MALL_GET_USER_POINT = splitJointUrl("point/shop/getUserPoint.html");//查询用户积分 ;
    public static final String MY_UPLOADIMGBATCH = splitJointUrl("my/uploadImgBatch.html");//批量上传图片 ;
    public static final String GET_NEW_BUSINESS_DETAIL = splitJointUrl("getBusinessDetail.html");//获取商家详情 ;

    public static final String GET_POINT_MESSAGE = splitJointUrl("point/task/message.html");//获取加积分和减积分的消息提示 ;

    /**
     * For adviceId 7 this gives URL followed by "hlome/advice/7.html".
     */
    public static String splitAdviceIdUrl(int adviceId) {
        return splitJointUrl("hlome/advice/" + adviceId + ".html");
    }

    /**
     * Plain concatenation, so URL must end with a slash for these paths to join; every environment
     * host set above does.
     */
    private static String splitJointUrl(String url) {
        return URL.concat(url);
    }

    //登录
    public static RequestParams login(TreeMap map) {
        // Passes map and the login URL to EncryptUtils, then HttpsUtils. If
        // NoSuchAlgorithmException is thrown, the trace is printed and whatever was assigned so
        // far is returned, which is null if getMD5 threw.
        String md5Str = URL + "/login.html";
        RequestParams md5 = null;
        try {
            md5 = EncryptUtils.getInstance().getMD5(map, md5Str);
            md5 = HttpsUtils.setXtuilsHttps(md5);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5;
    }
}
