/*
 * Handles one device connection. On connect it sends AT+KEY and waits for a reply line starting
 * with +KEY:, whose remainder becomes the key. It then registers the device with Manager and
 * passes every later line on to clients. A first line without that prefix closes the connection.
 * On close, the device removes itself from Manager's device collection.
 */
package pers.landriesnidis.typhaseed.listener;

import java.net.Socket;

import pers.landriesnidis.easysocket.server.BaseServerSocketThread;
import pers.landriesnidis.typhaseed.Manager;

public class DeviceSocketThread extends BaseServerSocketThread {
    private String key = null;

    public String getKey() {
        return key;
    }

    public DeviceSocketThread(Socket sock) {
        super(sock);
    }

    @Override
    public void onReceiveData(String strline) {
        if (key == null) {
            //第一次接收
            if (strline.startsWith("+KEY:")) {
                // For example, "+KEY:lamp1" yields the key "lamp1".
                key = strline.substring("+KEY:".length());
                System.out.println(String.format("设备[%s]已上线.", key));
                Manager.getInstance().addDevice(this);
                return;
            }
        }

        if (key != null)
            Manager.getInstance().autoSendMsgToClient(this, strline);
        else
            close();
    }

    @Override
    public void onReceiveData(byte[] arr, int length) {
        return;
    }

    @Override
    public void onConnected() {
        sendString("AT+KEY");
    }

    @Override
    public void onClosed() {
        Manager.getInstance().getVecDevcie().remove(this);
        System.out.println(String.format("设备[%s]与服务器断开连接.", key));
    }

}
