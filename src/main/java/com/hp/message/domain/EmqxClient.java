/*
 * Wraps one Paho MQTT client for the app; the constructor builds connect options and a client,
 * then connects at once. Once connected, the callback subscribes to the app's default topic, and
 * after every subscription succeeds an online notice is queued. Incoming payloads are parsed as
 * EmqxDataMsg and handed to the inner event service as an EmqxReceMsgEvent. Publishing,
 * subscribing and unsubscribing first check that mqttClient is non-null and connected, and they
 * report the outcome as an EmqxResult instead of throwing. close sends an offline notice,
 * disconnects and nulls mqttClient, after which those checks fail.
 */
package com.hp.message.domain;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.hp.message.Constant;
import com.hp.message.enums.EmqxQosType;
import com.hp.message.enums.MqMsgType;
import com.hp.message.event.BaseEvent;
import com.hp.message.event.EmqxReceMsgEvent;
import com.hp.message.service.common.AsyncCallService;
import com.hp.message.service.common.InnerEventService;
import com.hp.message.utils.MsgTopicUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.PreDestroy;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.ObjectUtils;

/**
 * @desc EMQX客户端
 */
public class EmqxClient {

    private static final Logger log = LoggerFactory.getLogger(EmqxClient.class);

    /**
     * Supplies appId for credentials, topics and every log line, plus the host and timeouts used
     * in initConnectOptions.
     */
    private EmqxConfig emqxConfig;

    private AsyncCallService asyncCallService;

    private InnerEventService innerEventService;

    /**
     * Created in initConnectOptions and cleared by close, after which status checks treat the
     * client as absent.
     */
    private MqttClient mqttClient;

    private MqttConnectOptions mqttConnectOptions;

    //使用默认的内存作为缓存区
    private MemoryPersistence memoryPersistence;

    /**
     * Order matters here. The persistence store must exist before initConnectOptions passes it to
     * the MqttClient constructor, and the options and client must exist before startConnect
     * connects. A connect failure is logged and returned by startConnect, not thrown, so
     * construction completes even when the broker is unreachable.
     */
    public EmqxClient(EmqxConfig emqxConfig, AsyncCallService asyncCallService,InnerEventService innerEventService) {
        this.emqxConfig = emqxConfig;
        this.asyncCallService = asyncCallService;
        this.innerEventService = innerEventService;
        this.memoryPersistence = new MemoryPersistence();
        this.initConnectOptions();
        this.startConnect();
    }

    private String getClientId() {
        // The id is the fixed SDK prefix followed by the current epoch milliseconds, so each
        // construction normally gets a fresh id.
        return Constant.EMQX_CLIENTID_PREFIX + System.currentTimeMillis();
    }

    /**
     * @desc 初始化连接参数
     */
    public MqttConnectOptions initConnectOptions() {
        mqttConnectOptions = new MqttConnectOptions();
        // A clean session means the broker keeps no subscriptions across connections, which is why
        // connectComplete subscribes again after each reconnect.
        mqttConnectOptions.setCleanSession(true);    //设置是否清除会话
        mqttConnectOptions.setUserName(emqxConfig.getAppId());    //设置连接用户名
        mqttConnectOptions.setPassword(emqxConfig.getAppKey().toCharArray());  //设置连接密码
        mqttConnectOptions.setConnectionTimeout(emqxConfig.getConnectTimeout());   //设置连接超时
        mqttConnectOptions.setKeepAliveInterval(emqxConfig.getKeepAliveInterval());//设置活动间隔
        mqttConnectOptions.setAutomaticReconnect(true);//设置是否自动重连
        // The broker publishes this offline message on the app push topic, at QoS 0 and not
        // retained, if the connection drops without a proper disconnect.
        mqttConnectOptions.setWill(getWillMsgTopic(), getWillMsgContent(), EmqxQosType.QOS_0.getQos(), false);//设置遗嘱消息
        try {
            // Only this step can throw MqttException here; on failure the method returns null and
            // mqttClient keeps its previous value.
            mqttClient = new MqttClient(emqxConfig.getMsgHost(), getClientId(), memoryPersistence);
            return mqttConnectOptions;
        } catch (MqttException e) {
            log.error("mqtt {} initConnectOptions error", emqxConfig.getAppId(), e);
            return null;
        }
    }

    private String getWillMsgTopic() {
        return MsgTopicUtil.getAppPushTopic(emqxConfig.getAppId());
    }

    private byte[] getWillMsgContent() {
        EmqxDataMsg emqxDataMsg = new EmqxDataMsg();
        emqxDataMsg.setMsgType(MqMsgType.EMQX_SDK_OFFLINE);
        return JSON.toJSONBytes(emqxDataMsg);
    }

    private List<String> getSubConfigList() {
        List<String> subConfigList = new ArrayList<>();
        subConfigList.add(MsgTopicUtil.getAppDefaultSubTopic(emqxConfig.getAppId()));//订阅默认消息主题
        return subConfigList;
    }


    /**
     * Paho calls these methods from its own threads. With automatic reconnect on, connectComplete
     * fires after the first connect and after every reconnect.
     */
    private MqttCallbackExtended mqttCallbackExtended = new MqttCallbackExtended() {

        @Override
        public void connectComplete(boolean reconnect, String serverURI) {//连接成功方法
            if (reconnect) {
                log.info("mqtt {} reconnect success", emqxConfig.getAppId());
            } else {
                log.info("mqtt {} connect success", emqxConfig.getAppId());
            }
            // Resubscribing here restores subscriptions dropped by the clean session, and a fully
            // successful subscription also queues the online notice.
            subMessage(getSubConfigList());//订阅消息
        }

        @Override
        public void connectionLost(Throwable throwable) {//连接丢失
            log.error("mqtt {} connect lost", emqxConfig.getAppId(), throwable);
        }

        @Override
        public void messageArrived(String topic, MqttMessage mqttMessage) {//消息接收

            // Every exception, including parse failures, is caught and logged; an exception
            // escaping messageArrived would make Paho close the connection.
            try {
                EmqxDataMsg receDataMsg = JSON.parseObject(mqttMessage.getPayload(), EmqxDataMsg.class);
                log.debug("mqtt {} receive Message success topic {} data:{}", emqxConfig.getAppId(), topic, JSON.toJSONString(receDataMsg));
                // The event carries the parsed message and its topic; its source is this anonymous
                // callback object, not the EmqxClient.
                publishEvent(new EmqxReceMsgEvent(this, receDataMsg, topic));
            } catch (Exception ex) {
                log.error("mqtt {} messageArrived exception", emqxConfig.getAppId(), ex);
            }
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {//publish后的回调方法
            try {
                // Only the token's first topic is logged, and the payload is parsed again purely
                // for the debug log. Any failure here is logged and swallowed.
                String topic = token.getTopics()[0];
                MqttMessage mqttMessage = token.getMessage();
                EmqxDataMsg pushDataMsg = JSON.parseObject(mqttMessage.getPayload(), EmqxDataMsg.class);
                log.debug("mqtt {} push Message success topic {} data:{}", emqxConfig.getAppId(), topic, JSON.toJSONString(pushDataMsg));
            } catch (Exception ex) {
                log.error("mqtt {} deliveryComplete exception", emqxConfig.getAppId(), ex);
            }
        }
    };


    /**
     * @desc 启动连接
     */
    public EmqxResult startConnect() {
        try {
            // The callback must be set before connect so that connectComplete runs for this first
            // connection and subscribes.
            mqttClient.setCallback(mqttCallbackExtended);
            // connect blocks until the broker accepts or the connection timeout from EmqxConfig
            // expires.
            mqttClient.connect(mqttConnectOptions);
            return EmqxResult.builder().isSuccess(true).build();
        } catch (MqttException ex) {
            log.error("mqtt {} connect error", emqxConfig.getAppId(), ex);
            return EmqxResult.builder().isSuccess(false).errorMsg(ex.getMessage()).mqttException(ex).build();
        }
    }

    /**
     * @desc 返回连接状态
     */
    public boolean getConnectStatus() {
        // A null client, as after close, reports false rather than throwing.
        return !ObjectUtils.isEmpty(mqttClient) ? mqttClient.isConnected() : false;
    }

    /**
     * @desc 提交内部事件
     */
    private void publishEvent(BaseEvent event) {
        innerEventService.publishEvent(event);
    }

    /**
     * @desc MQ 断开连接
     */
    public boolean disconnect() {
        // Returns true only when a connected client disconnected cleanly; a null or already
        // disconnected client gives false without any call. Unlike close, this publishes no
        // offline notice, and a normal disconnect does not release the will message.
        if (!ObjectUtils.isEmpty(mqttClient) && mqttClient.isConnected()) {
            try {
                mqttClient.disconnect();
                return true;
            } catch (MqttException e) {
                log.error("mqtt {} disconnect error", emqxConfig.getAppId(), e);
            }
        }
        return false;
    }

    /**
     * @desc MQ 重新连接
     */
    public boolean reconnect() {
        // Also returns true when the client is null or already connected, since no call is made in
        // those cases; only an MqttException from reconnect yields false.
        try {
            if (!ObjectUtils.isEmpty(mqttClient) && !mqttClient.isConnected()) {
                mqttClient.reconnect();
            }
            return true;
        } catch (MqttException e) {
            log.error("mqtt {} reconnect error", emqxConfig.getAppId(), e);
        }
        return false;
    }

    /**
     * @desc MQ 关闭客户端
     */
    @PreDestroy
    public synchronized boolean close() {
        // Spring runs close on bean destruction through PreDestroy. Because it is synchronized, it
        // shares the instance lock with publishing. A null client skips straight to the log and
        // still returns true.
        if (!ObjectUtils.isEmpty(mqttClient)) {
            try {
                if (mqttClient.isConnected()) {
                    // The offline notice must go out before disconnect, because publishing needs a
                    // connected client and a normal disconnect does not release the will message.
                    pushEmqxLogoutEvent(); //下线提示
                    mqttClient.disconnect();
                }
                mqttClient.close();
            } catch (MqttException e) {
                log.error("mqtt {} close error", emqxConfig.getAppId(), e);
            } finally {
                // Cleared even when closing throws, so later calls see no client and fail their
                // checks; calling close again just logs and returns true.
                mqttClient = null;
            }
        }
        log.debug("mqtt {} client close", emqxConfig.getAppId());
        return true;
    }

    /**
     * @desc 订阅消息
     */
    public EmqxResult subMessage(List<String> emqxSubConfigList) {
        // Checks run in order: an empty or null list fails before the connection is looked at.
        if (ObjectUtils.isEmpty(emqxSubConfigList)) {
            log.error("mqtt {} subMessage subConfigList is empty", emqxConfig.getAppId());
            return EmqxResult.builder().isSuccess(false).errorMsg("subConfigList is empty").build();
        }
        if (ObjectUtils.isEmpty(mqttClient) || !mqttClient.isConnected()) {
            log.error("mqtt {} subMessage mqttClient connect error", emqxConfig.getAppId());
            return EmqxResult.builder().isSuccess(false).errorMsg("mqttClient connect error").build();
        }
        // Each topic is subscribed at QoS 0. The first MqttException stops the loop and returns
        // failure, leaving earlier topics in the list subscribed and skipping the online notice.
        for (String item : emqxSubConfigList) {
            try {
                mqttClient.subscribe(item, EmqxQosType.QOS_0.getQos());
                log.debug("mqtt {} subMessage success {}", emqxConfig.getAppId(), item);
            } catch (MqttException ex) {
                log.error("mqtt {} submessage exception {} ", emqxConfig.getAppId(), item, ex);
                return EmqxResult.builder().isSuccess(false).errorMsg("subscribe topic " + item + " exception").mqttException(ex).build();
            }
        }
        log.info("mqtt {} subMessage success and finish", emqxConfig.getAppId());
        pushEmqxLoginEvent(); //EMQX 上线
        return EmqxResult.builder().isSuccess(true).build();
    }

    /**
     * @desc 主动上线提醒
     */
    private void pushEmqxLoginEvent() {
        // The notice is handed to the async call service with a 1500 ms delay instead of being
        // sent inline from the subscribing callback. It publishes an EMQX_SDK_ONLINE message at
        // QoS 0 on the app push topic.
        asyncCallService.addDelayTask(() -> {
            String topic = MsgTopicUtil.getAppPushTopic(emqxConfig.getAppId());
            EmqxDataMsg emqxDataMsg = new EmqxDataMsg();
            emqxDataMsg.setMsgType(MqMsgType.EMQX_SDK_ONLINE);
            pushMqttMessage(topic, JSON.toJSONBytes(emqxDataMsg,
                    SerializerFeature.DisableCircularReferenceDetect),
                    EmqxQosType.QOS_0);
        }, 1500L, TimeUnit.MILLISECONDS);
    }

    /**
     * @desc 主动下线提醒
     */
    private void pushEmqxLogoutEvent() {
        // Sent synchronously from close while the client is still connected. The message matches
        // the will's message type but is serialized with circular reference detection disabled.
        String topic = MsgTopicUtil.getAppPushTopic(emqxConfig.getAppId());
        EmqxDataMsg emqxDataMsg = new EmqxDataMsg();
        emqxDataMsg.setMsgType(MqMsgType.EMQX_SDK_OFFLINE);
        pushMqttMessage(topic, JSON.toJSONBytes(emqxDataMsg,
                SerializerFeature.DisableCircularReferenceDetect),
                EmqxQosType.QOS_0);
    }

    /**
     * @desc 订阅解绑
     */
    public EmqxResult unSubMessage(List<String> emqxSubConfigList) {
        if (ObjectUtils.isEmpty(emqxSubConfigList)) {
            log.error("mqtt {} unSubMessage subConfigList is empty", emqxConfig.getAppId());
            return EmqxResult.builder().isSuccess(false).errorMsg("subConfigList is empty").build();
        }
        if (ObjectUtils.isEmpty(mqttClient) || !mqttClient.isConnected()) {
            log.error("mqtt {} unSubMessage mqttClient connect error", emqxConfig.getAppId());
            return EmqxResult.builder().isSuccess(false).errorMsg("mqttClient connect error").build();
        }
        // As in subMessage, the first failing topic ends the loop, so earlier topics stay
        // unsubscribed and later ones stay subscribed.
        for (String item : emqxSubConfigList) {
            try {
                mqttClient.unsubscribe(item);
                log.info("mqtt {} unSubMessage success {}", emqxConfig.getAppId(), item);
            } catch (MqttException ex) {
                log.error("mqtt {} unSubMessage exception {} ", emqxConfig.getAppId(), item, ex);
                return EmqxResult.builder().isSuccess(false).errorMsg("unsubscribe topic " + item + " exception").mqttException(ex).build();
            }
        }
        log.info("mqtt {} unSubMessage success", emqxConfig.getAppId());
        return EmqxResult.builder().isSuccess(true).build();
    }

    /**
     * @desc 默认QOS0 发布推送消息
     */
    public EmqxResult pushMqttMessage(String topic, byte[] msgData) {
        // The defaults are QoS 0 here and, through the next overload, retained false.
        return this.pushMqttMessage(topic, msgData, EmqxQosType.QOS_0);
    }

    /**
     * @desc 发布推送消息
     */
    public EmqxResult pushMqttMessage(String topic, byte[] msgData, EmqxQosType qos) {
        return this.pushMqttMessage(topic, msgData, qos, false);
    }

    /**
     * @desc 发布推送消息
     */
    public synchronized EmqxResult pushMqttMessage(String topic, byte[] msgData, EmqxQosType qos, boolean retained) {
        // Synchronized, so concurrent publishers and close do not interleave on the client; a null
        // or disconnected client returns failure without publishing.
        if (ObjectUtils.isEmpty(mqttClient) || !mqttClient.isConnected()) {
            log.error("mqtt {} pushMqttMessage client connect lost", emqxConfig.getAppId());
            return EmqxResult.builder().isSuccess(false).errorMsg("mqttClient connect lost").build();
        }
        try {
            mqttClient.publish(topic, msgData, qos.getQos(), retained);
            return EmqxResult.builder().isSuccess(true).build();
        } catch (MqttException ex) {
            log.error("mqtt {} pushMqttMessage MqttException", emqxConfig.getAppId(), ex);
            // This failure result carries no exception, unlike subscribe failures; the cause
            // appears only in the log.
            return EmqxResult.builder().isSuccess(false).errorMsg("pushMqttMessage fail").build();
        }
    }

    /**
     * Publishes a prebuilt MqttMessage, so that message's own QoS and retained flag apply; the
     * connection check and failure handling match the byte-array overload.
     */
    public synchronized EmqxResult pushMqttMessage(String topic, MqttMessage message) {
        if (ObjectUtils.isEmpty(mqttClient) || !mqttClient.isConnected()) {
            log.error("mqtt {} pushMqttMessage client connect lost", emqxConfig.getAppId());
            return EmqxResult.builder().isSuccess(false).errorMsg("mqttClient connect lost").build();
        }
        try {
            mqttClient.publish(topic, message);
            return EmqxResult.builder().isSuccess(true).build();
        } catch (MqttException ex) {
            log.error("mqtt {} pushMqttMessage MqttException", emqxConfig.getAppId(), ex);
            return EmqxResult.builder().isSuccess(false).errorMsg("pushMqttMessage fail").build();
        }
    }


}
