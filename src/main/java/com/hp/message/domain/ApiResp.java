/*
 * Wraps every API reply; the declared type parameter sets the class that data parses into.
 */
package com.hp.message.domain;

import lombok.Data;

/**
 * @desc 云端接口返回结构
 */
@Data
public class ApiResp<T> {

    private Integer code; //返回码，200 成功

    private String msg; //返回信息

    private T data; //返回数据
}
