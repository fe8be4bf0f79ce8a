/*
 * Turns each received MQTT message into a call on the application's ISdkReceMsgService, chosen by
 * msgType. Login and logout notices are only passed on. An upload request is passed on and then
 * answered on the app's push topic with an upload response that carries the same msgId and a
 * result built from the service's return value. Other message types, including the push-data
 * responses that SdkSendMsgService handles, fall through untouched.
 */
package com.hp.message.handler;

import com.alibaba.fastjson.JSON;
import com.hp.message.domain.EmqxClient;
import com.hp.message.domain.EmqxDataMsg;
import com.hp.message.enums.MqMsgResultType;
import com.hp.message.enums.MqMsgType;
import com.hp.message.event.EmqxReceMsgEvent;
import com.hp.message.interfaces.ISdkReceMsgService;
import com.hp.message.property.AppProperty;
import com.hp.message.service.common.AsyncCallService;
import com.hp.message.utils.MsgTopicUtil;

import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

/**
 * @desc 平台发来的设备登录、退出、上报数据交给 ISdkReceMsgService
 */
@Component
public class EmqxReceMsgHandler {

    @Autowired
    private ISdkReceMsgService sdkReceMsgService;

    @Autowired
    private EmqxClient emqxClient;

    @Autowired
    private AppProperty appProperty;

    @Autowired
    private AsyncCallService asyncCallService;

    @EventListener
    public void onEmqxReceMsg(EmqxReceMsgEvent event) {
        EmqxDataMsg receDataMsg = event.getEmqxDataMsg();
        // The return values of the login and logout calls are not used, and the platform gets no
        // reply for these.
        if (receDataMsg.getMsgType() == MqMsgType.EMQX_EQUI_LOGIN_NOTIFY) {
            sdkReceMsgService.receEquiLoginMsg(receDataMsg.getEquiSno());
        } else if (receDataMsg.getMsgType() == MqMsgType.EMQX_EQUI_LOGOUT_NOTIFY) {
            sdkReceMsgService.receEquiLogoutMsg(receDataMsg.getEquiSno(), receDataMsg.getLogoutType());
        } else if (receDataMsg.getMsgType() == MqMsgType.EMQX_SDK_UPLOAD_DATA_REQ) {
            boolean success = sdkReceMsgService.receEquiUploadDataMsg(receDataMsg.getEquiSno(), receDataMsg.getData());
            //上报数据响应，带回请求的消息ID
            EmqxDataMsg respDataMsg = new EmqxDataMsg();
            respDataMsg.setMsgType(MqMsgType.EMQX_SDK_UPLOAD_DATA_RESP);
            respDataMsg.setMsgId(receDataMsg.getMsgId());
            respDataMsg.setEquiSno(receDataMsg.getEquiSno());
            // For example, TestApp.Recorder returns false for serial BAD-1, so the reply carries
            // UNKNOWN.
            respDataMsg.setResultType(success ? MqMsgResultType.SUCCESS : MqMsgResultType.UNKNOWN);
            // Not on this thread: it is Paho's callback thread, and a publish here waits for a
            // completion that only this thread can deliver.
            asyncCallService.addDelayTask(() -> emqxClient.pushMqttMessage(MsgTopicUtil.getAppPushTopic(appProperty.getAppId()),
                    JSON.toJSONBytes(respDataMsg)), 0L, TimeUnit.MILLISECONDS);
        }
    }
}
