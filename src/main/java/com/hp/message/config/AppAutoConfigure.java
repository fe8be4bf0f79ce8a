/*
 * Binds AppProperty and scans the property, interfaces and common service packages for components.
 * It also exposes an ApiSignInterceptor built from the bound AppProperty. Other configurations
 * that read appId and appKey are ordered after it.
 */
package com.hp.message.config;

import com.hp.message.interceptor.ApiSignInterceptor;
import com.hp.message.property.AppProperty;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.ComponentScans;
import org.springframework.context.annotation.Configuration;

/**
 * @desc  项目配置
 */
@Configuration
@ComponentScans({
        @ComponentScan({"com.hp.message.property"}) ,
        @ComponentScan({"com.hp.message.interfaces"}) ,
        @ComponentScan({"com.hp.message.service.common"})
})
@EnableConfigurationProperties({AppProperty.class})
public class AppAutoConfigure {

    private static final Logger log = LoggerFactory.getLogger(AppAutoConfigure.class);

    private final AppProperty appProperty;

    // A null AppProperty is logged with its prefix rather than rejected.
    public AppAutoConfigure(final AppProperty appProperty) {
        if (appProperty == null) {
            log.error("{} config lost", AppProperty.DEFAULT_PREFIX);
        }
        this.appProperty = appProperty;
    }

    // ConditionalOnMissingBean lets an application supply its own interceptor in place of this
    // one.
    @Bean
    @ConditionalOnMissingBean
    public ApiSignInterceptor apiSignInterceptor() {
        return new ApiSignInterceptor(appProperty);
    }

}
