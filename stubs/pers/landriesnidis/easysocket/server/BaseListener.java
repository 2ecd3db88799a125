// Stand-in for the easysocket server library, line-based.
package pers.landriesnidis.easysocket.server;

import java.io.IOException;
import java.net.BindException;
import java.net.ServerSocket;
import java.net.Socket;

public abstract class BaseListener<T extends BaseServerSocketThread> extends Thread {

    private final ServerSocket server;

    public BaseListener(int port) throws BindException {
        try {
            server = new ServerSocket(port);
        } catch (IOException e) {
            throw new BindException(e.getMessage());
        }
    }

    @Override
    public void run() {
        onStart();
        try {
            while (true) {
                Socket socket = server.accept();
                onConnection(socket);
                onHandOver(socket).start();
            }
        } catch (IOException e) {
            return;
        }
    }

    protected abstract T onHandOver(Socket socket);

    protected abstract void onConnection(Socket socket);

    protected abstract void onStart();
}
