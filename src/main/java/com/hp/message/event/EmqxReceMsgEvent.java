/*
 * Spring event carrying one parsed MQTT message and the topic it came on; every @EventListener for
 * this type, such as EmqxReceMsgHandler and SdkSendMsgService, receives each one.
 */
package com.hp.message.event;

import com.hp.message.domain.EmqxDataMsg;

/**
 * @desc EMQX 收到消息事件
 */
public class EmqxReceMsgEvent extends BaseEvent {

    private final EmqxDataMsg emqxDataMsg;

    private final String topic;

    public EmqxReceMsgEvent(Object source, EmqxDataMsg emqxDataMsg, String topic) {
        super(source);
        this.emqxDataMsg = emqxDataMsg;
        this.topic = topic;
    }

    public EmqxDataMsg getEmqxDataMsg() {
        return emqxDataMsg;
    }

    public String getTopic() {
        return topic;
    }
}
