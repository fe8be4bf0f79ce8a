/*
 * Binds hpiot.sdk.api.api-host into apiHost, and keeps API_HOST when the property is not set.
 */
package com.hp.message.property;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(prefix = ApiProperty.DEFAULT_PREFIX)
public class ApiProperty {
    public static final String DEFAULT_PREFIX = "hpiot.sdk.api";

    /**
     * Also the default baseUrl on IRetrofitApiService.
     */
    public static final String API_HOST = "https://cloud.iot.example/";

    /**
     * Starts at API_HOST, the same fallback used in the baseUrl placeholder of
     * IRetrofitApiService, so both agree when nothing is configured.
     */
    private String apiHost = API_HOST; //API 主机地址

    public String getApiHost() {
        return apiHost;
    }

    public void setApiHost(String apiHost) {
        this.apiHost = apiHost;
    }

}
