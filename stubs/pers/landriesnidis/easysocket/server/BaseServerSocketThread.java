// Stand-in for the easysocket server library, line-based.
package pers.landriesnidis.easysocket.server;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;

public abstract class BaseServerSocketThread extends Thread {

    private final Socket socket;
    private PrintWriter writer;

    public BaseServerSocketThread(Socket socket) {
        this.socket = socket;
    }

    @Override
    public void run() {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), UTF_8));
            writer = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), UTF_8), true);
            onConnected();
            String line;
            while ((line = reader.readLine()) != null) {
                onReceiveData(line);
            }
        } catch (IOException e) {
            // the connection ended
        }
        close();
        onClosed();
    }

    public void sendString(String str) {
        writer.println(str);
    }

    public void close() {
        try {
            socket.close();
        } catch (IOException e) {
            return;
        }
    }

    public abstract void onReceiveData(String strline);

    public abstract void onReceiveData(byte[] arr, int length);

    public abstract void onConnected();

    public abstract void onClosed();
}
