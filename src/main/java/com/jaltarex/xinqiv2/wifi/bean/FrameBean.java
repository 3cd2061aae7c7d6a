package com.jaltarex.xinqiv2.wifi.bean;

/**
 * One frame from the module, as SocketListen hands it on. type is the module's result (1: done,
 * 0: not done); data is a ParamBean (6002), a RundataBean (6003) or null (6001).
 */
public class FrameBean {

    private int type;
    private Object data;

    public FrameBean(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
