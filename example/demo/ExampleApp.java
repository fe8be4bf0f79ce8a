/*
 * Runs a minimal Spring Boot app on the SDK. main supplies the app identity and the API and MQTT
 * hosts as properties. The sdkReceMsgService bean becomes the receiver that EmqxReceMsgHandler
 * calls for device login, logout and upload notices. A CommandLineRunner then adds a project,
 * prints the project list and sends three bytes to one device, printing whichever single callback
 * arrives.
 */
package demo;

import com.alibaba.fastjson.JSON;
import com.hp.message.enums.EquiLogoutType;
import com.hp.message.enums.MqMsgResultType;
import com.hp.message.interfaces.IApiService;
import com.hp.message.interfaces.ISdkMsgCallBack;
import com.hp.message.interfaces.ISdkReceMsgService;
import com.hp.message.interfaces.ISdkSendMsgService;

import java.util.List;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.CommandLineRunner;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.annotation.Bean;

/**
 * The smallest app that uses the starter, pointed at the platform stand-in (stubs/) on this machine.
 * Any setting can be given as an argument, for example --example.equi-sno=SN-2.
 */
@SpringBootApplication
public class ExampleApp {

    public static void main(String[] args) {
        // Values given here are defaults, so a matching command-line argument overrides any of
        // them.
        new SpringApplicationBuilder(ExampleApp.class).properties(
                "hpiot.sdk.app.app-id=demoApp",
                "hpiot.sdk.app.app-key=demoKey",
                "hpiot.sdk.app.app-secret=demoSecret",
                "hpiot.sdk.api.api-host=http://127.0.0.1:8089/",
                "hpiot.sdk.msg.msg-host=tcp://127.0.0.1:1883").run(args);
    }

    /** The app's own receiver, in place of the starter's default that only logs. */
    @Bean
    ISdkReceMsgService sdkReceMsgService() {
        return new ISdkReceMsgService() {
            @Override
            public boolean receEquiLoginMsg(String equiSno) {
                System.out.println("device " + equiSno + " logged in");
                return true;
            }

            @Override
            public boolean receEquiLogoutMsg(String equiSno, EquiLogoutType logoutType) {
                System.out.println("device " + equiSno + " logged out: " + logoutType);
                return true;
            }

            @Override
            public boolean receEquiUploadDataMsg(String equiSno, List<Byte> hpBinModelByteList) {
                System.out.println("device " + equiSno + " uploaded " + hpBinModelByteList);
                // For an upload, true makes EmqxReceMsgHandler reply SUCCESS to the platform and
                // false makes it reply UNKNOWN; for login and logout the handler ignores the
                // return value.
                return true;
            }
        };
    }

    @Bean
    CommandLineRunner addProjectAndSend(IApiService apiService, ISdkSendMsgService sdkSendMsgService,
                                        @Value("${example.equi-sno:SN-1}") String equiSno) {
        // sendEquiDataMsg returns before any response, and then exactly one callback fires:
        // onError at once if publishing fails, otherwise onSuccess or onError when the platform
        // answers, or onTimeout after five seconds.
        return args -> {
            apiService.addProject("example project", "added by the example");
            System.out.println("projects: " + JSON.toJSONString(apiService.getAppProjectList().getData()));
            sdkSendMsgService.sendEquiDataMsg(equiSno, List.of((byte) 1, (byte) 2, (byte) 3), new ISdkMsgCallBack<>() {
                @Override
                public void onSuccess(String msgId, String sno) {
                    System.out.println("sent to " + sno + ": onSuccess, message " + msgId);
                }

                @Override
                public void onError(MqMsgResultType rst, String sno) {
                    System.out.println("sent to " + sno + ": onError " + rst);
                }

                @Override
                public void onTimeout(String sno) {
                    System.out.println("sent to " + sno + ": onTimeout");
                }
            });
        };
    }
}
