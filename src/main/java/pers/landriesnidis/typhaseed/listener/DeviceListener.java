/*
 * Sets up the smart-device listener on the given port. It wraps each handed-over socket in a new
 * DeviceSocketThread and prints the port when started. Its per-connection hook does nothing.
 */
package pers.landriesnidis.typhaseed.listener;

import java.net.BindException;
import java.net.Socket;

import pers.landriesnidis.easysocket.server.BaseListener;

public class DeviceListener extends BaseListener<DeviceSocketThread> {

    /**
     * Kept only so onStart can report the port that was passed to the base class.
     */
    private final int port;

    public DeviceListener(int port) throws BindException {
        super(port);
        this.port = port;
    }

    @Override
    protected DeviceSocketThread onHandOver(Socket s) {
        return new DeviceSocketThread(s);
    }

    @Override
    protected void onConnection(Socket socket) {
        return;
    }

    @Override
    protected void onStart() {
        System.out.println(String.format("[智能设备]通信服务已启动，端口号：%d", port));
    }
}
