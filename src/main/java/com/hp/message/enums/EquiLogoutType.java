/*
 * Reasons a device left, each with a numeric code and a description; getLogoutTypeByCode turns a
 * code back into its constant.
 */
package com.hp.message.enums;

import com.hp.message.exception.EnumException;

/**
 *  设备退出原因
 */
public enum EquiLogoutType {

    UNKNOWN(0, "未知原因"),
    EQUI_LOGOUT(1, "设备主动退出"),
    HEARTBEAT_TIMEOUT(2, "心跳超时"),
    CONNECT_LOST(3, "连接断开"),
    LOGIN_ELSEWHERE(4, "设备在别处登录");

    private Integer logoutCode;

    private String logoutDesc;

    EquiLogoutType(Integer logoutCode, String logoutDesc) {
        this.logoutCode = logoutCode;
        this.logoutDesc = logoutDesc;
    }

    public Integer getLogoutCode() {
        return logoutCode;
    }

    public String getLogoutDesc() {
        return logoutDesc;
    }

    /**
     * Scans the constants in order; code 2 gives HEARTBEAT_TIMEOUT, while 5 or null matches none
     * and throws EnumException, because equals on a non-null code is never true for null.
     */
    public static EquiLogoutType getLogoutTypeByCode(Integer logoutCode) throws EnumException {
        for (EquiLogoutType typeEnum : EquiLogoutType.values()) {
            if (typeEnum.getLogoutCode().equals(logoutCode)) {
                return typeEnum;
            }
        }
        throw new EnumException("unsupported logoutType : " + logoutCode);
    }
}
