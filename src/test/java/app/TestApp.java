/*
 * Starts SDK contexts for the tests, each pointed at a given PlatformStub through properties, with
 * TestApp.Recorder as the receiver the SDK calls for device messages.
 */
package app;

import com.hp.message.enums.EquiLogoutType;
import com.hp.message.interfaces.ISdkReceMsgService;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Bean;
import platform.PlatformStub;

/**
 * An app outside com.hp.message that loads the starter, pointed at the stand-in, with its own
 * ISdkReceMsgService.
 */
@SpringBootConfiguration
@EnableAutoConfiguration
public class TestApp {

    /** Later settings replace the stand-in's. */
    static ConfigurableApplicationContext start(PlatformStub stub, String... settings) {
        // settings are added after the defaults, so a key there, for example
        // hpiot.sdk.app.app-id=nobodyListens, wins over the stub's value.
        return new SpringApplicationBuilder(TestApp.class).properties(
                "hpiot.sdk.app.app-id=" + stub.appId,
                "hpiot.sdk.app.app-key=" + stub.appKey,
                "hpiot.sdk.app.app-secret=" + stub.appSecret,
                "hpiot.sdk.api.api-host=http://127.0.0.1:" + stub.apiPort() + "/",
                "hpiot.sdk.msg.msg-host=tcp://127.0.0.1:" + stub.msgPort()).properties(settings).run();
    }

    @Bean
    Recorder recorder() {
        // Each context gets its own Recorder and so records into its own queue; MsgTest reads it
        // through getBean.
        return new Recorder();
    }

    /** Records each call; an upload from a serial that starts with BAD fails. */
    static class Recorder implements ISdkReceMsgService {

        final BlockingQueue<String> calls = new LinkedBlockingQueue<>();

        @Override
        public boolean receEquiLoginMsg(String equiSno) {
            // add on an unbounded LinkedBlockingQueue always returns true, so login and logout
            // report success.
            return calls.add("login " + equiSno);
        }

        @Override
        public boolean receEquiLogoutMsg(String equiSno, EquiLogoutType logoutType) {
            return calls.add("logout " + equiSno + " " + logoutType);
        }

        @Override
        public boolean receEquiUploadDataMsg(String equiSno, List<Byte> hpBinModelByteList) {
            calls.add("upload " + equiSno + " " + hpBinModelByteList);
            // For example, BAD-1 returns false while SN-1 returns true; the call is recorded
            // either way.
            return !equiSno.startsWith("BAD");
        }
    }
}
