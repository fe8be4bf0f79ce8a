/*
 * Implements IApiService by passing each call unchanged to the IRetrofitApiService client it is
 * given, so every result is the ApiResp that client returns. No argument is checked and no
 * exception is caught here, so a failed request reaches the caller as whatever the client throws.
 * The client must be supplied through the constructor before any method is used.
 */
package com.hp.message.service;

import com.hp.message.domain.ApiResp;
import com.hp.message.domain.param.AddEquiParam;
import com.hp.message.domain.result.AddEquiResult;
import com.hp.message.domain.result.EquiResult;
import com.hp.message.domain.result.GroupResult;
import com.hp.message.domain.result.ProjectResult;
import com.hp.message.domain.result.StatusResult;
import com.hp.message.interfaces.IApiService;
import com.hp.message.interfaces.IRetrofitApiService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

//调动入口走这里面包括设备，分类，项目的增删改查
public class ApiService implements IApiService {
    private static final Logger log = LoggerFactory.getLogger(ApiService.class);

    /**
     * This is the only collaborator, and a null client makes every method throw
     * NullPointerException on first use.
     */
    private IRetrofitApiService retrofitApiService;

    /**
     * Takes the client from the caller instead of creating one, so any IRetrofitApiService
     * implementation can be passed in.
     */
    public ApiService(IRetrofitApiService retrofitApiService) {
        this.retrofitApiService = retrofitApiService;
    }

    //region ---------------------------------项目管理（project）---------------------------------

    @Override
    public ApiResp addProject(String projectName, String projectDesc) {
        return retrofitApiService.addProject(projectName, projectDesc);
    }

    @Override
    public ApiResp alterProject(int projectId, String projectName) {

        return retrofitApiService.alterProject(projectId, projectName);
    }

    @Override
    public ApiResp removeProjectById(int projectId) {
        return retrofitApiService.removeProjectById(projectId);
    }

    @Override
    public ApiResp<List<ProjectResult>> getAppProjectList() {

        return retrofitApiService.getAppProjectList();
    }

    @Override
    public ApiResp alterProjectTransferStatus(int projectId, boolean enableTransfer) {

        // enableTransfer reaches the server as the form text true or false.
        return retrofitApiService.alterProjectTransferStatus(projectId, enableTransfer);
    }

    @Override
    public ApiResp unbindProject(int projectId) {

        return retrofitApiService.unbindProject(projectId);
    }

    //endregion


    //region ---------------------------------分组管理（group）---------------------------------

    @Override
    public ApiResp<List<GroupResult>> getGroupList(int projectId, String groupName) {
        // groupName goes as a query parameter and is left out of the URL when it is null.
        return retrofitApiService.getGroupList(projectId, groupName);
    }

    @Override
    public ApiResp addGroup(int projectId, String groupName, int groupSort, String groupDesc) {

        return retrofitApiService.addGroup(projectId, groupName, groupSort, groupDesc);
    }

    @Override
    public ApiResp alterGroup(int groupId, String groupName, int groupSort, String groupDesc) {

        return retrofitApiService.alterGroup(groupId, groupName, groupSort, groupDesc);
    }

    @Override
    public ApiResp removeGroupById(int groupId) {
        return retrofitApiService.removeGroupById(groupId);
    }

    //endregion


    //region ---------------------------------设备管理（equi）---------------------------------

    @Override
    public ApiResp getEquiInfoBySno(String equiSno) {
        // Posts equiSno as a form field to the same path that getEquiInfo queries with GET; this
        // variant returns an untyped ApiResp.
        return retrofitApiService.getEquiInfoBySno(equiSno);
    }

    @Override
    public ApiResp<EquiResult> getEquiInfo(String equiSno) {
        return retrofitApiService.getEquiInfo(equiSno);
    }

    @Override
    public ApiResp<List<EquiResult>> getEquiList(int projectId, int groupId, int equiWorkStatus, String dataHandleType) {
        // equiWorkStatus is passed by position, and the client sends it under the query key
        // equiStatus.
        return retrofitApiService.getEquiList(projectId, groupId, equiWorkStatus, dataHandleType);
    }

    @Override
    public ApiResp<List<StatusResult>> getEquiWorkStatusList() {
        return retrofitApiService.getEquiWorkStatusList();

    }

    @Override
    public ApiResp<AddEquiResult> addEqui(AddEquiParam addEquiParam) {
        // The parameter object becomes a JSON request body rather than form fields.
        return retrofitApiService.addEqui(addEquiParam);
    }

    @Override
    public ApiResp<List<AddEquiResult>> addEquiByList(List<AddEquiParam> addEquiParamList) {
        return retrofitApiService.addEquiByList(addEquiParamList);
    }

    @Override
    public ApiResp alterEquiBySno(String equiSno, int projectId, int groupId, String equiName, String equiPassword) {
        // equiPassword travels in the form body of a POST, not in the URL.
        return retrofitApiService.alterEquiBySno(equiSno, projectId, groupId, equiName, equiPassword);
    }

    @Override
    public ApiResp removeEquiBySno(String equiSno) {
        return retrofitApiService.removeEquiBySno(equiSno);
    }

    @Override
    public ApiResp removeEquiBySnos(String equiSnos) {
        // equiSnos is passed through as one comma-separated string, and no splitting happens on
        // this side.
        return retrofitApiService.removeEquiBySnos(equiSnos);
    }

//endregion
}
