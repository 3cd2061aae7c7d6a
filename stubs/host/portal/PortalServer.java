/*
 * Stand-in for the solar monitoring portal the app works against (www.solar-portal.example:8100,
 * /api/account/* and /api/station/*) and for its app update service (port 2018), which cannot be
 * had. For tests and the start: an HTTP server on 127.0.0.1 that keeps accounts, stations,
 * inverters and alarms in memory, seeded from stubs/portal-data.json (path relative to the project
 * root), and answers every call of the app's HttpApi and LoginActivity's update check from that
 * state, in the envelope {Status, Message, TotalCount, Data} the app's result beans parse.
 * The inverters' readings follow a rule (see Readings) instead of being stored.
 */
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PortalServer {

    static final String HOST = "http://www.solar-portal.example:8100";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Map<String, String> MESSAGES = new HashMap<>();

    static {
        String[] m = {"00000", "Operation succeeded", "1", "Operation failed",
                "2", "Login expired, please log in again", "3", "Missing or invalid parameter",
                "4", "No permission for this operation", "1001", "Wrong user name or password",
                "1002", "User name already exists", "1003", "Old password is wrong",
                "2001", "Station not found", "2002", "This SN is already bound to a station",
                "2003", "This SN is not on this station"};
        for (int i = 0; i < m.length; i += 2) {
            MESSAGES.put(m[i], m[i + 1]);
        }
    }

    /** A refused call, answered with its Status. */
    private static class Fail extends RuntimeException {
        final String status;

        Fail(String status) {
            super(status, null, false, false);
            this.status = status;
        }
    }

    private final JsonObject seed;
    private final Map<String, JsonObject> accounts = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<Integer, JsonObject> stations = new TreeMap<>();
    private final Map<String, JsonObject> inverters = new LinkedHashMap<>();
    private final List<JsonObject> alarms = new ArrayList<>();
    private final Readings readings;
    private int nextStationId = 1;
    private int pictureVersion;
    private volatile int appVersion = 1;
    private HttpServer portal;
    private HttpServer update;
    private ExecutorService executor;

    private PortalServer(JsonObject seed) {
        this.seed = seed;
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            accounts.put(text(e.getAsJsonObject(), "UserName"), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("stations")) {
            JsonObject st = e.getAsJsonObject();
            if (st.has("Picture")) {
                st.addProperty("PictureVersion", ++pictureVersion);
            }
            stations.put(id(st), st);
            nextStationId = Math.max(nextStationId, id(st) + 1);
        }
        for (JsonElement e : seed.getAsJsonArray("inverters")) {
            inverters.put(text(e.getAsJsonObject(), "SN"), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("alarms")) {
            alarms.add(e.getAsJsonObject());
        }
        readings = new Readings(seed.getAsJsonObject("readingRule"));
    }

    /** Starts a stand-in with fresh state from stubs/portal-data.json on 127.0.0.1:8100 and :2018. */
    public static PortalServer start() throws IOException {
        String text = new String(Files.readAllBytes(Paths.get("stubs/portal-data.json")), StandardCharsets.UTF_8);
        PortalServer s = new PortalServer(JsonParser.parseString(text).getAsJsonObject());
        s.executor = Executors.newFixedThreadPool(2, r -> {
            Thread t = new Thread(r, "portal-stand-in");
            t.setDaemon(true);
            return t;
        });
        InetAddress loopback = InetAddress.getLoopbackAddress();
        s.portal = HttpServer.create(new InetSocketAddress(loopback, 8100), 0);
        s.portal.createContext("/api/", s::api);
        s.portal.setExecutor(s.executor);
        s.update = HttpServer.create(new InetSocketAddress(loopback, 2018), 0);
        s.update.createContext("/api/prjs/appautoupdate/AppUpdate/GetAndroidVer", s::version);
        s.update.setExecutor(s.executor);
        s.portal.start();
        s.update.start();
        return s;
    }

    public void stop() {
        portal.stop(0);
        update.stop(0);
        executor.shutdownNow();
    }

    /** The latest version code the update check offers (1, the app's own, unless raised). */
    public void setAppVersion(int version) {
        appVersion = version;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Portal stand-in on 127.0.0.1:8100 and 127.0.0.1:2018");
        Thread.currentThread().join();
    }

    // ---- HTTP ----

    private void api(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.equals("/api/station/Picture")) {
            picture(ex);
            return;
        }
        JsonObject answer;
        try {
            JsonObject p = params(ex);
            String token = ex.getRequestHeaders().getFirst("Token");
            synchronized (this) {
                readings.now = LocalDateTime.now();
                answer = call(path, p, token);
            }
        } catch (Fail f) {
            answer = envelope(f.status, null, 0);
        } catch (RuntimeException e) {
            answer = envelope("1", null, 0);
        }
        if (answer == null) {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private void version(HttpExchange ex) throws IOException {
        JsonObject p = params(ex);
        JsonObject d = new JsonObject();
        d.addProperty("VER", appVersion);
        d.addProperty("PrjName", str(p, "PrjName"));
        d.addProperty("OS", str(p, "OS"));
        JsonObject o = new JsonObject();
        o.addProperty("Status", "0");
        o.add("Data", d);
        send(ex, 200, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void picture(HttpExchange ex) throws IOException {
        byte[] bytes = null;
        String query = ex.getRequestURI().getQuery();
        synchronized (this) {
            for (String part : (query == null ? "" : query).split("&")) {
                JsonObject st = part.matches("id=\\d{1,9}") ? stations.get(Integer.valueOf(part.substring(3))) : null;
                if (st != null && st.has("Picture")) {
                    bytes = Base64.getMimeDecoder().decode(text(st, "Picture"));
                }
            }
        }
        if (bytes == null) {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, bytes.length > 0 && bytes[0] == (byte) 0x89 ? "image/png" : "image/jpeg", bytes);
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The form fields (x-www-form-urlencoded, UTF-8) or the JSON body of a request. */
    private static JsonObject params(HttpExchange ex) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        InputStream in = ex.getRequestBody();
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        String body = new String(buf.toByteArray(), StandardCharsets.UTF_8);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if ((type != null && type.contains("json")) || body.trim().startsWith("{")) {
            try {
                JsonElement e = JsonParser.parseString(body);
                return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (JsonParseException e) {
                throw new Fail("3");
            }
        }
        JsonObject p = new JsonObject();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.addProperty(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return p;
    }

    // ---- the calls ----

    private JsonObject call(String path, JsonObject p, String token) {
        switch (path) {
            case "/api/account/GetToken": {
                JsonObject u = str(p, "UserName") == null ? null : accounts.get(str(p, "UserName").trim());
                if (u == null || !text(u, "Pwd").equals(str(p, "Pwd"))) {
                    throw new Fail("1001");
                }
                String t = UUID.randomUUID().toString().replace("-", "");
                tokens.put(t, text(u, "UserName"));
                JsonObject d = new JsonObject();
                d.addProperty("Token", t);
                d.addProperty("Role", text(u, "Role"));
                return ok(d);
            }
            case "/api/account/GetCurrency":
                return list(seed.getAsJsonArray("currencies"));
            case "/api/account/GetTimeZoneList":
                return list(seed.getAsJsonArray("timezones"));
            case "/api/account/GetCountrys":
                return list(seed.getAsJsonArray("countries"));
            case "/api/account/GetProvinces": {
                String parent = str(p, "ParentID");
                if (parent == null) {
                    throw new Fail("3");
                }
                JsonArray out = new JsonArray();
                for (JsonElement e : seed.getAsJsonArray("provinces")) {
                    if (parent.trim().equals(text(e.getAsJsonObject(), "ParentID"))) {
                        out.add(pick(e.getAsJsonObject(), "ID", "CnName", "EnName"));
                    }
                }
                return list(out);
            }
            case "/api/account/Register": {
                String name = str(p, "UserName") == null ? "" : str(p, "UserName").trim();
                if (name.isEmpty() || str(p, "Pwd") == null || str(p, "Pwd").isEmpty()) {
                    throw new Fail("3");
                }
                if (accounts.containsKey(name)) {
                    throw new Fail("1002");
                }
                newStation(p, name);
                JsonObject u = new JsonObject();
                u.addProperty("UserName", name);
                u.addProperty("Pwd", str(p, "Pwd"));
                u.addProperty("Role", "1");
                u.addProperty("Email", str(p, "Email"));
                accounts.put(name, u);
                return ok(null);
            }
            case "/api/account/ModifyPwd": {
                JsonObject u = editor(token);
                if (!text(u, "Pwd").equals(str(p, "OldPwd"))) {
                    throw new Fail("1003");
                }
                if (str(p, "NewPwd") == null || str(p, "NewPwd").isEmpty()) {
                    throw new Fail("3");
                }
                u.addProperty("Pwd", str(p, "NewPwd"));
                return ok(null);
            }
            case "/api/station/GetStationList":
                return stationList(p, token);
            case "/api/station/CreateStation": {
                JsonObject st = newStation(p, text(editor(token), "UserName"));
                return ok(pick(st, "ID"));
            }
            case "/api/station/DeleteStation": {
                final int id = id(own(p, "ID", token));
                stations.remove(id);
                inverters.values().removeIf(inv -> inv.get("StationID").getAsInt() == id);
                return ok(null);
            }
            case "/api/station/EditStation": {
                JsonObject st = own(p, "StationID", token);
                stations.put(id(st), withFields(st.deepCopy(), p));
                return ok(null);
            }
            case "/api/station/GetStationInfoForEdit":
                return ok(info(own(p, "ID", token)));
            case "/api/station/StationOverView":
                return ok(overview(readable(p, "ID", token)));
            case "/api/station/QueryAlarms":
                return alarms(readable(p, "StationID", token), p);
            case "/api/station/GetInvertersByStationID":
                return devices(readable(p, "ID", token));
            case "/api/station/SingleStationMap": {
                JsonObject st = readable(p, "ID", token);
                JsonObject d = pick(st, "StationName", "Address", "Lat", "Lng");
                d.addProperty("StrCreateTime", text(st, "CreateTime").substring(0, 10));
                d.addProperty("Capacity", num(st.get("Capacity").getAsDouble()) + " kW");
                d.addProperty("StationImg", pictureUrl(st));
                return ok(d);
            }
            case "/api/station/PowerChartData":
                return chart(powerPoints(invertersOf(readable(p, "StationID", token)), date(p, "Date")));
            case "/api/station/MonthEnergyChartData":
                return chart(dayPoints(invertersOf(readable(p, "StationID", token)), date(p, "Date")));
            case "/api/station/YearEnergyChartData":
                return chart(monthPoints(invertersOf(readable(p, "StationID", token)), date(p, "Date").getYear()));
            case "/api/station/TotalEnergyChartData":
                return chart(yearPoints(invertersOf(readable(p, "StationID", token))));
            case "/api/station/MonthEnergyComparison": {
                List<JsonObject> invs = invertersOf(readable(p, "StationID", token));
                int year = integer(p, "Year");
                JsonObject d = new JsonObject();
                d.add("EnergyA", monthPoints(invs, year - 2));
                d.add("EnergyB", monthPoints(invs, year - 1));
                d.add("EnergyC", monthPoints(invs, year));
                return ok(d);
            }
            case "/api/station/YearEnergyComparison": {
                List<JsonObject> invs = invertersOf(readable(p, "StationID", token));
                int year = integer(p, "Year");
                JsonArray out = new JsonArray();
                for (int y = year - 2; y <= year && y <= readings.today().getYear(); y++) {
                    JsonObject point = point(String.valueOf(y), readings.energy(invs, LocalDate.of(y, 1, 1), LocalDate.of(y, 12, 31)));
                    point.addProperty("EDate", y + "/01/01");
                    out.add(point);
                }
                return ok(out);
            }
            case "/api/station/StationsMap": {
                JsonObject u = user(token);
                JsonArray out = new JsonArray();
                for (JsonObject st : stations.values()) {
                    if ("2".equals(text(u, "Role")) ? "1".equals(text(st, "IsPublic")) : owner(st, u)) {
                        JsonObject d = pick(st, "StationName", "Lat", "Lng");
                        d.addProperty("STATIONID", id(st));
                        out.add(d);
                    }
                }
                return list(out);
            }
            case "/api/station/AddInverterToStation": {
                JsonObject st = own(p, "StationID", token);
                String sn = str(p, "SN") == null ? "" : str(p, "SN").trim();
                if (sn.isEmpty()) {
                    throw new Fail("3");
                }
                if (inverters.containsKey(sn)) {
                    throw new Fail("2002");
                }
                bind(sn, id(st));
                return ok(null);
            }
            case "/api/station/InverterPowerChartData": {
                JsonObject st = readable(p, "StationID", token);
                return chart(powerPoints(Collections.singletonList(inverterOn(st, p)), date(p, "DayTime")));
            }
            case "/api/station/InverterDetails":
                return ok(details(inverterOn(readable(p, "StationID", token), p)));
            case "/api/station/DeleteSN":
                inverters.remove(text(inverterOn(own(p, "StationID", token), p), "SN"));
                return ok(null);
            default:
                return null;
        }
    }

    // ---- accounts and access ----

    private JsonObject user(String token) {
        String name = token == null ? null : tokens.get(token);
        if (name == null || !accounts.containsKey(name)) {
            throw new Fail("2");
        }
        return accounts.get(name);
    }

    /** The caller, if its role may change things (the guest role "2" may not). */
    private JsonObject editor(String token) {
        JsonObject u = user(token);
        if ("2".equals(text(u, "Role"))) {
            throw new Fail("4");
        }
        return u;
    }

    private JsonObject station(JsonObject p, String key) {
        JsonObject st = stations.get(integer(p, key));
        if (st == null) {
            throw new Fail("2001");
        }
        return st;
    }

    private static boolean owner(JsonObject st, JsonObject u) {
        return text(st, "Owner").equals(text(u, "UserName"));
    }

    /** A station the caller may look at: its own or a public one. */
    private JsonObject readable(JsonObject p, String key, String token) {
        JsonObject u = user(token);
        JsonObject st = station(p, key);
        if (!"1".equals(text(st, "IsPublic")) && !owner(st, u)) {
            throw new Fail("4");
        }
        return st;
    }

    /** A station the caller may change: its own. */
    private JsonObject own(JsonObject p, String key, String token) {
        JsonObject u = editor(token);
        JsonObject st = station(p, key);
        if (!owner(st, u)) {
            throw new Fail("4");
        }
        return st;
    }

    // ---- stations and inverters ----

    private static final String[] TEXTS = {"StationName", "Email", "ContactTel", "Currency", "TimeZoneID",
            "CountryID", "ProvinceID", "City", "Address"};
    private static final String[] NUMBERS = {"Capacity", "Price", "Lat", "Lng"};

    /** The station with the request's fields (CreateStationBean / RegisterBean / StationEdtBean) put on it. */
    private JsonObject withFields(JsonObject st, JsonObject p) {
        for (String k : TEXTS) {
            if (str(p, k) != null) {
                st.addProperty(k, str(p, k).trim());
            }
        }
        for (String k : NUMBERS) {
            String v = str(p, k);
            if (v != null && !v.trim().isEmpty()) {
                try {
                    st.addProperty(k, Double.parseDouble(v.trim()));
                } catch (NumberFormatException e) {
                    throw new Fail("3");
                }
            } else if (!st.has(k)) {
                st.addProperty(k, 0);
            }
        }
        if (str(p, "IsPublic") != null || !st.has("IsPublic")) {
            st.addProperty("IsPublic", "1".equals(str(p, "IsPublic")) ? "1" : "0");
        }
        String img = str(p, "Base64Img");
        if (img != null && !img.trim().isEmpty()) {
            img = img.substring(img.indexOf(',') + 1);
            try {
                Base64.getMimeDecoder().decode(img);
            } catch (IllegalArgumentException e) {
                throw new Fail("3");
            }
            st.addProperty("Picture", img);
            st.addProperty("PictureVersion", ++pictureVersion);
        }
        if (text(st, "StationName").isEmpty()) {
            throw new Fail("3");
        }
        return st;
    }

    private JsonObject newStation(JsonObject p, String owner) {
        JsonObject st = new JsonObject();
        st.addProperty("Owner", owner);
        st.addProperty("CreateTime", readings.now.format(TIME));
        withFields(st, p);
        List<String> sns = new ArrayList<>();
        JsonElement given = p.get("SNs");
        if (given != null && given.isJsonArray()) {
            for (JsonElement e : given.getAsJsonArray()) {
                String sn = e.isJsonNull() ? "" : e.getAsString().trim();
                if (inverters.containsKey(sn)) {
                    throw new Fail("2002");
                }
                if (!sn.isEmpty() && !sns.contains(sn)) {
                    sns.add(sn);
                }
            }
        }
        st.addProperty("ID", nextStationId++);
        stations.put(id(st), st);
        for (String sn : sns) {
            bind(sn, id(st));
        }
        return st;
    }

    /** A new inverter on the station, reporting from today; its peak power follows from its SN. */
    private void bind(String sn, int stationId) {
        JsonObject inv = new JsonObject();
        inv.addProperty("SN", sn);
        inv.addProperty("StationID", stationId);
        inv.addProperty("PeakW", 2000 + (sn.hashCode() & 0x7fffffff) % 6001);
        inv.addProperty("Since", readings.today().toString());
        inverters.put(sn, inv);
    }

    private List<JsonObject> invertersOf(JsonObject st) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject inv : inverters.values()) {
            if (inv.get("StationID").getAsInt() == id(st)) {
                list.add(inv);
            }
        }
        return list;
    }

    private JsonObject inverterOn(JsonObject st, JsonObject p) {
        JsonObject inv = inverters.get(str(p, "SN") == null ? "" : str(p, "SN").trim());
        if (inv == null || inv.get("StationID").getAsInt() != id(st)) {
            throw new Fail("2003");
        }
        return inv;
    }

    /** "3" alarm (an alarm not cleared), else "0" all inverters online, "1" some, "2" none. */
    private String status(JsonObject st) {
        List<JsonObject> invs = invertersOf(st);
        int online = 0;
        for (JsonObject inv : invs) {
            for (JsonObject a : alarms) {
                if (a.get("Active").getAsBoolean() && text(a, "SN").equals(text(inv, "SN"))) {
                    return "3";
                }
            }
            online += readings.online(inv) ? 1 : 0;
        }
        return online == 0 ? "2" : online < invs.size() ? "1" : "0";
    }

    private double powerNow(List<JsonObject> invs) {
        double w = 0;
        for (JsonObject inv : invs) {
            w += readings.powerNow(inv);
        }
        return w;
    }

    private static String pictureUrl(JsonObject st) {
        return st.has("Picture") ? HOST + "/api/station/Picture?id=" + id(st) + "&v=" + st.get("PictureVersion").getAsInt() : null;
    }

    private JsonObject stationList(JsonObject p, String token) {
        boolean own = "0".equals(str(p, "IsPub"));
        JsonObject u = own ? user(token) : null;
        String name = lower(str(p, "StationName"));
        String sn = lower(str(p, "SN"));
        String status = str(p, "Status") == null ? "" : str(p, "Status");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject st : stations.values()) {
            if (own ? !owner(st, u) : !"1".equals(text(st, "IsPublic"))) {
                continue;
            }
            boolean snFound = sn.isEmpty();
            for (JsonObject inv : invertersOf(st)) {
                snFound |= lower(text(inv, "SN")).contains(sn);
            }
            JsonObject row = snFound && lower(text(st, "StationName")).contains(name) ? row(st) : null;
            if (row != null && (status.isEmpty() || status.equals(text(row, "STATUS")))) {
                rows.add(row);
            }
        }
        String order = str(p, "OrderByField") == null ? "" : str(p, "OrderByField").trim();
        boolean desc = order.toUpperCase(Locale.ROOT).endsWith(" DESC");
        final String field = desc ? order.substring(0, order.length() - 5).trim() : order;
        Comparator<JsonObject> by;
        switch (field) {
            case "":
                by = Comparator.comparingInt(r -> r.get("STATIONID").getAsInt());
                break;
            case "POWERSTATIONNAME":
            case "CREATETIME":
                by = Comparator.comparing(r -> lower(text(r, field)));
                break;
            case "ETODAY":
            case "ETOTAL":
            case "KWENERGY":
                by = Comparator.comparingDouble(r -> r.get(field + "N").getAsDouble());
                break;
            default:
                throw new Fail("3");
        }
        rows.sort(desc ? by.reversed() : by);
        return envelope("00000", page(rows, p), rows.size());
    }

    /** One row of the station list (StationListResult); energies in kWh, power in W, capacity in kW. */
    private JsonObject row(JsonObject st) {
        List<JsonObject> invs = invertersOf(st);
        double power = powerNow(invs);
        double today = readings.energy(invs, readings.today(), readings.today());
        double total = readings.energyTotal(invs);
        double cap = st.get("Capacity").getAsDouble();
        double perKw = cap > 0 ? today / cap : 0;
        JsonObject r = new JsonObject();
        r.addProperty("STATIONID", id(st));
        r.addProperty("POWERSTATIONNAME", text(st, "StationName"));
        r.addProperty("STATUS", status(st));
        r.addProperty("POWER", num(power) + " W");
        r.addProperty("POWERN", round(power));
        r.addProperty("ETODAY", num(today) + " kWh");
        r.addProperty("ETODAYN", round(today));
        r.addProperty("ETOTAL", num(total) + " kWh");
        r.addProperty("ETOTALN", round(total));
        r.addProperty("CAPACITY", num(cap) + " kW");
        r.addProperty("CAPACITYN", round(cap));
        r.addProperty("CREATETIME", text(st, "CreateTime"));
        r.addProperty("KWENERGY", num(perKw) + " kWh/kW");
        r.addProperty("KWENERGYN", round(perKw));
        r.addProperty("PWIMG", pictureUrl(st));
        return r;
    }

    /** StationInfoBean's Data. */
    private JsonObject info(JsonObject st) {
        JsonObject country = find("countries", text(st, "CountryID"));
        JsonObject province = find("provinces", text(st, "ProvinceID"));
        JsonObject d = new JsonObject();
        d.addProperty("ID", id(st));
        d.addProperty("POWERSTATIONNAME", text(st, "StationName"));
        d.addProperty("Capacity", st.get("Capacity").getAsDouble());
        d.addProperty("PRICE", st.get("Price").getAsDouble());
        d.addProperty("CURRENCY", text(st, "Currency"));
        d.addProperty("TIMEZONEID", text(st, "TimeZoneID"));
        d.addProperty("COUNTRY", country == null ? 0 : Integer.parseInt(text(country, "ID")));
        d.addProperty("COUNTRY_CN", country == null ? null : text(country, "CnName"));
        d.addProperty("COUNTRY_EN", country == null ? null : text(country, "EnName"));
        d.addProperty("PROVINCE", province == null ? 0 : Integer.parseInt(text(province, "ID")));
        d.addProperty("PROVINCE_CN", province == null ? null : text(province, "CnName"));
        d.addProperty("PROVINCE_EN", province == null ? null : text(province, "EnName"));
        d.addProperty("CITY", text(st, "City"));
        d.addProperty("ADDRESS", text(st, "Address"));
        d.addProperty("LAT", st.get("Lat").getAsDouble());
        d.addProperty("LNG", st.get("Lng").getAsDouble());
        d.addProperty("PWIMG", pictureUrl(st));
        d.addProperty("ISPUB", text(st, "IsPublic"));
        return d;
    }

    /** StationOverViewResult's Data: power in W, capacity in kW, energies in kWh, income = energy * price. */
    private JsonObject overview(JsonObject st) {
        List<JsonObject> invs = invertersOf(st);
        LocalDate today = readings.today();
        double eToday = readings.energy(invs, today, today);
        double eTotal = readings.energyTotal(invs);
        double price = st.get("Price").getAsDouble();
        JsonObject d = new JsonObject();
        d.addProperty("StationImg", pictureUrl(st));
        d.addProperty("StationName", text(st, "StationName"));
        d.addProperty("Power", round(powerNow(invs)));
        d.addProperty("CreateTime", text(st, "CreateTime"));
        d.addProperty("StrCreateTime", text(st, "CreateTime").substring(0, 10));
        d.addProperty("Capacity", st.get("Capacity").getAsDouble());
        d.addProperty("EToday", round(eToday));
        d.addProperty("EMonth", round(readings.energy(invs, today.withDayOfMonth(1), today)));
        d.addProperty("EYear", round(readings.energy(invs, today.withDayOfYear(1), today)));
        d.addProperty("ETotal", round(eTotal));
        d.addProperty("IncomeDay", String.format(Locale.ROOT, "%.2f %s", eToday * price, text(st, "Currency")));
        d.addProperty("IncomeTotal", String.format(Locale.ROOT, "%.2f %s", eTotal * price, text(st, "Currency")));
        d.addProperty("Trees", round(eTotal * 0.99 / 365));
        d.addProperty("CO2", round(eTotal * 0.997 / 1000));
        return d;
    }

    /** WarningResult: the station's alarms matching QueryText, newest first, one page of them. */
    private JsonObject alarms(JsonObject st, JsonObject p) {
        String query = lower(str(p, "QueryText"));
        List<String> sns = new ArrayList<>();
        for (JsonObject inv : invertersOf(st)) {
            sns.add(text(inv, "SN"));
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : alarms) {
            String all = text(a, "SN") + " " + text(a, "AlarmCode") + " " + text(a, "Error") + " " + text(a, "AlarmDesc");
            if (sns.contains(text(a, "SN")) && lower(all).contains(query)) {
                JsonObject r = pick(a, "SN", "AlarmTime", "AlarmCode", "Error", "AlarmDesc");
                r.addProperty("StrAlarmTime", text(a, "AlarmTime").substring(0, 16));
                rows.add(r);
            }
        }
        rows.sort(Comparator.comparing((JsonObject r) -> text(r, "AlarmTime")).reversed());
        JsonObject d = new JsonObject();
        d.addProperty("StationImg", pictureUrl(st));
        d.addProperty("StationName", text(st, "StationName"));
        d.addProperty("AlarmCount", rows.size());
        d.add("Alarms", page(rows, p));
        return envelope("00000", d, rows.size());
    }

    /** InverterListResult: the station's inverters, status "0" online / "2" offline. */
    private JsonObject devices(JsonObject st) {
        JsonArray list = new JsonArray();
        for (JsonObject inv : invertersOf(st)) {
            List<JsonObject> one = Collections.singletonList(inv);
            JsonObject r = pick(inv, "SN");
            r.addProperty("STATUS", readings.online(inv) ? "0" : "2");
            r.addProperty("POWER", round(readings.powerNow(inv)));
            r.addProperty("ETODAY", round(readings.energy(one, readings.today(), readings.today())));
            r.addProperty("ETOTAL", round(readings.energyTotal(one)));
            list.add(r);
        }
        JsonObject d = new JsonObject();
        d.addProperty("StationName", text(st, "StationName"));
        d.add("Devices", list);
        return envelope("00000", d, list.size());
    }

    /**
     * InverterDetailsResult's Data from the present power: A = [DC input PV1, PV2; AC output L1],
     * B = [output power, today's and total energy]. Two strings share the DC power (97 % efficiency),
     * their voltage rising with the load; the grid side is 230 V. All zero while the inverter sleeps.
     */
    private JsonObject details(JsonObject inv) {
        List<JsonObject> one = Collections.singletonList(inv);
        double pac = readings.powerNow(inv);
        double vdc = pac > 0 ? 300 + 80 * pac / inv.get("PeakW").getAsDouble() : 0;
        double idc = vdc > 0 ? pac / 0.97 / 2 / vdc : 0;
        double vac = pac > 0 ? 230 : 0;
        double iac = vac > 0 ? pac / vac : 0;
        JsonArray dc = new JsonArray();
        dc.add(line("PV1", idc, vdc));
        dc.add(line("PV2", idc, vdc));
        JsonArray ac = new JsonArray();
        ac.add(line("L1", iac, vac));
        JsonObject out = new JsonObject();
        out.addProperty("Pac", round(pac));
        out.addProperty("EToday", round(readings.energy(one, readings.today(), readings.today())));
        out.addProperty("ETotal", round(readings.energyTotal(one)));
        JsonArray b = new JsonArray();
        b.add(out);
        JsonArray a = new JsonArray();
        a.add(group(dc));
        a.add(group(ac));
        JsonArray bs = new JsonArray();
        bs.add(group(b));
        JsonObject d = new JsonObject();
        d.add("A", a);
        d.add("B", bs);
        return d;
    }

    private static JsonObject line(String name, double i, double v) {
        JsonObject o = new JsonObject();
        o.addProperty("Name", name);
        o.addProperty("I", round(i));
        o.addProperty("V", round(v));
        return o;
    }

    private static JsonObject group(JsonArray data) {
        JsonObject o = new JsonObject();
        o.add("Data", data);
        return o;
    }

    // ---- charts (PowerDataResult .. PowerDataResult4, Month/YearEnergyComparison) ----

    private static JsonObject chart(JsonArray points) {
        JsonObject d = new JsonObject();
        d.add("ChartData", points);
        return ok(d);
    }

    private static JsonObject point(String date, double value) {
        JsonObject o = new JsonObject();
        o.addProperty("StrDate", date);
        o.addProperty("Data", round(value));
        return o;
    }

    /** Power in W every step minutes of the day ("yyyy-MM-dd HH:mm"), up to now for today. */
    private JsonArray powerPoints(List<JsonObject> invs, LocalDate day) {
        JsonArray out = new JsonArray();
        boolean reported = false;
        for (JsonObject inv : invs) {
            reported |= readings.reports(inv, day);
        }
        int last = day.equals(readings.today()) ? readings.now.getHour() * 60 + readings.now.getMinute() : 24 * 60 - 1;
        for (int m = 0; reported && m <= last; m += readings.step()) {
            double w = 0;
            for (JsonObject inv : invs) {
                w += readings.power(inv, day, m / 60.0);
            }
            out.add(point(String.format(Locale.ROOT, "%s %02d:%02d", day, m / 60, m % 60), w));
        }
        return out;
    }

    /** Energy of each day of the date's month ("yyyy-MM-dd"), up to today. */
    private JsonArray dayPoints(List<JsonObject> invs, LocalDate date) {
        JsonArray out = new JsonArray();
        for (LocalDate d = date.withDayOfMonth(1); d.getMonth() == date.getMonth() && !d.isAfter(readings.today()); d = d.plusDays(1)) {
            out.add(point(d.toString(), readings.energy(invs, d, d)));
        }
        return out;
    }

    /** Energy of each month of the year ("yyyy-MM", EDate "yyyy/MM/01"), up to this month. */
    private JsonArray monthPoints(List<JsonObject> invs, int year) {
        JsonArray out = new JsonArray();
        for (int m = 1; m <= 12 && !LocalDate.of(year, m, 1).isAfter(readings.today()); m++) {
            YearMonth month = YearMonth.of(year, m);
            JsonObject point = point(month.toString(), readings.energy(invs, month.atDay(1), month.atEndOfMonth()));
            point.addProperty("EDate", String.format(Locale.ROOT, "%d/%02d/01", year, m));
            out.add(point);
        }
        return out;
    }

    /** Energy of each year ("yyyy") from the first reading to this year. */
    private JsonArray yearPoints(List<JsonObject> invs) {
        JsonArray out = new JsonArray();
        int first = readings.today().getYear() + 1;
        for (JsonObject inv : invs) {
            first = Math.min(first, Readings.since(inv).getYear());
        }
        for (int y = first; y <= readings.today().getYear(); y++) {
            out.add(point(String.valueOf(y), readings.energy(invs, LocalDate.of(y, 1, 1), LocalDate.of(y, 12, 31))));
        }
        return out;
    }

    // ---- small helpers ----

    private static JsonObject envelope(String status, JsonElement data, int total) {
        JsonObject o = new JsonObject();
        o.addProperty("Status", status);
        o.addProperty("Message", MESSAGES.get(status));
        o.addProperty("TotalCount", total);
        if (data != null) {
            o.add("Data", data);
        }
        return o;
    }

    private static JsonObject ok(JsonElement data) {
        return envelope("00000", data, 0);
    }

    private static JsonObject list(JsonArray data) {
        return envelope("00000", data, data.size());
    }

    /** Rows Page (from 1) of PerPage rows each; all rows when PerPage is 0. */
    private static JsonArray page(List<JsonObject> rows, JsonObject p) {
        int page = Math.max(1, integer(p, "Page"));
        int per = integer(p, "PerPage");
        JsonArray out = new JsonArray();
        int from = per > 0 ? (page - 1) * per : 0;
        int to = per > 0 ? Math.min(rows.size(), from + per) : rows.size();
        for (int i = from; i < to; i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    private JsonObject find(String table, String id) {
        for (JsonElement e : seed.getAsJsonArray(table)) {
            if (text(e.getAsJsonObject(), "ID").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            if (from.has(k)) {
                o.add(k, from.get(k));
            }
        }
        return o;
    }

    private static int id(JsonObject st) {
        return st.get("ID").getAsInt();
    }

    /** A request value as text, null when absent. */
    private static String str(JsonObject p, String key) {
        JsonElement e = p.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String text(JsonObject o, String key) {
        String s = str(o, key);
        return s == null ? "" : s;
    }

    private static String lower(String s) {
        return s == null ? "" : s.trim().toLowerCase(Locale.ROOT);
    }

    private static int integer(JsonObject p, String key) {
        try {
            return Integer.parseInt(str(p, key).trim());
        } catch (RuntimeException e) {
            throw new Fail("3");
        }
    }

    private static LocalDate date(JsonObject p, String key) {
        try {
            return LocalDate.parse(str(p, key).trim());
        } catch (RuntimeException e) {
            throw new Fail("3");
        }
    }

    private static double round(double x) {
        return Math.round(x * 100) / 100.0;
    }

    private static String num(double x) {
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(x);
    }
}
