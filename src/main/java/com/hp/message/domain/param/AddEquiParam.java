/*
 * Request fields for adding a device to a project and group, with Lombok-generated accessors.
 */
package com.hp.message.domain.param;

import lombok.Data;

@Data
public class AddEquiParam {

    /**
     * Kept as a String, while AddEquiResult carries this type as an Integer.
     */
    private String addEquiType;

    private String equiName;

    private Integer projectId;

    private Integer groupId;

    private String equiSno;

    private String equiImei;

    private Integer passCreateType;

    private String writePassword;
}
