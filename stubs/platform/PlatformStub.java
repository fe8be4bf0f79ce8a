/*
 * Serves the app from one shared in-memory state over two channels. HTTP calls go through handle,
 * which rebuilds the sign from the query and form fields (or the raw body when it is JSON),
 * refuses a wrong appId or sign with code 401 inside an HTTP 200 reply, and passes the last path
 * segment to answer. Broker messages from the app go through fromApp, which queues each one and
 * answers a push request from the equis map and the loggedIn set that command keeps up to date.
 * Projects, groups and devices all draw their ids from the same counter. start must run before
 * command, apiPort, msgPort or stop, because only start sets the server, broker and client fields.
 */
package platform;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hp.message.domain.EmqxDataMsg;
import com.hp.message.enums.EquiLogoutType;
import com.hp.message.enums.MqMsgResultType;
import com.hp.message.enums.MqMsgType;
import com.hp.message.utils.MsgTopicUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.moquette.broker.Server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.slf4j.LoggerFactory;
import org.springframework.util.DigestUtils;

/**
 * STAND-IN for the IoT platform, for runs and tests on this machine only; it is not the real cloud.
 * An HTTP server on 127.0.0.1 answers the /api/sdk/** paths of IRetrofitApiService from an
 * in-memory store, after checking the appId header and recomputing the sign as the platform does.
 * It starts a real MQTT broker (Moquette) on 127.0.0.1 and plays the platform's message side: it
 * reads what the app publishes, answers its data pushes from its own state, and sends a device's
 * login, logout and upload to the app when told so, one command a line on standard input.
 * Settings are system properties: stub.api-port (8089), stub.msg-port (1883), stub.app-id,
 * stub.app-key, stub.app-secret.
 */
public class PlatformStub {

    public final String appId;
    public final String appKey;
    public final String appSecret;

    private final AtomicInteger ids = new AtomicInteger();
    private final Map<Integer, JSONObject> projects = new ConcurrentHashMap<>();
    private final Map<Integer, JSONObject> groups = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> equis = new ConcurrentHashMap<>();

    private final Set<String> loggedIn = ConcurrentHashMap.newKeySet();

    /** Every message the app published on its push topic, in order. */
    public final BlockingQueue<EmqxDataMsg> fromApp = new LinkedBlockingQueue<>();

    private HttpServer http;
    private Server broker;
    private MqttAsyncClient platform;
    private int msgPort;

    public PlatformStub(String appId, String appKey, String appSecret) {
        this.appId = appId;
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    public static void main(String[] args) throws Exception {
        // Only warnings from the broker, so that the console shows what the stand-in prints.
        ((Logger) LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME)).setLevel(Level.WARN);
        PlatformStub stub = new PlatformStub(System.getProperty("stub.app-id", "demoApp"),
                System.getProperty("stub.app-key", "demoKey"), System.getProperty("stub.app-secret", "demoSecret"));
        stub.start(Integer.getInteger("stub.api-port", 8089), Integer.getInteger("stub.msg-port", 1883));
        System.out.println("cloud API stand-in on http://127.0.0.1:" + stub.apiPort() + "/, broker on tcp://127.0.0.1:"
                + stub.msgPort() + "; type: login SNO | logout SNO LOGOUT_CODE | upload SNO BYTE...");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                if (!line.isBlank()) {
                    System.out.println("to app: " + JSON.toJSONString(stub.command(line)));
                }
            } catch (Exception e) {
                System.out.println("not sent: " + e);
            }
        }
    }

    /** Port 0 takes a free one. */
    public void start(int apiPort, int msgPort) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", apiPort), 0);
        http.createContext("/api/sdk/", this::handle);
        http.start();
        if (msgPort == 0) {
            // Moquette reads back the port it bound only later, on its own thread.
            try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                msgPort = free.getLocalPort();
            }
        }
        this.msgPort = msgPort;
        Properties config = new Properties();
        config.setProperty("host", "127.0.0.1");
        config.setProperty("port", String.valueOf(msgPort));
        config.setProperty("allow_anonymous", "true");
        config.setProperty("telemetry_enabled", "false");
        config.setProperty("persistence_enabled", "false");
        broker = new Server();
        broker.startServer(config);
        // The async client, so that it can answer from inside its own message callback.
        platform = new MqttAsyncClient("tcp://127.0.0.1:" + msgPort(), "platform-stand-in", new MemoryPersistence());
        platform.connect().waitForCompletion();
        platform.subscribe(MsgTopicUtil.getAppPushTopic(appId), 0,
                (topic, message) -> fromApp(JSON.parseObject(message.getPayload(), EmqxDataMsg.class))).waitForCompletion();
    }

    private void fromApp(EmqxDataMsg msg) throws Exception {
        System.out.println("from app: " + JSON.toJSONString(msg));
        fromApp.add(msg);
        if (msg.getMsgType() == MqMsgType.EMQX_SDK_PUSH_DATA_REQ) {
            EmqxDataMsg resp = new EmqxDataMsg();
            resp.setMsgType(MqMsgType.EMQX_SDK_PUSH_DATA_RESP);
            resp.setMsgId(msg.getMsgId());
            resp.setEquiSno(msg.getEquiSno());
            resp.setResultType(!equis.containsKey(msg.getEquiSno()) ? MqMsgResultType.EQUI_NOT_EXIST
                    : loggedIn.contains(msg.getEquiSno()) ? MqMsgResultType.SUCCESS : MqMsgResultType.EQUI_OFFLINE);
            platform.publish(MsgTopicUtil.getAppDefaultSubTopic(appId), JSON.toJSONBytes(resp), 0, false);
        }
    }

    /** login SNO | logout SNO LOGOUT_CODE | upload SNO BYTE... : sends that device message to the app. */
    public EmqxDataMsg command(String line) throws Exception {
        String[] words = line.trim().split("\\s+");
        EmqxDataMsg msg = new EmqxDataMsg();
        msg.setEquiSno(words[1]);
        if (words[0].equals("login")) {
            loggedIn.add(words[1]);
            msg.setMsgType(MqMsgType.EMQX_EQUI_LOGIN_NOTIFY);
        } else if (words[0].equals("logout")) {
            msg.setLogoutType(EquiLogoutType.getLogoutTypeByCode(Integer.valueOf(words[2])));
            loggedIn.remove(words[1]);
            msg.setMsgType(MqMsgType.EMQX_EQUI_LOGOUT_NOTIFY);
        } else if (words[0].equals("upload")) {
            msg.setMsgType(MqMsgType.EMQX_SDK_UPLOAD_DATA_REQ);
            msg.setMsgId(UUID.randomUUID().toString());
            msg.setData(Arrays.stream(words, 2, words.length).map(Byte::valueOf).collect(Collectors.toList()));
        } else {
            throw new IllegalArgumentException("unknown command " + words[0]);
        }
        platform.publish(MsgTopicUtil.getAppDefaultSubTopic(appId), JSON.toJSONBytes(msg), 0, false).waitForCompletion();
        return msg;
    }

    public int apiPort() {
        return http.getAddress().getPort();
    }

    public int msgPort() {
        return msgPort;
    }

    public void stop() throws Exception {
        platform.disconnect().waitForCompletion();
        broker.stopServer();
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        boolean json = contentType != null && contentType.contains("json");
        Map<String, String> params = new HashMap<>();
        decode(exchange.getRequestURI().getRawQuery(), params);
        if (!json) {
            decode(body, params);
        }
        String signed = json ? body : params.entrySet().stream().filter(e -> !e.getValue().isEmpty())
                .sorted(Map.Entry.comparingByKey())
                .map(e -> e.getKey() + "=" + URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8))
                .collect(Collectors.joining("&"));
        String sign = DigestUtils.md5DigestAsHex((signed + "&accessToken=" + appSecret).getBytes(StandardCharsets.UTF_8));
        JSONObject resp;
        if (!appId.equals(exchange.getRequestHeaders().getFirst("appId"))
                || !sign.equals(exchange.getRequestHeaders().getFirst("sign"))) {
            resp = resp(401, "appId or sign wrong", null);
        } else {
            String path = exchange.getRequestURI().getPath();
            resp = answer(path.substring(path.lastIndexOf('/') + 1), params, body);
        }
        byte[] out = resp.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private JSONObject answer(String call, Map<String, String> p, String body) {
        switch (call) {
            case "addProject":
                p.put("enableTransfer", "false");
                return put(projects, "projectId", p, "projectName", "projectDesc", "enableTransfer");
            case "alterProject":
                return alter(projects.get(id(p, "projectId")), p, "projectName");
            case "alterProjectTransferStatus":
                return alter(projects.get(id(p, "projectId")), p, "enableTransfer");
            case "removeProjectById":
            case "unbindProject":
                return removed(projects.remove(id(p, "projectId")));
            case "getAppProjectList":
                return resp(200, "ok", projects.values());
            case "addGroup":
                return put(groups, "groupId", p, "projectId", "groupName", "groupSort", "groupDesc");
            case "alterGroup":
                return alter(groups.get(id(p, "groupId")), p, "groupName", "groupSort", "groupDesc");
            case "removeGroupById":
                return removed(groups.remove(id(p, "groupId")));
            case "getGroupList":
                return list(groups, p, "projectId", "groupName");
            case "addEqui":
                JSONObject added = addEqui(JSON.parseObject(body));
                return resp(added.getBoolean("isSuccess") ? 200 : 400, added.getString("errorMsg"), added);
            case "addEquiByList":
                return resp(200, "ok", JSON.parseArray(body).stream().map(o -> addEqui((JSONObject) o)).collect(Collectors.toList()));
            case "getEquiInfoBySno":
                JSONObject equi = equis.get(p.getOrDefault("equiSno", ""));
                return equi == null ? resp(404, "no such equipment", null) : resp(200, "ok", equi);
            case "getEquiList":
                p.put("workStatus", p.remove("equiStatus"));
                return list(equis, p, "projectId", "groupId", "workStatus", "dataHandleType");
            case "getEquiWorkStatusList":
                return resp(200, "ok", JSONArray.parseArray("[{statusCode:1,statusDesc:'offline'},{statusCode:2,statusDesc:'online'}]"));
            case "alterEquiBySno":
                return alter(equis.get(p.getOrDefault("equiSno", "")), p, "projectId", "groupId", "equiName", "equiPassword");
            case "removeEquiBySno":
                return removed(equis.remove(p.getOrDefault("equiSno", "")));
            case "removeEquiBySnos":
                List<String> snos = List.of(p.getOrDefault("equiSnos", "").split(","));
                return removed(equis.keySet().removeAll(snos) ? snos : null);
            default:
                return resp(404, "no such call " + call, null);
        }
    }

    private JSONObject addEqui(JSONObject param) {
        String sno = param.getString("equiSno");
        JSONObject result = new JSONObject().fluentPut("equiSno", sno).fluentPut("addEquiType", param.get("addEquiType"));
        if (sno == null || sno.isEmpty() || equis.containsKey(sno)) {
            return result.fluentPut("isSuccess", false).fluentPut("errorMsg", "equiSno empty or taken: " + sno);
        }
        int equiId = ids.incrementAndGet();
        String password = param.getString("writePassword") != null ? param.getString("writePassword")
                : UUID.randomUUID().toString().substring(0, 8);
        equis.put(sno, new JSONObject().fluentPut("equiId", equiId).fluentPut("equiSno", sno)
                .fluentPut("equiName", param.get("equiName")).fluentPut("equiImei", param.get("equiImei"))
                .fluentPut("projectId", param.get("projectId")).fluentPut("groupId", param.get("groupId"))
                .fluentPut("equiUid", UUID.randomUUID().toString()).fluentPut("equiPassword", password)
                .fluentPut("workStatus", "1").fluentPut("dataHandleType", "1").fluentPut("createTime", new Date()));
        return result.fluentPut("equiId", equiId).fluentPut("equiUid", equis.get(sno).get("equiUid"))
                .fluentPut("equiPassword", password).fluentPut("isSuccess", true);
    }

    private JSONObject put(Map<Integer, JSONObject> store, String idName, Map<String, String> p, String... fields) {
        int id = ids.incrementAndGet();
        JSONObject item = new JSONObject().fluentPut(idName, id);
        for (String field : fields) {
            item.put(field, p.get(field));
        }
        store.put(id, item);
        return resp(200, "ok", item);
    }

    private JSONObject alter(JSONObject item, Map<String, String> p, String... fields) {
        if (item == null) {
            return resp(404, "not found", null);
        }
        for (String field : fields) {
            if (p.containsKey(field)) {
                item.put(field, p.get(field));
            }
        }
        return resp(200, "ok", item);
    }

    private JSONObject removed(Object item) {
        return item == null ? resp(404, "not found", null) : resp(200, "ok", null);
    }

    /** A filter that is absent, empty or 0 matches every item. */
    private JSONObject list(Map<?, JSONObject> store, Map<String, String> p, String... filters) {
        return resp(200, "ok", store.values().stream().filter(item -> {
            for (String filter : filters) {
                String value = p.get(filter);
                if (value != null && !value.isEmpty() && !value.equals("0") && !value.equals(item.getString(filter))) {
                    return false;
                }
            }
            return true;
        }).collect(Collectors.toList()));
    }

    private static Integer id(Map<String, String> p, String name) {
        return Integer.valueOf(p.getOrDefault(name, "0"));
    }

    private static JSONObject resp(int code, String msg, Object data) {
        return new JSONObject().fluentPut("code", code).fluentPut("msg", msg).fluentPut("data", data);
    }

    private static void decode(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }
}
