package com.hp.message.interfaces;

import com.hp.message.domain.ApiResp;
import com.hp.message.domain.param.AddEquiParam;
import com.hp.message.domain.result.AddEquiResult;
import com.hp.message.domain.result.EquiResult;
import com.hp.message.domain.result.GroupResult;
import com.hp.message.domain.result.ProjectResult;
import com.hp.message.domain.result.StatusResult;

import java.util.List;

/**
 * Facade over the remote SDK HTTP API. In ApiService every method passes its arguments unchanged
 * to the IRetrofitApiService method of the same name, so parameter order here must match that
 * client. Ids are primitive ints, so a caller cannot leave one out, and 0 is sent as a real value.
 * Results come back as ApiResp, typed only where an element type is declared. getEquiList's
 * equiWorkStatus reaches the server under the query name equiStatus.
 */
public interface IApiService {



    //region ---------------------------------项目管理（project）---------------------------------

    /**
     * @description: 添加项目
     *
     * @param projectDesc :
     * @param projectName :
     * @return : com.hp.message.domain.ApiResp
     */
    ApiResp addProject(String projectName, String projectDesc);


    /**
     * @description: 修改项目
     *
     * @param projectId :
     * @param projectName :
     * @return : com.hp.message.domain.ApiResp
     */
    ApiResp alterProject(int projectId, String projectName);

    /**
     * @description: 根据项目主键ID删除项目
     *
     * @param projectId :
     * @return : com.hp.message.domain.ApiResp
     */
    ApiResp removeProjectById(int projectId);




    /**
     * @description: 获取APP项目列表
     *
     * @return : com.hp.message.domain.ApiResp<com.hp.message.domain.result.ProjectResult>
     */
    ApiResp<List<ProjectResult>> getAppProjectList();


    /**
     * @description: 修改项目开启转让状态
     *
     * @param enableTransfer :
     * @param projectId :
     * @return : com.hp.message.domain.ApiResp
     */
    ApiResp alterProjectTransferStatus(int projectId, boolean enableTransfer);


    /**
     * @description: 根据项目主键ID解绑项目
     *
     * @param projectId :
     * @return : com.hp.message.domain.ApiResp
     */
    ApiResp unbindProject(int projectId);


    //endregion


    //region ---------------------------------分组管理（group）---------------------------------

    /**
     * @description: 获取分组列表
     *
     * @param projectId :
     * @param groupName :
     * @return : com.hp.message.domain.ApiResp
     */
    ApiResp<List<GroupResult>> getGroupList(int projectId, String groupName);


    /**
     * @description: 添加分组
     *
     * @param groupName :
     * @param groupSort :
     * @param groupDesc :
     * @param projectId :
     * @return : com.hp.message.domain.ApiResp
     */
    ApiResp addGroup(int projectId, String groupName, int groupSort, String groupDesc);


    /**
     * @description: 修改分组
     *
     * @param groupName :
     * @param groupSort :
     * @param groupDesc :
     * @param groupId :
     * @return : com.hp.message.domain.ApiResp
     */
    ApiResp alterGroup(int groupId, String groupName, int groupSort, String groupDesc);


    /**
     * @description: 根据分组主键ID删除分组
     *
     * @param groupId :
     * @return : com.hp.message.domain.ApiResp
     */
    ApiResp removeGroupById(int groupId);

    //endregion

    //region ---------------------------------设备管理（equi）---------------------------------


    /**
     * @description: 根据设备序列号获取设备信息
     *
     * @param equiSno :
     * @return : com.hp.message.domain.ApiResp<com.hp.message.domain.result.EquiResult>
     */
    ApiResp<EquiResult> getEquiInfo(String equiSno);


    /**
     * @description: 根据项目主键ID获取项目的设备列表
     *
     * @param projectId :项目主键ID
     * @param groupId :分组ID
     * @param equiWorkStatus :设备工作状态
     * @param dataHandleType :数据处理方式
     * @return : com.hp.message.domain.ApiResp
     */
    ApiResp<List<EquiResult>> getEquiList(int projectId, int groupId, int equiWorkStatus, String dataHandleType);



    /**
     * @description: 获取设备工作状态列表
     *
     * @return : com.hp.message.domain.ApiResp<com.hp.message.domain.result.StatusResult>
     */
    ApiResp<List<StatusResult>> getEquiWorkStatusList();


    /**
     * @description: 添加设备
     *
     * @param addEquiParam :
     * @return : com.hp.message.domain.ApiResp
     */
    ApiResp<AddEquiResult> addEqui(AddEquiParam addEquiParam);


    /**
     * @description: 添加设备（批量）
     *
     * @param addEquiParam :
     * @return : com.hp.message.domain.ApiResp
     */
    ApiResp<List<AddEquiResult>> addEquiByList(List<AddEquiParam> addEquiParam);



    /**
     * @description: 根据设备序列号修改设备
     * 
     * @param equiName :
     * @param equiPassword :
     * @param projectId :
     * @param groupId :
     * @param equiSno :
     * @return : com.hp.message.domain.ApiResp
     */
    ApiResp alterEquiBySno(String equiSno,
                           int projectId,
                           int groupId,
                           String equiName,
                           String equiPassword);


    /**
     * @description: 根据设备序列号删除设备
     *
     * @param equiSno :
     * @return : com.hp.message.domain.ApiResp
     */
    ApiResp removeEquiBySno(String equiSno);


    /**
     * @description: 根据设备序列号（多个序列号以逗号分隔）删除设备
     *
     * @param equiSnos :
     * @return : com.hp.message.domain.ApiResp
     */
    ApiResp removeEquiBySnos(String equiSnos);


    /**
     * Same server path as getEquiInfo, but the client sends it as a form POST instead of a GET
     * query. The result is a raw ApiResp with no EquiResult type, so callers must read the payload
     * themselves. The two are separate client methods, so a change to that path has to be made in
     * both.
     */
    ApiResp getEquiInfoBySno(String equiSno);

    //endregion

}
