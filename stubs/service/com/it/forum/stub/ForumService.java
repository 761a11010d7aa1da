// Stand-in for the forum's web service, which runs on a server that cannot be had here: the SOAP
// endpoint webservice.asmx (method Execute with calcId and JSON args) and the file handler
// GetFile.ashx. It serves forum-data.json from the class path (files named *.png are stored there
// in Base64 and served as their bytes) and keeps grades, votes, used bulletins and registered
// devices in memory. Test code only.
package com.it.forum.stub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import javax.xml.parsers.DocumentBuilderFactory;

import com.it.core.serialization.JsonDateSerializer;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ForumService {
    private static final String DATE_FORMAT = JsonDateSerializer.FORMAT;
    private static final String ENVELOPE = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope"
            + " xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>%s</soap:Body></soap:Envelope>";
    /** Keys of the data file that only the service uses; they are never sent to the app. */
    private static final Set<String> PRIVATE_KEYS =
            Set.of("PARTICIPANTS", "SEATS", "BULLETINS", "REPORTERIDS", "GRADES", "FILE", "VIDEO");

    private final ObjectMapper mapper = new ObjectMapper();
    private final JsonNode data;
    private final Map<Integer, Map<String, Integer>> grades = new HashMap<>();
    private final Map<String, List<Integer>> votes = new HashMap<>();
    private final Set<Map.Entry<String, String>> devices = new HashSet<>();
    private final Set<String> usedBulletins = new HashSet<>();
    private HttpServer server;

    public ForumService() {
        try (InputStream in = ForumService.class.getResourceAsStream("forum-data.json")) {
            data = mapper.readTree(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/ws/webservice.asmx", this::soap);
        server.createContext("/ws/GetFile.ashx", this::file);
        server.start();
    }

    public void stop() {
        if (server != null)
            server.stop(0);
        server = null;
    }

    public String getUrl() {
        return base() + "/webservice.asmx";
    }

    /** Grades recorded through FORUM.REPORT.ADDGRADE for a report, by device id (seed counts excluded). */
    public synchronized Map<String, Integer> getGrades(int reportId) {
        return new HashMap<>(grades.getOrDefault(reportId, Map.of()));
    }

    /** Registered (appId, deviceId) pairs, e.g. contains(Map.entry("_FORUM1", "dev")). */
    public synchronized Set<Map.Entry<String, String>> getDevices() {
        return new HashSet<>(devices);
    }

    /** Report ids a device voted for in a forum (its real ID), in voting order. */
    public synchronized List<Integer> getVotes(int forumId, String devId) {
        return new ArrayList<>(votes.getOrDefault(forumId + "/" + devId, List.of()));
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/ws";
    }

    private void soap(HttpExchange ex) throws IOException {
        int code = 200;
        String body;
        try {
            String action = String.valueOf(ex.getRequestHeaders().getFirst("SOAPAction")).replace("\"", "").trim();
            if (!"POST".equals(ex.getRequestMethod()) || !"http://tempuri.org/Execute".equals(action))
                throw new IllegalArgumentException("Unsupported request " + ex.getRequestMethod() + " " + action);
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document doc = factory.newDocumentBuilder().parse(ex.getRequestBody());
            Node calcId = doc.getElementsByTagNameNS("*", "calcId").item(0);
            Node args = doc.getElementsByTagNameNS("*", "args").item(0);
            if (calcId == null)
                throw new IllegalArgumentException("No calcId");
            JsonNode a = mapper.readTree(args == null || args.getTextContent().isBlank() ? "{}" : args.getTextContent());
            if (!a.isObject())
                throw new IllegalArgumentException("args must be a JSON object");
            Object result = execute(calcId.getTextContent().trim(), a);
            String text = result instanceof String ? (String) result : mapper.writeValueAsString(result);
            body = "<ExecuteResponse xmlns=\"http://tempuri.org/\"><ExecuteResult>" + esc(text)
                    + "</ExecuteResult></ExecuteResponse>";
        } catch (Exception e) {
            code = 500;
            body = "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + esc(String.valueOf(e.getMessage()))
                    + "</faultstring></soap:Fault>";
        }
        send(ex, code, "text/xml; charset=utf-8", String.format(ENVELOPE, body).getBytes(UTF_8));
    }

    private void file(HttpExchange ex) throws IOException {
        String name = null, query = ex.getRequestURI().getRawQuery();
        for (String p : query == null ? new String[0] : query.split("&"))
            if (p.startsWith("file="))
                name = URLDecoder.decode(p.substring(5), UTF_8);
        JsonNode content = name == null ? null : data.path("FILES").get(name);
        if (content == null)
            send(ex, 404, "text/plain; charset=utf-8", ("No file " + name).getBytes(UTF_8));
        else
            send(ex, 200, "application/octet-stream", name.endsWith(".png")
                    ? Base64.getDecoder().decode(content.asText()) : content.asText().getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** Returns a String for plain-text answers, anything else is written as JSON. */
    private synchronized Object execute(String calcId, JsonNode a) throws Exception {
        switch (calcId) {
            case "FORUM.GETDETAILS": {
                JsonNode f = forum(a);
                ObjectNode d = ((ObjectNode) f.deepCopy()).remove(PRIVATE_KEYS);
                ArrayNode reports = d.putArray("REPORTS");
                f.get("REPORTS").forEach(r -> reports.add(report(f, r)));
                return d;
            }
            case "FORUM.GETFORUMS": {
                ArrayNode out = mapper.createArrayNode();
                for (JsonNode f : data.get("FORUMS")) {
                    List<Date> days = new ArrayList<>();
                    for (JsonNode p : f.get("PARLORS"))
                        for (JsonNode d : p.get("DATES"))
                            days.add(new SimpleDateFormat("dd.MM.yyyy").parse(d.asText()));
                    days.sort(null);
                    SimpleDateFormat fmt = new SimpleDateFormat(DATE_FORMAT);
                    out.addObject().put("ID", f.get("ID").asInt()).put("TITLE", f.get("TITLE").asText())
                            .put("TIMESTART", fmt.format(days.get(0))).put("TIMEEND", fmt.format(days.get(days.size() - 1)));
                }
                return out;
            }
            case "FORUM.GETALLREPORTERS": {
                Map<Integer, JsonNode> found = new TreeMap<>();
                for (JsonNode r : forum(a).get("REPORTS"))
                    for (JsonNode id : r.get("REPORTERIDS"))
                        found.put(id.asInt(), reporter(id.asInt()));
                return found.values();
            }
            case "FORUM.REPORT.ADDGRADE": {
                int id = report(forum(a), num(a, "repId")).get("ID").asInt(), grade = num(a, "grade");
                if (grade < 1 || grade > 5)
                    throw new IllegalArgumentException("Grade must be 1 to 5: " + grade);
                grades.computeIfAbsent(id, k -> new HashMap<>()).put(str(a, "devId"), grade);
                return true;
            }
            case "FORUM.REPORT.GETGRADES": {
                JsonNode r = report(forum(a), num(a, "repId"));
                Map<String, Integer> out = new LinkedHashMap<>();
                for (int i = 1; i <= 5; i++)
                    out.put(String.valueOf(i), r.path("GRADES").path(i - 1).asInt(0));
                grades.getOrDefault(r.get("ID").asInt(), Map.of()).values().forEach(g -> out.merge(String.valueOf(g), 1, Integer::sum));
                return out;
            }
            case "FORUM.REPORT.GETORIGINAL": {
                JsonNode file = report(forum(a), num(a, "reportId")).path("FILE");
                return file.isObject() ? file : Map.of();
            }
            case "FORUM.REPORT.GETVIDEOLINK": {
                String link = report(forum(a), num(a, "reportId")).path("VIDEO").asText("");
                return link.isEmpty() ? Map.of() : Map.of("LINK", link);
            }
            case "FORUM.VOTE": {
                String code = str(a, "bulletin");
                for (JsonNode f : data.get("FORUMS"))
                    if (f.path("BULLETINS").has(code) && usedBulletins.add(code)) {
                        JsonNode r = report(f, f.get("BULLETINS").get(code).asInt());
                        List<String> names = new ArrayList<>();
                        r.get("REPORTERIDS").forEach(id -> names.add(reporter(id.asInt()).get("FIO").asText()));
                        return mapper.createObjectNode().put("SUCCESS", true).put("REPORT", r.get("TITLE").asText())
                                .put("REPORTER", String.join(", ", names));
                    }
                return Map.of("SUCCESS", false);
            }
            case "FORUM.REPORT.VOTE": {
                JsonNode f = forum(a), r = report(f, num(a, "repId"));
                if (r.get("STATUS").asInt() != 4)
                    throw new IllegalArgumentException("Report " + r.get("ID") + " is not open for voting");
                List<Integer> mine = votes.computeIfAbsent(f.get("ID") + "/" + str(a, "devId"), k -> new ArrayList<>());
                if (!mine.contains(r.get("ID").asInt()) && mine.size() < f.path("MAXVOTES").asInt(3))
                    mine.add(r.get("ID").asInt());
                return Map.of("MYVOTES", List.copyOf(mine));
            }
            case "FORUM.GETPHOTOS": {
                Map<String, String> out = new LinkedHashMap<>();
                for (String s : str(a, "idStr").split(",")) {
                    String id = String.valueOf(Integer.parseInt(s.trim()));
                    if (data.path("PHOTOS").has(id))
                        out.put(id, data.get("PHOTOS").get(id).asText());
                }
                return out;
            }
            case "_FORUMSTAT": {
                JsonNode f = forum(a);
                return String.valueOf(f.get("PARTICIPANTS").asInt() * 100 / f.get("SEATS").asInt());
            }
            case "REGDEVICE2": {
                String app = str(a, "appId"), prev = a.path("prevDeviceId").asText("");
                if (!prev.isEmpty())
                    devices.remove(Map.entry(app, prev));
                devices.add(Map.entry(app, str(a, "deviceId")));
                return true;
            }
            case "UNREGDEV":
                devices.remove(Map.entry(str(a, "appId"), str(a, "deviceId")));
                return true;
            case "_CHECKUPDATE":
                return older(str(a, "MOBILEVERSION"), data.get("APP_VERSION").asText())
                        ? Map.of("URL", base() + "/GetFile.ashx?file=" + data.get("APP_FILE").asText()) : Map.of();
            case "__PARLORS":
                return forum(a).get("PARLORS");
            case "_GETDATES": {
                List<String> out = new ArrayList<>();
                for (JsonNode d : parlor(forum(a), num(a, "parlorId")).get("DATES"))
                    out.add(new SimpleDateFormat(DATE_FORMAT).format(new SimpleDateFormat("dd.MM.yyyy").parse(d.asText())));
                return out;
            }
            case "FORUM.GETSCHEDULE": {
                JsonNode f = forum(a);
                int reporter = a.path("reporterid").asInt(0), parlor = 0;
                String day = null;
                if (reporter <= 0) {
                    parlor = parlor(f, num(a, "parlorId")).get("ID").asInt();
                    day = new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat(DATE_FORMAT).parse(str(a, "date")));
                }
                ArrayNode out = mapper.createArrayNode();
                for (JsonNode r : f.get("REPORTS")) {
                    boolean has = false;
                    for (JsonNode id : r.get("REPORTERIDS"))
                        has |= id.asInt() == reporter;
                    if (reporter > 0 ? has : r.get("PARLORID").asInt() == parlor && r.get("TIMESTART").asText().startsWith(day))
                        out.add(report(f, r));
                }
                return out;
            }
            default:
                throw new IllegalArgumentException("Unknown calcId " + calcId);
        }
    }

    /** forumId 0 means the first forum of the data. */
    private JsonNode forum(JsonNode a) {
        int id = num(a, "forumId");
        for (JsonNode f : data.get("FORUMS"))
            if (id == 0 || f.get("ID").asInt() == id)
                return f;
        throw new IllegalArgumentException("Unknown forum " + id);
    }

    private static JsonNode report(JsonNode forum, int id) {
        return find(forum.get("REPORTS"), id, "report");
    }

    private static JsonNode parlor(JsonNode forum, int id) {
        return find(forum.get("PARLORS"), id, "parlor");
    }

    private static JsonNode find(JsonNode items, int id, String what) {
        for (JsonNode item : items)
            if (item.get("ID").asInt() == id)
                return item;
        throw new IllegalArgumentException("Unknown " + what + " " + id);
    }

    /** The report as the app sees it: own forum id, reporters filled in, private keys dropped. */
    private ObjectNode report(JsonNode forum, JsonNode r) {
        ObjectNode out = ((ObjectNode) r.deepCopy()).remove(PRIVATE_KEYS);
        out.put("FORUMID", forum.get("ID").asInt());
        ArrayNode reporters = out.putArray("REPORTERS");
        r.get("REPORTERIDS").forEach(id -> reporters.add(reporter(id.asInt())));
        return out;
    }

    private JsonNode reporter(int id) {
        return find(data.get("REPORTERS"), id, "reporter");
    }

    private static int num(JsonNode a, String key) {
        JsonNode n = a.path(key);
        if (n.isIntegralNumber() || n.isTextual() && n.asText().trim().matches("-?\\d+"))
            return n.isTextual() ? Integer.parseInt(n.asText().trim()) : n.asInt();
        throw new IllegalArgumentException("Bad or missing argument " + key);
    }

    private static String str(JsonNode a, String key) {
        JsonNode n = a.path(key);
        if (!n.isValueNode() || n.isNull())
            throw new IllegalArgumentException("Bad or missing argument " + key);
        return n.asText();
    }

    /** Compares dotted version numbers, e.g. "1.0" is older than "1.2". */
    private static boolean older(String version, String than) {
        String[] v = version.trim().split("\\."), t = than.split("\\.");
        for (int i = 0; i < Math.max(v.length, t.length); i++) {
            int x = i < v.length ? Integer.parseInt(v[i]) : 0, y = i < t.length ? Integer.parseInt(t[i]) : 0;
            if (x != y)
                return x < y;
        }
        return false;
    }
}
