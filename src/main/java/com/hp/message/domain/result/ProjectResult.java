/*
 * One project from getAppProjectList; enableTransfer is set through alterProjectTransferStatus.
 */
package com.hp.message.domain.result;

import lombok.Data;

@Data
public class ProjectResult {

    private Integer projectId; //项目ID
    private String projectName; //项目名
    private String projectDesc; //项目描述
    private Boolean enableTransfer; //是否开启转让
}
