package com.hp.message.domain;

import lombok.Data;

/**
 * @desc EMQ配置项
 */
@Data
public class EmqxConfig {

    /**
     * @desc 应用ID
     */
    private String appId;

    /**
     * @desc 应用密钥
     */
    private String appKey;

    /**
     * @desc emq连接地址
     */
    private String msgHost;

    /**
     * @desc 连接超时时间
     */
    private Integer connectTimeout;

    /**
     * @desc 心跳间隔
     */
    private Integer keepAliveInterval;

}
