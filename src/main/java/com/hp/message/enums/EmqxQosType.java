/*
 * Lists the three MQTT quality-of-service levels, each carrying the protocol's numeric level 0, 1
 * or 2 and a description.
 */
package com.hp.message.enums;

/**
 *  MQTT 消息服务质量
 */
public enum EmqxQosType {

    QOS_0(0, "至多一次"),
    QOS_1(1, "至少一次"),
    QOS_2(2, "只有一次");

    private Integer qos;

    private String qosDesc;

    EmqxQosType(Integer qos, String qosDesc) {
        this.qos = qos;
        this.qosDesc = qosDesc;
    }

    public Integer getQos() {
        return qos;
    }

    public String getQosDesc() {
        return qosDesc;
    }
}
