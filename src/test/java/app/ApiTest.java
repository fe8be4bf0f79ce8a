/*
 * Exercises every IApiService call end to end against a PlatformStub, through one SDK context that
 * all tests share and that starts once. Results are checked both by response code and by data read
 * back through other calls. The equipment test removes every device it adds so that its final
 * empty listing holds.
 */
package app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.hp.message.domain.ApiResp;
import com.hp.message.domain.param.AddEquiParam;
import com.hp.message.domain.result.AddEquiResult;
import com.hp.message.domain.result.EquiResult;
import com.hp.message.domain.result.GroupResult;
import com.hp.message.domain.result.ProjectResult;
import com.hp.message.interfaces.IApiService;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.ConfigurableApplicationContext;
import platform.PlatformStub;

class ApiTest {

    static final PlatformStub stub = new PlatformStub("testApp", "testKey", "testSecret");
    static ConfigurableApplicationContext context;
    static IApiService api;

    @BeforeAll
    static void start() throws Exception {
        // Ports of 0 are passed here; TestApp.start reads the ports in use back through apiPort()
        // and msgPort().
        stub.start(0, 0);
        context = TestApp.start(stub);
        api = context.getBean(IApiService.class);
    }

    @AfterAll
    static void stop() throws Exception {
        context.close();
        stub.stop();
    }

    @Test
    void projects() {
        // Ids are assigned by the platform and read from data by id below; names with Chinese
        // characters must come back unchanged in the list.
        int plant = id(api.addProject("厂区 一", "first"), "projectId");
        int office = id(api.addProject("office", "second"), "projectId");
        assertEquals(200, api.alterProject(plant, "厂区 二").getCode());
        assertEquals(200, api.alterProjectTransferStatus(office, true).getCode());
        // Collectors.toMap throws on duplicate keys, so this also requires distinct project ids in
        // the list.
        Map<Integer, ProjectResult> listed = api.getAppProjectList().getData().stream()
                .collect(Collectors.toMap(ProjectResult::getProjectId, Function.identity()));
        assertEquals("厂区 二", listed.get(plant).getProjectName());
        assertTrue(listed.get(office).getEnableTransfer());
        assertFalse(listed.get(plant).getEnableTransfer());

        // After unbindProject and removeProjectById neither project may appear, and removing
        // office a second time must return 404.
        assertEquals(200, api.unbindProject(plant).getCode());
        assertEquals(200, api.removeProjectById(office).getCode());
        assertEquals(404, api.removeProjectById(office).getCode());
        assertTrue(api.getAppProjectList().getData().stream().noneMatch(p -> p.getProjectId() == plant || p.getProjectId() == office));
    }

    @Test
    void groups() {
        int line = id(api.addGroup(7, "一号线", 1, "first"), "groupId");
        api.addGroup(7, "line B", 2, null);
        // Project 8 also gets a group named 一号线, so the lookup below must filter by project as
        // well as by name.
        api.addGroup(8, "一号线", 1, null);
        assertEquals(200, api.alterGroup(line, "一号线", 3, "moved").getCode());
        List<GroupResult> found = api.getGroupList(7, "一号线").getData();
        assertEquals(1, found.size());
        assertEquals(3, found.get(0).getGroupSort());
        assertEquals("moved", found.get(0).getGroupDesc());
        // A null name lists every group of project 7: 一号线 and line B.
        assertEquals(2, api.getGroupList(7, null).getData().size());

        assertEquals(200, api.removeGroupById(line).getCode());
        assertEquals(1, api.getGroupList(7, null).getData().size());
    }

    @Test
    void equipment() {
        ApiResp<AddEquiResult> added = api.addEqui(param("SN-1", 7, 1));
        assertTrue(added.getData().getIsSuccess());
        // Results come back one per entry in input order, and the repeated SN-1 fails.
        List<AddEquiResult> batch = api.addEquiByList(List.of(param("SN-2", 7, 2), param("SN-3", 8, 1), param("SN-1", 7, 1))).getData();
        assertEquals(List.of(true, true, false), batch.stream().map(AddEquiResult::getIsSuccess).collect(Collectors.toList()));

        // The password generated at add time must be the one getEquiInfo returns later.
        assertEquals(added.getData().getEquiPassword(), api.getEquiInfo("SN-1").getData().getEquiPassword());
        // getEquiInfoBySno data arrives as a JSONObject, so the serial is read by key.
        assertEquals("SN-2", ((JSONObject) api.getEquiInfoBySno("SN-2").getData()).getString("equiSno"));
        assertEquals(404, api.getEquiInfo("SN-9").getCode());

        // 0 as group and status matches every device of project 7, and SN-3 is in project 8; the
        // third argument is the status code that StatusResult describes.
        assertEquals(Set.of("SN-1", "SN-2"), snos(api.getEquiList(7, 0, 0, null)));
        assertEquals(Set.of("SN-2"), snos(api.getEquiList(7, 2, 1, "1")));
        assertEquals(Set.of(), snos(api.getEquiList(7, 0, 2, null)));
        assertEquals(Set.of(1, 2), api.getEquiWorkStatusList().getData().stream().map(s -> s.getStatusCode()).collect(Collectors.toSet()));

        assertEquals(200, api.alterEquiBySno("SN-3", 7, 2, "pump", null).getCode());
        assertEquals(Set.of("SN-2", "SN-3"), snos(api.getEquiList(7, 2, 0, null)));
        assertEquals("pump", api.getEquiInfo("SN-3").getData().getEquiName());

        assertEquals(200, api.removeEquiBySno("SN-1").getCode());
        assertEquals(200, api.removeEquiBySnos("SN-2,SN-3").getCode());
        // Project 0 lists the devices of every project, so all three must be gone.
        assertEquals(Set.of(), snos(api.getEquiList(0, 0, 0, null)));
    }

    @Test
    void wrongSecretIsRefused() {
        // A second context that differs only in its secret; the stub must refuse both a list call
        // and an add with 401, and try-with-resources closes the context.
        try (ConfigurableApplicationContext wrong = TestApp.start(stub, "hpiot.sdk.app.app-secret=not-the-secret")) {
            IApiService wrongApi = wrong.getBean(IApiService.class);
            assertEquals(401, wrongApi.getAppProjectList().getCode());
            assertEquals(401, wrongApi.addEqui(param("SN-4", 7, 1)).getCode());
        }
    }

    /**
     * Raw ApiResp: data from these calls parses to a JSONObject, and getIntValue gives 0 when the
     * key is missing.
     */
    private static int id(ApiResp resp, String name) {
        return ((JSONObject) resp.getData()).getIntValue(name);
    }

    private static AddEquiParam param(String equiSno, int projectId, int groupId) {
        AddEquiParam param = new AddEquiParam();
        param.setEquiSno(equiSno);
        param.setProjectId(projectId);
        param.setGroupId(groupId);
        return param;
    }

    /**
     * Collects only the serials, as a set, so the checks ignore list order.
     */
    private static Set<String> snos(ApiResp<List<EquiResult>> resp) {
        return resp.getData().stream().map(EquiResult::getEquiSno).collect(Collectors.toSet());
    }
}
