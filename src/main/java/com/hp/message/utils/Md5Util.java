/*
 * Hashes text to a 32-character lowercase hex MD5; a null argument throws NullPointerException
 * from getBytes.
 */
package com.hp.message.utils;

import java.nio.charset.StandardCharsets;

import org.springframework.util.DigestUtils;

/**
 * @desc MD5 工具
 */
public class Md5Util {

    /**
     * @desc 文本UTF-8字节的MD5，小写十六进制
     */
    public static String getStrMd5Code(String str) {
        return DigestUtils.md5DigestAsHex(str.getBytes(StandardCharsets.UTF_8));
    }
}
