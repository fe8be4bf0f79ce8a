/*
 * Wires the MQTT messaging side. It merges credentials from AppProperty with broker settings from
 * MsgProperty into an EmqxConfig, then builds the EmqxClient from that config together with the
 * async call and inner event services. It also registers the receive and send message services. It
 * scans the handler package and runs after AppAutoConfigure, whose AppProperty it reads. Every
 * bean is ConditionalOnMissingBean, so an application may replace any of them.
 */
package com.hp.message.config;

import com.hp.message.domain.EmqxClient;
import com.hp.message.domain.EmqxConfig;
import com.hp.message.interfaces.ISdkReceMsgService;
import com.hp.message.interfaces.ISdkSendMsgService;
import com.hp.message.property.AppProperty;
import com.hp.message.property.MsgProperty;
import com.hp.message.service.SdkReceMsgService;
import com.hp.message.service.SdkSendMsgService;
import com.hp.message.service.common.AsyncCallService;
import com.hp.message.service.common.InnerEventService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * @desc 消息通道配置
 */
@Configuration
@ComponentScan({"com.hp.message.handler"})
@AutoConfigureAfter(AppAutoConfigure.class)
@EnableConfigurationProperties({MsgProperty.class})
public class MsgAutoConfigure {

    private static final Logger log = LoggerFactory.getLogger(MsgAutoConfigure.class);

    private AppProperty appProperty;

    private final MsgProperty msgProperty;

    // Both properties are null-checked only for logging; the values are kept as given.
    public MsgAutoConfigure(final MsgProperty msgProperty,final AppProperty appProperty) {
        if (msgProperty == null) {
            log.error("{} config lost", MsgProperty.DEFAULT_PREFIX);
        }
        this.msgProperty = msgProperty;

        if (appProperty == null) {
            log.error("{} config lost", AppProperty.DEFAULT_PREFIX);
        }
        this.appProperty = appProperty;

    }

    @Bean
    @ConditionalOnMissingBean
    public EmqxClient getEmqxConfig() {
        EmqxConfig emqxConfig = new EmqxConfig();
        emqxConfig.setAppId(appProperty.getAppId());
        emqxConfig.setAppKey(appProperty.getAppKey());
        emqxConfig.setMsgHost(msgProperty.getMsgHost());
        emqxConfig.setConnectTimeout(msgProperty.getConnectTimeout());
        emqxConfig.setKeepAliveInterval(msgProperty.getKeepAliveInterval());
        return new EmqxClient(emqxConfig, asyncCallService, innerEventService);
    }

    // Field injection of both services completes before Spring invokes the bean methods above, so
    // getEmqxConfig can pass them to the client.
    @Autowired
    private AsyncCallService asyncCallService;

    @Autowired
    private InnerEventService innerEventService;

    @Bean
    @ConditionalOnMissingBean
    public ISdkReceMsgService createSdkReceMsService() {
        return new SdkReceMsgService();
    }

    @Bean
    @ConditionalOnMissingBean
    public ISdkSendMsgService createSdkSendMsService() {
        return new SdkSendMsgService();
    }
}
