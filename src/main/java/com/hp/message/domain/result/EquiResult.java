/*
 * Flat view of a device together with its company, project and group IDs and names, with Lombok
 * accessors.
 */
package com.hp.message.domain.result;

import java.util.Date;

import lombok.Data;

@Data
public class EquiResult {

    private Integer companyId;

    private Integer projectId;

    private String projectName;

    private Integer groupId;

    private String groupName;

    private Integer equiId;

    private String equiName; // 设备名

    private String equiSno;

    private String equiUid;

    private String equiImei;

    private String equiPassword;

    private String workStatus;

    /**
     * Boxed Boolean, so it is null when unset rather than false.
     */
    private Boolean netMonitor;

    private String dataHandleType;

    private Date createTime;

    private Date updateTime;
}
