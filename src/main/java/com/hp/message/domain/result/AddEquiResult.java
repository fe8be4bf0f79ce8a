/*
 * Outcome of adding one device, echoing its identifiers and credentials with a success flag and
 * message.
 */
package com.hp.message.domain.result;

import lombok.Data;

@Data
public class AddEquiResult {

    private Integer equiId; //设备ID
    private Integer addEquiType;// 新增设备类型
    private String equiSno;// 序列号
    private String equiUid;
    private String equiPassword;
    private Boolean isSuccess; //是否成功
    private String errorMsg; // 信息
}
