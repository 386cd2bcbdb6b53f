package gateway;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the site platform's gateway, which can't be had here: a small HTTP server on
 * 127.0.0.1 that keeps its own data, loaded from a data file (stubs/gateway/gateway-data.json:
 * project, cameras, newest app version and its APK file, check-in records), and computes its
 * answers from it. Paths are those of Constants: /api/gateway takes form posts with "itype" and
 * "sn", /fileUpload.do a multipart upload; /files/name serves the uploads and the APK. Answers
 * are {"success", "msg", "data"}.
 */
public class GatewayServer {
    private static final int IN = 1;

    private final HttpServer server;
    private final File dataDir;
    private final JSONObject data;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<Integer, List<Map<String, String>>> received = new ConcurrentHashMap<>();

    public GatewayServer(File dataFile) throws IOException {
        dataDir = dataFile.getAbsoluteFile().getParentFile();
        data = JSON.parseObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** host:port, the value of the app's private server setting. */
    public String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The requests of a reporting itype (52, 57, 58) that were stored, oldest first. */
    public List<Map<String, String>> received(int itype) {
        return received.computeIfAbsent(itype, k -> new CopyOnWriteArrayList<>());
    }

    public synchronized JSONObject record(String id) {
        for (Object o : data.getJSONArray("records")) {
            if (id.equals(((JSONObject) o).getString("id"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = readAll(ex.getRequestBody());
        if (path.startsWith("/files/")) {
            String name = path.substring("/files/".length());
            byte[] file = files.get(name);
            if (file == null && name.equals(data.getJSONObject("app").getString("apk"))) {
                file = Files.readAllBytes(new File(dataDir, name).toPath());
            }
            send(ex, file == null ? 404 : 200, file == null ? new byte[0] : file, "application/octet-stream");
            return;
        }
        Map<String, String> params = new HashMap<>();
        byte[] upload = null;
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            upload = parseMultipart(type.substring(type.indexOf("boundary=") + 9), body, params);
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        JSONObject answer;
        synchronized (this) {
            answer = answer(path, params, upload);
        }
        send(ex, 200, answer.toJSONString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private JSONObject answer(String path, Map<String, String> params, byte[] upload) {
        String sn = params.get("sn");
        if (sn == null && params.containsKey("networkState")) {
            sn = JSON.parseObject(params.get("networkState")).getString("sn");
        }
        int itype;
        try {
            itype = Integer.parseInt(params.get("itype"));
        } catch (NumberFormatException e) {
            return result(false, "unknown itype", null);
        }
        if (sn == null || sn.isEmpty()) {
            return result(false, "no sn", null);
        }
        if (path.equals("/fileUpload.do") != (itype == 53)) {
            return result(false, "wrong address for itype " + itype, null);
        }
        switch (itype) {
            case 50:
                return result(true, "ok", data.getJSONObject("project"));
            case 51:
                return result(true, "ok", workInfo());
            case 52:
            case 57:
            case 58:
                received(itype).add(params);
                System.out.println("gateway: " + itype + " from " + sn + ": " + params);
                return result(true, "ok", null);
            case 53:
                if (upload == null) {
                    return result(false, "no file", null);
                }
                String name = files.size() + "_" + params.get("filename");
                files.put(name, upload);
                JSONObject up = new JSONObject();
                up.put("url", "http://" + address() + "/files/" + name);
                return result(true, "ok", up);
            case 54:
                return result(true, "ok", data.getJSONArray("cameras"));
            case 55:
                JSONObject record = record(String.valueOf(params.get("recordId")));
                if (record == null) {
                    return result(false, "no record", null);
                }
                record.put("videoPic", params.get("videoPic"));
                return result(true, "ok", null);
            case 56:
                JSONObject app = data.getJSONObject("app");
                int current;
                try {
                    current = Integer.parseInt(params.get("currentVersionCode"));
                } catch (NumberFormatException e) {
                    current = 0;
                }
                if (app.getIntValue("versionCode") <= current) {
                    return result(true, "no update", null);
                }
                JSONObject update = new JSONObject();
                update.put("versionName", app.getString("versionName"));
                update.put("size", app.getDouble("size"));
                update.put("versionContent", app.getString("versionContent"));
                update.put("downloadUrl", "http://" + address() + "/files/" + app.getString("apk"));
                return result(true, "ok", update);
            default:
                return result(false, "unknown itype", null);
        }
    }

    /**
     * Records newest first; the workers whose newest record is "in" are on site, counted by team
     * and by trade.
     */
    private JSONObject workInfo() {
        List<JSONObject> records = data.getJSONArray("records").toJavaList(JSONObject.class);
        records.sort(Comparator.comparing((JSONObject r) -> r.getString("recordDate")).reversed());
        JSONArray workers = new JSONArray();
        Map<String, JSONObject> newest = new LinkedHashMap<>();
        for (JSONObject r : records) {
            JSONObject w = new JSONObject(new LinkedHashMap<>());
            for (String key : new String[]{"name", "groupName", "pfName", "mLogo", "videoPic", "recordDate"}) {
                w.put(key, r.get(key));
            }
            workers.add(w);
            newest.putIfAbsent(r.getString("name"), r);
        }
        Map<String, Integer> groups = new LinkedHashMap<>();
        Map<String, Integer> professions = new LinkedHashMap<>();
        int onSite = 0;
        for (JSONObject r : newest.values()) {
            if (r.getIntValue("type") == IN) {
                onSite++;
                groups.merge(r.getString("groupName"), 1, Integer::sum);
                professions.merge(r.getString("pfName"), 1, Integer::sum);
            }
        }
        JSONObject info = new JSONObject();
        // No records give no worker list.
        info.put("workerList", workers.isEmpty() ? null : workers);
        info.put("workerCount", onSite);
        info.put("groupWorkerCntList", counts(groups));
        info.put("professionWorkerCntList", counts(professions));
        info.put("groupCount", groups.size());
        info.put("professionCount", professions.size());
        return info;
    }

    private static JSONArray counts(Map<String, Integer> counts) {
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            JSONObject c = new JSONObject();
            c.put("name", e.getKey());
            c.put("workerCnt", e.getValue());
            list.add(c);
        }
        return list;
    }

    /** Puts the form fields into params (the file's name as "filename") and returns the file. */
    private static byte[] parseMultipart(String boundary, byte[] body, Map<String, String> params) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        byte[] file = null;
        Pattern name = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?");
        for (String part : text.split("--" + Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher m = name.matcher(part);
            if (head < 0 || !m.find() || m.start() > head) {
                continue;
            }
            byte[] value = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (m.group(3) != null) {
                params.put("filename", m.group(3));
                file = value;
            } else {
                params.put(m.group(1), new String(value, StandardCharsets.UTF_8));
            }
        }
        return file;
    }

    private static JSONObject result(boolean success, String msg, Object data) {
        JSONObject result = new JSONObject();
        result.put("success", success);
        result.put("msg", msg);
        result.put("data", data);
        return result;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
