/*
 * One entry of getEquiWorkStatusList, pairing a status code with its description.
 */
package com.hp.message.domain.result;

import lombok.Data;

/**
 * 设备工作状态，statusCode 即 getEquiList 的 equiStatus
 */
@Data
public class StatusResult {

    private Integer statusCode; //状态码
    private String statusDesc; //状态描述
}
