/*
 * Binds hpiot.sdk.msg.* onto three connection settings that have defaults; Lombok @Data generates
 * their accessors.
 */
package com.hp.message.property;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * MQTT消息推送配置属性
 */
@ConfigurationProperties(prefix = MsgProperty.DEFAULT_PREFIX)
@Data
public class MsgProperty {
    public static final String DEFAULT_PREFIX = "hpiot.sdk.msg";

    /**
     * Setter-based binding needs this no-arg constructor.
     */
    public MsgProperty(){

    }
    private String msgHost = "tcp://emqx.iot.example"; //通讯主机
    private Integer connectTimeout = 30; //连接超时
    private Integer keepAliveInterval = 60; //KeepALive
}
