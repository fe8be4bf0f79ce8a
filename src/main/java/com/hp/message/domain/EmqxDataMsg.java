/*
 * One JSON envelope for every MQTT message in both directions; msgType decides which other fields
 * carry meaning, such as data for uploads or resultType for responses.
 */
package com.hp.message.domain;

import com.hp.message.enums.EquiLogoutType;
import com.hp.message.enums.MqMsgResultType;
import com.hp.message.enums.MqMsgType;

import java.util.List;

import lombok.Data;

/**
 * @desc EMQX 收发的JSON消息
 */
@Data
public class EmqxDataMsg {

    private MqMsgType msgType; //消息类型

    private String msgId; //消息ID，响应带回请求的ID

    private String equiSno; //设备序列号

    private List<Byte> data; //数据

    private MqMsgResultType resultType; //处理结果

    private EquiLogoutType logoutType; //退出原因
}
