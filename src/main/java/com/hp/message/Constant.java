package com.hp.message;

/**
 * @desc Kit 常量
 */

public class Constant {

    //APP 在iot平台注册的 TOPIC前缀
    public static final String APP_TOPIC_PREFIX = "6";

    //EMQX clientId前缀
    public static final String EMQX_CLIENTID_PREFIX = "JAVA_SDK_";

    /**
     * @desc APP_ID 请求header name
     */
    public static final String API_HEADER_APPID_KEY = "appId";

    /**
     * @desc 签名请求header name
     */
    public static final String API_HEADER_SIGN_KEY = "sign";

    /**
     * @desc 签名请求input name
     */
    public static final String API_PARAM_SIGN_NAME = "accessToken";

    /**
     * @desc 时间戳请求input name
     */
    public static final String API_PARAM_TIMESTAMP_NAME = "timestamp";

}
