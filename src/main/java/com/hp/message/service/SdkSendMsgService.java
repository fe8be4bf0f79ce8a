/*
 * Sends data to a device and matches the platform's answer to the caller's callback by a fresh
 * message ID. sendEquiDataMsg registers the callback in waitRespMap, publishes the request and
 * schedules a timeout. onPushDataResp, fed by the same received-message events as
 * EmqxReceMsgHandler, and the timeout task each try to remove the entry, and whichever removes it
 * first makes the only call. A failed publish removes the entry at once and reports
 * MSG_SEND_EXCEPTION on the caller's thread.
 */
package com.hp.message.service;

import com.alibaba.fastjson.JSON;
import com.hp.message.domain.EmqxClient;
import com.hp.message.domain.EmqxDataMsg;
import com.hp.message.enums.MqMsgResultType;
import com.hp.message.enums.MqMsgType;
import com.hp.message.event.EmqxReceMsgEvent;
import com.hp.message.interfaces.ISdkMsgCallBack;
import com.hp.message.interfaces.ISdkSendMsgService;
import com.hp.message.property.AppProperty;
import com.hp.message.service.common.AsyncCallService;
import com.hp.message.utils.MsgTopicUtil;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.event.EventListener;

/**
 * @desc 默认下发服务：经 EmqxClient 发布下发请求，按消息ID等待平台响应
 */
public class SdkSendMsgService implements ISdkSendMsgService {

    //等待平台响应的秒数
    private static final long RESP_TIMEOUT_SECONDS = 5L;

    //消息ID -> 尚未回调的回调
    private final Map<String, ISdkMsgCallBack<String, String>> waitRespMap = new ConcurrentHashMap<>();

    @Autowired
    private EmqxClient emqxClient;

    @Autowired
    private AsyncCallService asyncCallService;

    @Autowired
    private AppProperty appProperty;

    @Override
    public void sendEquiDataMsg(String equiSno, List<Byte> hpBinModelByteList, ISdkMsgCallBack<String, String> callBack) {
        // A random UUID keeps concurrent sends from sharing a map key; the platform's response
        // carries it back as msgId.
        String msgId = UUID.randomUUID().toString();
        EmqxDataMsg pushDataMsg = new EmqxDataMsg();
        pushDataMsg.setMsgType(MqMsgType.EMQX_SDK_PUSH_DATA_REQ);
        pushDataMsg.setMsgId(msgId);
        pushDataMsg.setEquiSno(equiSno);
        pushDataMsg.setData(hpBinModelByteList);
        // Registered before publishing, since the response may arrive before publish returns.
        waitRespMap.put(msgId, callBack);
        if (!emqxClient.pushMqttMessage(MsgTopicUtil.getAppPushTopic(appProperty.getAppId()), JSON.toJSONBytes(pushDataMsg)).isSuccess()) {
            // No timeout has been scheduled yet, so removing the entry here leaves nothing to fire
            // later.
            waitRespMap.remove(msgId);
            callBack.onError(MqMsgResultType.MSG_SEND_EXCEPTION, equiSno);
            return;
        }
        // The delay starts only after a successful publish; for example, a request published now
        // times out five seconds later unless a response removed the entry first.
        asyncCallService.addDelayTask(() -> {
            ISdkMsgCallBack<String, String> timeoutCallBack = waitRespMap.remove(msgId);
            if (timeoutCallBack != null) {
                timeoutCallBack.onTimeout(equiSno);
            }
        }, RESP_TIMEOUT_SECONDS, TimeUnit.SECONDS);
    }

    @EventListener
    public void onPushDataResp(EmqxReceMsgEvent event) {
        EmqxDataMsg respDataMsg = event.getEmqxDataMsg();
        if (respDataMsg.getMsgType() != MqMsgType.EMQX_SDK_PUSH_DATA_RESP) {
            return;
        }
        // Null when the response is late (already timed out) or not ours.
        ISdkMsgCallBack<String, String> callBack = waitRespMap.remove(respDataMsg.getMsgId());
        if (callBack == null) {
            return;
        }
        // Any result other than SUCCESS, such as EQUI_OFFLINE or EQUI_NOT_EXIST in MsgTest, goes
        // to onError unchanged.
        if (respDataMsg.getResultType() == MqMsgResultType.SUCCESS) {
            callBack.onSuccess(respDataMsg.getMsgId(), respDataMsg.getEquiSno());
        } else {
            callBack.onError(respDataMsg.getResultType(), respDataMsg.getEquiSno());
        }
    }
}
