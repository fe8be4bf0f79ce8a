/*
 * Reports whether an MQTT operation succeeded, with error text and the Paho exception, created
 * through the Lombok builder.
 */
package com.hp.message.domain;

import lombok.Builder;
import lombok.Data;
import org.eclipse.paho.client.mqttv3.MqttException;

/**
 *  EMQX返回结果
 */
@Data
@Builder
public class EmqxResult {

    private boolean isSuccess; // 是否成功
    private String errorMsg;  // 错误信息
    private MqttException mqttException; // Mqtt异常
}
