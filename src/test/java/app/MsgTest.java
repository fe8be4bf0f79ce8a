/*
 * Drives real MQTT traffic between SDK contexts and a PlatformStub started once for the class.
 * stub.fromApp queues every message the platform receives from the app, and awaitFromApp reads
 * that queue in order, skipping other types. stub.command makes the platform send a device notice
 * or upload and returns the message it sent. startOnline waits for EMQX_SDK_ONLINE so that no test
 * sends before the app is connected.
 */
package app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.message.domain.EmqxClient;
import com.hp.message.domain.EmqxDataMsg;
import com.hp.message.domain.param.AddEquiParam;
import com.hp.message.enums.MqMsgResultType;
import com.hp.message.enums.MqMsgType;
import com.hp.message.interfaces.IApiService;
import com.hp.message.interfaces.ISdkMsgCallBack;
import com.hp.message.interfaces.ISdkSendMsgService;
import com.hp.message.utils.MsgTopicUtil;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.ConfigurableApplicationContext;
import platform.PlatformStub;

class MsgTest {

    static final PlatformStub stub = new PlatformStub("msgApp", "msgKey", "msgSecret");

    /**
     * Instance field, and JUnit makes a new instance for each test; callback() appends one line
     * per callback here.
     */
    final BlockingQueue<String> callBacks = new LinkedBlockingQueue<>();

    @BeforeAll
    static void start() throws Exception {
        stub.start(0, 0);
    }

    @AfterAll
    static void stop() throws Exception {
        stub.stop();
    }

    @Test
    void connection() throws Exception {
        try (ConfigurableApplicationContext app = startOnline()) {
            EmqxClient client = app.getBean(EmqxClient.class);
            // Subscribing to an empty topic list must fail.
            assertFalse(client.subMessage(List.of()).isSuccess());
            // A hand-written upload response in relaxed JSON must reach the platform and parse
            // there.
            assertTrue(client.pushMqttMessage(MsgTopicUtil.getAppPushTopic(stub.appId), "{msgType:'EMQX_SDK_UPLOAD_DATA_RESP'}".getBytes()).isSuccess());
            awaitFromApp(MqMsgType.EMQX_SDK_UPLOAD_DATA_RESP);
            assertTrue(client.pushMqttMessage("raw", "not json".getBytes()).isSuccess());
            // A non-JSON payload on another topic must leave the connection up; the sleep gives it
            // time to be handled.
            Thread.sleep(500);
            assertTrue(client.getConnectStatus());

            assertTrue(client.disconnect());
            assertFalse(client.getConnectStatus());
            // While disconnected, a publish reports failure instead of throwing.
            assertFalse(client.pushMqttMessage(MsgTopicUtil.getAppPushTopic(stub.appId), new byte[1]).isSuccess());
            assertTrue(client.reconnect());
            awaitFromApp(MqMsgType.EMQX_SDK_ONLINE);
            assertTrue(client.getConnectStatus());
        }
        // Closing the context must make the platform receive EMQX_SDK_OFFLINE.
        awaitFromApp(MqMsgType.EMQX_SDK_OFFLINE);
    }

    @Test
    void deviceMessagesReachTheAppsService() throws Exception {
        try (ConfigurableApplicationContext app = startOnline()) {
            BlockingQueue<String> calls = app.getBean(TestApp.Recorder.class).calls;
            stub.command("login SN-1");
            assertEquals("login SN-1", calls.poll(5, TimeUnit.SECONDS));

            EmqxDataMsg upload = stub.command("upload SN-1 1 2 -3");
            // Byte values keep their sign: -3 stays -3.
            assertEquals("upload SN-1 [1, 2, -3]", calls.poll(5, TimeUnit.SECONDS));
            EmqxDataMsg reply = awaitFromApp(MqMsgType.EMQX_SDK_UPLOAD_DATA_RESP);
            // The upload response carries the request's msgId back, because EmqxReceMsgHandler
            // copies it.
            assertEquals(upload.getMsgId(), reply.getMsgId());
            assertEquals(MqMsgResultType.SUCCESS, reply.getResultType());
            stub.command("upload BAD-1 9");
            assertEquals("upload BAD-1 [9]", calls.poll(5, TimeUnit.SECONDS));
            // Recorder returns false for BAD-1, which the handler reports as UNKNOWN.
            assertEquals(MqMsgResultType.UNKNOWN, awaitFromApp(MqMsgType.EMQX_SDK_UPLOAD_DATA_RESP).getResultType());

            stub.command("logout SN-1 2");
            assertEquals("logout SN-1 HEARTBEAT_TIMEOUT", calls.poll(5, TimeUnit.SECONDS));
        }
    }

    @Test
    void sendingToADeviceCallsBackOnce() throws Exception {
        try (ConfigurableApplicationContext app = startOnline();
             ConfigurableApplicationContext unanswered = TestApp.start(stub, "hpiot.sdk.app.app-id=nobodyListens")) {
            IApiService api = app.getBean(IApiService.class);
            // Both devices are registered, but only SN-ON logs in below; SN-NONE is never added.
            for (String sno : List.of("SN-ON", "SN-OFF")) {
                AddEquiParam param = new AddEquiParam();
                param.setEquiSno(sno);
                assertEquals(200, api.addEqui(param).getCode());
            }
            stub.command("login SN-ON");
            ISdkSendMsgService send = app.getBean(ISdkSendMsgService.class);
            send.sendEquiDataMsg("SN-ON", List.of((byte) 1), callBack());
            assertEquals("success SN-ON", callBacks.poll(5, TimeUnit.SECONDS));
            send.sendEquiDataMsg("SN-OFF", List.of((byte) 1), callBack());
            // A device registered but not logged in gives EQUI_OFFLINE; one never registered gives
            // EQUI_NOT_EXIST.
            assertEquals("error EQUI_OFFLINE SN-OFF", callBacks.poll(5, TimeUnit.SECONDS));
            send.sendEquiDataMsg("SN-NONE", List.of((byte) 1), callBack());
            assertEquals("error EQUI_NOT_EXIST SN-NONE", callBacks.poll(5, TimeUnit.SECONDS));

            unanswered.getBean(ISdkSendMsgService.class).sendEquiDataMsg("SN-ON", List.of((byte) 1), callBack());
            // With no response, the entry waits RESP_TIMEOUT_SECONDS, which is five, so a
            // ten-second poll is enough.
            assertEquals("timeout SN-ON", callBacks.poll(10, TimeUnit.SECONDS));
            // Nothing more may follow, since the timeout task removed the only entry for that
            // send.
            assertNull(callBacks.poll(1, TimeUnit.SECONDS));

            app.getBean(EmqxClient.class).disconnect();
            send.sendEquiDataMsg("SN-ON", List.of((byte) 1), callBack());
            // poll needs no timeout here: when publishing fails, onError has already run on this
            // thread inside sendEquiDataMsg.
            assertEquals("error MSG_SEND_EXCEPTION SN-ON", callBacks.poll());
        }
    }

    private ConfigurableApplicationContext startOnline() throws InterruptedException {
        // Drops messages left from earlier tests so that the ONLINE awaited next belongs to this
        // context.
        stub.fromApp.clear();
        ConfigurableApplicationContext app = TestApp.start(stub);
        awaitFromApp(MqMsgType.EMQX_SDK_ONLINE);
        return app;
    }

    /** The next message of that type the platform got from the app, skipping others. */
    private EmqxDataMsg awaitFromApp(MqMsgType msgType) throws InterruptedException {
        // Each poll waits up to ten seconds; a null ends the loop and the test fails below.
        for (EmqxDataMsg msg = stub.fromApp.poll(10, TimeUnit.SECONDS); msg != null; msg = stub.fromApp.poll(10, TimeUnit.SECONDS)) {
            if (msg.getMsgType() == msgType) {
                return msg;
            }
        }
        throw new AssertionError("the platform got no " + msgType);
    }

    private ISdkMsgCallBack<String, String> callBack() {
        return new ISdkMsgCallBack<>() {
            @Override
            public void onSuccess(String msgId, String equiSno) {
                callBacks.add("success " + equiSno);
            }

            @Override
            public void onError(MqMsgResultType rst, String equiSno) {
                callBacks.add("error " + rst + " " + equiSno);
            }

            @Override
            public void onTimeout(String equiSno) {
                callBacks.add("timeout " + equiSno);
            }
        };
    }
}
