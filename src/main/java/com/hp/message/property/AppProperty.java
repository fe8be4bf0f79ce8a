/*
 * Binds hpiot.sdk.app.* settings, such as hpiot.sdk.app.app-id, through Spring Boot relaxed
 * binding into the app identity used for MQTT login and API signing.
 */
package com.hp.message.property;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 应用在iot平台注册的身份配置属性
 */
@ConfigurationProperties(prefix = AppProperty.DEFAULT_PREFIX)
@Data
public class AppProperty {
    public static final String DEFAULT_PREFIX = "hpiot.sdk.app";

    private String appId; //应用ID，也是MQTT用户名
    private String appKey; //应用密钥，MQTT密码
    private String appSecret; //接口签名的accessToken
}
