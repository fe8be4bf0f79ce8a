/*
 * Enumerates the outcome codes reported back for MQ messages, each pairing a numeric code with a
 * Chinese description, and resolves a code back to its constant by a linear scan that throws
 * EnumException when nothing matches.
 */
package com.hp.message.enums;

import com.hp.message.exception.EnumException;

/**
 *
 *  mq消息返回处理结果结构
 */
public enum  MqMsgResultType {

    UNKNOWN(0, "未知状态"),
    SUCCESS(1, "成功"),
    TIMEOUT(2, "超时未响应"),
    FORMAT_EXCEPTION(3, "格式异常"),

    EQUI_NOT_EXIST(11, "设备不存在"),
    EQUI_OFFLINE(12, "设备离线"),
    EQUI_NOT_BIND_APP(13, "设备未绑定App"),
    EQUI_BIND_OTHER_APP(14, "设备绑定其他App"),
    PROJECT_TRANSFER_CLOSE(15, "项目透传状态关闭"),
    MSG_SEND_EXCEPTION(16, "发送异常"),

    SNO_TYPE_NOT_SUPPORT(101, "登录方式未识别"),
    CLOUD_PASSWORD_NOT_MATCH(102, "设备通讯密码不匹配"),

    MSG_SAVE_FAIL(999, "消息缓存失败");

    private Integer resultCode;

    private String resultDesc;

    MqMsgResultType(Integer resultCode,String resultDesc) {
        this.resultCode = resultCode;
        this.resultDesc = resultDesc;
    }

    public Integer getResultCode() {
        return resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    /**
     * Compares with Integer.equals, so a null or unlisted code, such as 4, falls through every
     * constant and raises EnumException rather than returning UNKNOWN.
     */
    public static MqMsgResultType getMsgResultTypeByCode(Integer resultCode) throws EnumException {
        for (MqMsgResultType typeEnum : MqMsgResultType.values()) {
            if (typeEnum.getResultCode().equals(resultCode)) {
                return typeEnum;
            }
        }
        throw new EnumException("unsupported msgResultType : " + resultCode);
    }
}
