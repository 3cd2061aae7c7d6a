package com.jaltarex.xinqiv2.wifi.wifitools;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaltarex.xinqiv2.application.MyApplication;
import com.jaltarex.xinqiv2.wifi.bean.FrameBean;
import com.jaltarex.xinqiv2.wifi.bean.ParamBean;
import com.jaltarex.xinqiv2.wifi.bean.RundataBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Description 模组 socket 通讯（非 EAP 模组）
 * <p>
 * A TCP client to the module whose access point the phone has joined: the module is at the
 * phone's address with the last octet set to 1 (as EapConnectActivity finds it), port PORT.
 * Frames are one JSON object per line (UTF-8, ending in "\n"), both ways:
 * <pre>
 * app -> module  {"msgType":6002}                                read the parameters
 * module -> app  {"msgType":6002,"type":1,"data":{ParamBean}}    the parameters
 * app -> module  {"msgType":6001,"data":{ParamBean}}             save these parameters
 * module -> app  {"msgType":6001,"type":1}                       saved (type 0: not saved)
 * module -> app  {"msgType":6003,"type":1,"data":{RundataBean}}  run data, sent by the module itself
 * </pre>
 * ParamBean and RundataBean go with their field names as keys (wifiSSID, wifiPwd, serverAddr,
 * serverPort, devSN, snPwd, linkMode, modeType, meter1Type, meter1ID, meter2Type, meter2ID /
 * dayE, totalE, ...). Each frame reaches the WifiHelperImp as fromData(FrameBean, msgType).
 * Network I/O runs on background threads; every callback comes on the main thread.
 */
public class SocketListen {

    public static final int PORT = 8899;
    public static final int MSG_SET_PARAM = 6001;
    public static final int MSG_PARAM = 6002;
    public static final int MSG_RUNDATA = 6003;
    private static final int CONNECT_TIMEOUT = 5000;

    private static SocketListen sSocketListen;

    private WifiHelperImp mWifiHelperImp;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Connects and sends, one task after another.
     */
    private ExecutorService mSender = Executors.newSingleThreadExecutor();
    private Gson mGson = new Gson();
    private volatile Socket mSocket;
    private Writer mWriter;
    private volatile boolean mDestroyed;

    public static synchronized SocketListen getInstance(WifiHelperImp wifiHelperImp) {
        if (sSocketListen == null) {
            sSocketListen = new SocketListen();
        }
        sSocketListen.mWifiHelperImp = wifiHelperImp;
        return sSocketListen;
    }

    /**
     * 连接模组并开始接收
     */
    public void startReader() {
        send(0, null);
    }

    /**
     * 读取模组参数，回 6002
     */
    public void readParam() {
        send(MSG_PARAM, null);
    }

    /**
     * 设置模组参数，回 6001
     */
    public void setParam(String wifiSSID, String wifiPwd, String serverAddr, int serverPort,
                         String devSN, String snPwd, int linkMode, int modeType, int meter1Type,
                         String meter1ID, int meter2Type, String meter2ID) {
        send(MSG_SET_PARAM, new ParamBean(wifiSSID, wifiPwd, serverAddr, serverPort, devSN, snPwd,
                linkMode, modeType, meter1Type, meter1ID, meter2Type, meter2ID));
    }

    public void destroy() {
        synchronized (SocketListen.class) {
            if (sSocketListen == this) {
                sSocketListen = null;
            }
        }
        if (mDestroyed) {
            return;
        }
        mDestroyed = true;
        mSender.execute(new Runnable() {
            @Override
            public void run() {
                close(mSocket);
            }
        });
        mSender.shutdown();
    }

    /**
     * Connects if not connected, then sends the frame (msgType 0: connect only).
     */
    private void send(int msgType, Object data) {
        if (mDestroyed) {
            return;
        }
        final String host = moduleAddress();
        final String line;
        if (msgType == 0) {
            line = null;
        } else {
            JsonObject frame = new JsonObject();
            frame.addProperty("msgType", msgType);
            if (data != null) {
                frame.add("data", mGson.toJsonTree(data));
            }
            line = frame + "\n";
        }
        mSender.execute(new Runnable() {
            @Override
            public void run() {
                if (mSocket == null && !connect(host)) {
                    return;
                }
                if (line == null) {
                    return;
                }
                try {
                    mWriter.write(line);
                    mWriter.flush();
                } catch (IOException e) {
                    lost(mSocket, e.toString());
                }
            }
        });
    }

    private boolean connect(String host) {
        try {
            final Socket socket = new Socket();
            socket.connect(new InetSocketAddress(host, PORT), CONNECT_TIMEOUT);
            mWriter = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
            final BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            mSocket = socket;
            onMain(new Runnable() {
                @Override
                public void run() {
                    mWifiHelperImp.onScoketConn(true, socket.getInetAddress().getHostAddress());
                }
            });
            new Thread(new Runnable() {
                @Override
                public void run() {
                    read(socket, reader);
                }
            }).start();
            return true;
        } catch (final IOException e) {
            Log.e("SocketListen", host + ": " + e);
            onMain(new Runnable() {
                @Override
                public void run() {
                    mWifiHelperImp.onScoketConn(false, e.toString());
                    mWifiHelperImp.onFailure(1, e.toString());
                }
            });
            return false;
        }
    }

    private void read(Socket socket, BufferedReader reader) {
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                try {
                    frame(line);
                } catch (RuntimeException e) {
                    Log.e("SocketListen", "bad frame: " + line);
                }
            }
        } catch (IOException e) {
            Log.e("SocketListen", e.toString());
        }
        lost(socket, "connection closed");
    }

    private void frame(String line) {
        JsonObject frame = JsonParser.parseString(line).getAsJsonObject();
        final int msgType = frame.get("msgType").getAsInt();
        int type = frame.has("type") ? frame.get("type").getAsInt() : 0;
        JsonElement json = frame.get("data");
        Object data = null;
        if (json != null && msgType == MSG_PARAM) {
            data = mGson.fromJson(json, ParamBean.class);
        } else if (json != null && msgType == MSG_RUNDATA) {
            data = mGson.fromJson(json, RundataBean.class);
        }
        final FrameBean frameBean = new FrameBean(type, data);
        onMain(new Runnable() {
            @Override
            public void run() {
                mWifiHelperImp.fromData(frameBean, msgType);
            }
        });
    }

    /**
     * Drops the socket; unless destroyed, reports it (the next send connects again).
     */
    private synchronized void lost(Socket socket, final String msg) {
        if (socket == null || socket != mSocket) {
            return;
        }
        mSocket = null;
        close(socket);
        if (!mDestroyed) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    mWifiHelperImp.onScoketConn(false, msg);
                    mWifiHelperImp.onFailure(2, msg);
                }
            });
        }
    }

    private static void close(Socket socket) {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ignored) {
        }
    }

    private void onMain(final Runnable runnable) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mDestroyed) {
                    runnable.run();
                }
            }
        });
    }

    /**
     * 模组地址：当前网段的 .1
     */
    private static String moduleAddress() {
        WifiManager wifiManager = (WifiManager) MyApplication.getContext().getSystemService(Context.WIFI_SERVICE);
        int i = wifiManager.getConnectionInfo().getIpAddress();
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + 1;
    }
}
