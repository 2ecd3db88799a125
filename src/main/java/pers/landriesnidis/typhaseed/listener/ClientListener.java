/*
 * Sets up the user-terminal listener on the given port. It wraps each handed-over socket in a new
 * ClientSocketThread and prints the port when started. Its per-connection hook does nothing.
 */
package pers.landriesnidis.typhaseed.listener;

import java.net.BindException;
import java.net.Socket;

import pers.landriesnidis.easysocket.server.BaseListener;

public class ClientListener extends BaseListener<ClientSocketThread> {

    /**
     * Kept only so onStart can report the port that was passed to the base class.
     */
    private final int port;

    public ClientListener(int port) throws BindException {
        super(port);
        this.port = port;
    }

    @Override
    protected ClientSocketThread onHandOver(Socket s) {
        return new ClientSocketThread(s);
    }

    @Override
    protected void onConnection(Socket socket) {
        return;
    }

    @Override
    protected void onStart() {
        System.out.println(String.format("[用户终端]通信服务已启动，端口号：%d", port));
    }
}
