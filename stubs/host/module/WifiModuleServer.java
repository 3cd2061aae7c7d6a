package module;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN for the inverter's Wi-Fi data-logger module, a device the app talks to once the phone
 * has joined its access point. Host code for tests and the start, not part of the app. It listens
 * on 127.0.0.1, where the app looks for the module: the phone's Wi-Fi address with the last octet
 * set to 1, and under Robolectric the phone's Wi-Fi address is set to 127.0.0.x.
 * <ul>
 * <li>HTTP on port 80 (the "EAP-*" modules, EapConnectActivity and ConnectDevices):
 * GET /stainfo.cgi answers the module's station info {"state":"connected"|"idle","ssid":".."};
 * GET /wifiscan.cgi answers the networks the module sees {"num":N,"ap":[{"ssid":"..","rssi":-45}]};
 * POST /staset.cgi {"ssid":"..","pwd":".."} keeps both and answers {"status":""} (success),
 * or {"status":"no ssid"} when the SSID is empty (then nothing is kept).</li>
 * <li>TCP on port 8899 (the other modules, SocketListen's frames: one JSON object a line):
 * {"msgType":6002} answers {"msgType":6002,"type":1,"data":{the twelve parameters}};
 * {"msgType":6001,"data":{..}} stores the twelve parameters and answers {"msgType":6001,"type":1};
 * {"msgType":6003} answers {"msgType":6003,"type":1,"data":{run data}}, which the module also
 * sends on its own when a client connects and after every 5 s without a request;
 * anything else answers {"msgType":N,"type":0}.</li>
 * </ul>
 * Fresh state on every start(): parameters wifiSSID "HomeNet", wifiPwd "home1234", serverAddr
 * "www.solar-portal.example", serverPort 9000, devSN "XQW000000001", snPwd "123456", linkMode 1,
 * modeType 1, meter1Type 0, meter1ID "", meter2Type 0, meter2ID ""; networks HomeNet (-45),
 * Neighbour (-70), Office-5G (-82); station SSID and password "" (not set).
 */
public class WifiModuleServer {

    public static final int HTTP_PORT = 80;
    public static final int SOCKET_PORT = 8899;
    private static final int PUSH_EVERY = 5000;

    private static WifiModuleServer sRunning;

    private final HttpServer http;
    private final ServerSocket tcp;
    private final Set<Socket> clients = ConcurrentHashMap.newKeySet();
    private final JsonObject params = new JsonObject();
    private final JsonObject rundata = new JsonObject();
    private volatile List<String> networks = Arrays.asList("HomeNet", "Neighbour", "Office-5G");
    private volatile String stationSsid = "";
    private volatile String stationPwd = "";

    private WifiModuleServer() throws IOException {
        params.addProperty("wifiSSID", "HomeNet");
        params.addProperty("wifiPwd", "home1234");
        params.addProperty("serverAddr", "www.solar-portal.example");
        params.addProperty("serverPort", 9000);
        params.addProperty("devSN", "XQW000000001");
        params.addProperty("snPwd", "123456");
        params.addProperty("linkMode", 1);
        params.addProperty("modeType", 1);
        params.addProperty("meter1Type", 0);
        params.addProperty("meter1ID", "");
        params.addProperty("meter2Type", 0);
        params.addProperty("meter2ID", "");
        String[] names = {"dayE", "totalE", "totalTime", "tAir", "transformer", "radiator", "uDC", "iDC",
                "pDC", "ua", "ub", "uc", "ia", "ib", "ic", "pa", "pb"};
        int[] values = {125, 45210, 3620, 31, 42, 45, 380, 12, 4560, 230, 231, 229, 6, 6, 6, 1500, 1480};
        for (int i = 0; i < names.length; i++) {
            rundata.addProperty(names[i], values[i]);
        }
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        tcp = new ServerSocket(SOCKET_PORT, 50, loopback);
        try {
            http = HttpServer.create(new InetSocketAddress(loopback, HTTP_PORT), 0);
        } catch (IOException e) {
            tcp.close();
            throw e;
        }
        http.createContext("/stainfo.cgi", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                JsonObject info = new JsonObject();
                info.addProperty("state", stationSsid.isEmpty() ? "idle" : "connected");
                info.addProperty("ssid", stationSsid);
                reply(ex, 200, info.toString());
            }
        });
        http.createContext("/wifiscan.cgi", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                JsonArray ap = new JsonArray();
                int rssi = -45;
                for (String ssid : networks) {
                    JsonObject one = new JsonObject();
                    one.addProperty("ssid", ssid);
                    one.addProperty("rssi", rssi);
                    rssi -= 12;
                    ap.add(one);
                }
                JsonObject list = new JsonObject();
                list.addProperty("num", ap.size());
                list.add("ap", ap);
                reply(ex, 200, list.toString());
            }
        });
        http.createContext("/staset.cgi", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                if (!"POST".equals(ex.getRequestMethod())) {
                    reply(ex, 405, "{\"status\":\"POST only\"}");
                    return;
                }
                String body = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
                JsonObject set = JsonParser.parseString(body).getAsJsonObject();
                String ssid = set.has("ssid") ? set.get("ssid").getAsString() : "";
                if (ssid.isEmpty()) {
                    reply(ex, 200, "{\"status\":\"no ssid\"}");
                    return;
                }
                stationPwd = set.has("pwd") ? set.get("pwd").getAsString() : "";
                stationSsid = ssid;
                reply(ex, 200, "{\"status\":\"\"}");
            }
        });
        http.start();
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "module-accept");
        accept.setDaemon(true);
        accept.start();
    }

    /**
     * Starts a fresh module (stopping one already running).
     */
    public static synchronized WifiModuleServer start() {
        stop();
        try {
            sRunning = new WifiModuleServer();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return sRunning;
    }

    public static synchronized void stop() {
        if (sRunning != null) {
            sRunning.http.stop(0);
            try {
                sRunning.tcp.close();
            } catch (IOException ignored) {
            }
            for (Socket client : sRunning.clients) {
                try {
                    client.close();
                } catch (IOException ignored) {
                }
            }
            sRunning = null;
        }
    }

    /** The station SSID last set through staset.cgi ("" before). */
    public String getStationSsid() {
        return stationSsid;
    }

    /** The station password last set through staset.cgi ("" before). */
    public String getStationPwd() {
        return stationPwd;
    }

    /** A copy of the twelve parameters, keyed as ParamBean's fields. */
    public synchronized JsonObject getParams() {
        return params.deepCopy();
    }

    /** One parameter as text, e.g. getParam("wifiSSID"), getParam("serverPort"). */
    public synchronized String getParam(String name) {
        return params.get(name).getAsString();
    }

    /** The networks the module sees, strongest first (what wifiscan.cgi lists). */
    public void setNetworks(String... ssids) {
        networks = new ArrayList<>(Arrays.asList(ssids));
    }

    private static void reply(HttpExchange ex, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private void acceptLoop() {
        while (!tcp.isClosed()) {
            try {
                final Socket client = tcp.accept();
                clients.add(client);
                Thread talk = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        talk(client);
                    }
                }, "module-client");
                talk.setDaemon(true);
                talk.start();
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    private void talk(Socket client) {
        try {
            client.setSoTimeout(PUSH_EVERY);
            BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
            Writer out = new OutputStreamWriter(client.getOutputStream(), StandardCharsets.UTF_8);
            send(out, 6003, 1, rundata);
            while (true) {
                String line;
                try {
                    line = in.readLine();
                } catch (SocketTimeoutException e) {
                    send(out, 6003, 1, rundata);
                    continue;
                }
                if (line == null) {
                    break;
                }
                if (line.trim().isEmpty()) {
                    continue;
                }
                JsonObject frame = JsonParser.parseString(line).getAsJsonObject();
                int msgType = frame.get("msgType").getAsInt();
                if (msgType == 6002) {
                    send(out, 6002, 1, getParams());
                } else if (msgType == 6001 && frame.has("data")) {
                    JsonObject data = frame.getAsJsonObject("data");
                    synchronized (this) {
                        for (String key : new ArrayList<>(params.keySet())) {
                            if (data.has(key) && !data.get(key).isJsonNull()) {
                                params.add(key, data.get(key));
                            }
                        }
                    }
                    send(out, 6001, 1, null);
                } else if (msgType == 6003) {
                    send(out, 6003, 1, rundata);
                } else {
                    send(out, msgType, 0, null);
                }
            }
        } catch (IOException | RuntimeException e) {
            // client gone, or not a frame: drop the connection
        } finally {
            clients.remove(client);
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void send(Writer out, int msgType, int type, JsonObject data) throws IOException {
        JsonObject frame = new JsonObject();
        frame.addProperty("msgType", msgType);
        frame.addProperty("type", type);
        if (data != null) {
            frame.add("data", data);
        }
        out.write(frame + "\n");
        out.flush();
    }
}
