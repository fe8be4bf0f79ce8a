/*
 * Checked exception thrown when a code matches no enum constant, as in getLogoutTypeByCode.
 */
package com.hp.message.exception;

/**
 * @desc 枚举查找失败异常
 */
public class EnumException extends Exception {

    public EnumException(String message) {
        super(message);
    }
}
