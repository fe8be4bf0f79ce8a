/*
 * Builds an app's two MQTT topics from Constant.APP_TOPIC_PREFIX and the app ID; for example, app
 * ID demoApp gives the prefix followed by /demoApp/push and /demoApp/sub.
 */
package com.hp.message.utils;

import com.hp.message.Constant;

/**
 * @desc 应用MQTT主题
 */
public class MsgTopicUtil {

    /**
     * @desc SDK 发布主题：上线/离线通知、遗嘱、响应与请求
     */
    public static String getAppPushTopic(String appId) {
        return Constant.APP_TOPIC_PREFIX + "/" + appId + "/push";
    }

    /**
     * @desc SDK 默认订阅主题：平台发给本应用的消息
     */
    public static String getAppDefaultSubTopic(String appId) {
        return Constant.APP_TOPIC_PREFIX + "/" + appId + "/sub";
    }
}
