/*
 * One group of a project as the groups API returns it, parsed from JSON by field name.
 */
package com.hp.message.domain.result;

import lombok.Data;

@Data
public class GroupResult {

    private Integer groupId; //分组ID
    private Integer projectId; //项目ID
    private String groupName; //分组名
    private Integer groupSort; //排序
    private String groupDesc; //分组描述
}
