/*
 * Declares the HTTP client for the SDK endpoints, which retrofit-spring-boot-starter turns into a
 * proxy bean. Its base URL comes from hpiot.sdk.api.api-host and falls back to
 * ApiProperty.API_HOST. Each method maps to one relative path under api/sdk, and the ApiSign
 * pattern covers all of these paths. FastJson decodes every response into ApiResp. Methods return
 * the body rather than a Call, so each call blocks until its request completes.
 */
package com.hp.message.interfaces;

import com.github.lianjiatech.retrofit.spring.boot.annotation.RetrofitClient;
import com.github.lianjiatech.retrofit.spring.boot.interceptor.LogLevel;
import com.github.lianjiatech.retrofit.spring.boot.interceptor.LogStrategy;
import com.hp.message.annotation.ApiSign;
import com.hp.message.convert.FastJsonConverterFactory;
import com.hp.message.domain.ApiResp;
import com.hp.message.domain.param.AddEquiParam;
import com.hp.message.domain.result.AddEquiResult;
import com.hp.message.domain.result.EquiResult;
import com.hp.message.domain.result.GroupResult;
import com.hp.message.domain.result.ProjectResult;
import com.hp.message.domain.result.StatusResult;
import com.hp.message.property.ApiProperty;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
* @description: 基于 retrofit-spring-boot-starter 声明的 SDK 接口客户端
*/
@RetrofitClient(baseUrl = "${hpiot.sdk.api.api-host:" + ApiProperty.API_HOST + "}",converterFactories =  FastJsonConverterFactory.class,logLevel = LogLevel.INFO,logStrategy = LogStrategy.BASIC)
@ApiSign(include = "/api/sdk/**")
public interface IRetrofitApiService {

    //region ---------------------------------项目管理（project）---------------------------------


    @FormUrlEncoded
    @POST("api/sdk/project/addProject")
    ApiResp addProject(@Field("projectName") String projectName, @Field("projectDesc") String projectDesc);


    /**
     * Paths have no leading slash, so Retrofit appends them to any path already in the base URL
     * instead of replacing it. The int projectId is sent as its decimal text.
     */
    @FormUrlEncoded
    @POST("api/sdk/project/alterProject")
    ApiResp alterProject(@Field("projectId") int projectId, @Field("projectName") String projectName);


    @FormUrlEncoded
    @POST("api/sdk/project/removeProjectById")
    ApiResp removeProjectById(@Field("projectId") int projectId);


    /**
     * Takes no parameters, and the declared generic type makes the converter decode the list
     * elements as ProjectResult.
     */
    @GET("api/sdk/project/getAppProjectList")
    ApiResp<List<ProjectResult>> getAppProjectList();


    /**
     * enableTransfer is sent as the form text true or false.
     */
    @FormUrlEncoded
    @POST("api/sdk/project/alterProjectTransferStatus")
    ApiResp alterProjectTransferStatus(@Field("projectId") int projectId, @Field("enableTransfer") boolean enableTransfer);


    @FormUrlEncoded
    @POST("api/sdk/project/unbindProject")
    ApiResp unbindProject(@Field("projectId") int projectId);

    //endregion


    //region ---------------------------------分组管理（group）---------------------------------

    @GET("api/sdk/group/getGroupList")
    ApiResp<List<GroupResult>> getGroupList(@Query("projectId") int projectId, @Query("groupName") String groupName);


    /**
     * groupSort is an int, so it is always sent; Retrofit drops a String field whose value is
     * null.
     */
    @FormUrlEncoded
    @POST("api/sdk/group/addGroup")
    ApiResp addGroup(@Field("projectId") int projectId,
                     @Field("groupName") String groupName,
                     @Field("groupSort") int groupSort,
                     @Field("groupDesc") String groupDesc);


    @FormUrlEncoded
    @POST("api/sdk/group/alterGroup")
    ApiResp alterGroup(@Field("groupId") int groupId,
                       @Field("groupName") String groupName,
                       @Field("groupSort") int groupSort,
                       @Field("groupDesc") String groupDesc);


    @FormUrlEncoded
    @POST("api/sdk/group/removeGroupById")
    ApiResp removeGroupById(@Field("groupId") int groupId);

    //endregion



    //region ---------------------------------设备管理（equi）---------------------------------

    @GET("api/sdk/equi/getEquiInfoBySno")
    ApiResp<EquiResult> getEquiInfo(@Query("equiSno") String equiSno);


    /**
     * The Java parameter equiWorkStatus goes out under the query key equiStatus. The int filters
     * are always present, and dataHandleType is dropped when it is null.
     */
    @GET("api/sdk/equi/getEquiList")
    ApiResp<List<EquiResult>> getEquiList(@Query("projectId") int       projectId,
                      @Query("groupId") int  groupId,
                      @Query("equiStatus") int    equiWorkStatus,
                      @Query("dataHandleType")    String dataHandleType);


    @GET("api/sdk/equi/getEquiWorkStatusList")
    ApiResp<List<StatusResult>> getEquiWorkStatusList();

    /**
     * Unlike the form methods, this one has the converter serialize the parameter object into a
     * JSON request body.
     */
    @POST("api/sdk/equi/addEqui")
    ApiResp<AddEquiResult> addEqui(@Body AddEquiParam addEquiParam);


    /**
     * The whole list is sent as one JSON array body.
     */
    @POST("api/sdk/equi/addEquiByList")
    ApiResp<List<AddEquiResult>> addEquiByList(@Body List<AddEquiParam> addEquiParamList);


    @FormUrlEncoded
    @POST("api/sdk/equi/alterEquiBySno")
    ApiResp alterEquiBySno(@Field("equiSno") String equiSno,
                           @Field("projectId") int projectId,
                           @Field("groupId") int groupId,
                           @Field("equiName") String equiName,
                           @Field("equiPassword") String equiPassword);


    @FormUrlEncoded
    @POST("api/sdk/equi/removeEquiBySno")
    ApiResp removeEquiBySno(@Field("equiSno") String equiSno);

    /**
     * equiSnos is one comma-separated string, for example A1,B2, sent as a single form field
     * rather than a repeated one.
     */
    @FormUrlEncoded
    @POST("api/sdk/equi/removeEquiBySnos")
    ApiResp removeEquiBySnos(@Field("equiSnos") String equiSnos);

    /**
     * Uses the same path as getEquiInfo, but with POST and a form field, and returns an untyped
     * ApiResp.
     */
    @FormUrlEncoded
    @POST("api/sdk/equi/getEquiInfoBySno")
    ApiResp getEquiInfoBySno(@Field("equiSno") String equiSno);

    //endregion

}
