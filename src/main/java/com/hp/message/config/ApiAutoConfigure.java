/*
 * Registers the HTTP API client. Retrofit proxies are generated for the interfaces package, and an
 * ApiService bean wraps the injected Retrofit interface unless the application already defines an
 * IApiService. It runs after AppAutoConfigure and binds ApiProperty.
 */
package com.hp.message.config;

import com.github.lianjiatech.retrofit.spring.boot.annotation.RetrofitScan;
import com.hp.message.interfaces.IApiService;
import com.hp.message.interfaces.IRetrofitApiService;
import com.hp.message.property.ApiProperty;
import com.hp.message.service.ApiService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * @desc Retrofit 配置
 */

@Configuration
@AutoConfigureAfter(AppAutoConfigure.class)
@EnableConfigurationProperties({ApiProperty.class})
@RetrofitScan("com.hp.message.interfaces")
public class ApiAutoConfigure {

    private static final Logger log = LoggerFactory.getLogger(ApiAutoConfigure.class);

    private final ApiProperty apiProperty;

    // A missing ApiProperty is only logged under its prefix; construction still goes on.
    public ApiAutoConfigure(final ApiProperty apiProperty) {
        if (apiProperty == null) {
            log.error("{} config lost", ApiProperty.DEFAULT_PREFIX);
        }
        this.apiProperty = apiProperty;
    }

    @Autowired
    private IRetrofitApiService retrofitApiService;


    @Bean
    @ConditionalOnMissingBean
    public IApiService createApiService() {
        // retrofitApiService is field-injected before Spring calls this factory method, so it is
        // already set here.
        return new ApiService(retrofitApiService);
    }


}
