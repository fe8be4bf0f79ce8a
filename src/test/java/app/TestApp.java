package app;

import platform.PlatformStub;

import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * An app outside com.hp.message that loads the starter, pointed at the stand-in.
 */
@SpringBootConfiguration
@EnableAutoConfiguration
public class TestApp {

    static ConfigurableApplicationContext start(PlatformStub stub, String appSecret) {
        return new SpringApplicationBuilder(TestApp.class).properties(
                "hpiot.sdk.app.app-id=" + stub.appId,
                "hpiot.sdk.app.app-key=" + stub.appKey,
                "hpiot.sdk.app.app-secret=" + appSecret,
                "hpiot.sdk.api.api-host=http://127.0.0.1:" + stub.apiPort() + "/",
                "hpiot.sdk.msg.msg-host=tcp://127.0.0.1:1").run();
    }
}
