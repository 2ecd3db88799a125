/*
 * Handles one user-terminal connection. On connect it asks for identity and parses incoming lines
 * as JSON holding a key string and a devices array. Once identity is set, it passes every later
 * line to Manager for delivery to devices. Bad identity JSON gets an error reply and closes the
 * connection. On close, the thread removes itself from Manager's client collection.
 */
package pers.landriesnidis.typhaseed.listener;

import java.net.Socket;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pers.landriesnidis.easysocket.server.BaseServerSocketThread;
import pers.landriesnidis.typhaseed.Manager;

public class ClientSocketThread extends BaseServerSocketThread {
    String key;
    ArrayList<String> lstDeviceKey = new ArrayList<>();

    public ClientSocketThread(Socket sock) {
        super(sock);
    }

    @Override
    public void onReceiveData(String strline) {
        // Identity counts as pending until a key is set and at least one device key is stored. For
        // example, {"key":"a","devices":[]} sets the key but leaves the list empty, so the next
        // line is parsed as identity again.
        if (key == null || lstDeviceKey.size() == 0) {
            try {
                JSONObject json = new JSONObject(strline);
                checkIdentity(json);
            } catch (JSONException e) {
                sendString("IDENTITY INVALID.");
                close();
                return;
            }
        } else {
            Manager.getInstance().autoSendMsgToDevice(this, strline);
        }
    }

    @Override
    public void onReceiveData(byte[] arr, int length) {
        return;
    }

    @Override
    public void onConnected() {
        sendString("Please enter your identity information.");
    }

    @Override
    public void onClosed() {
        Manager.getInstance().getVecClinet().remove(this);
        System.out.println(String.format("终端[%s]与服务器断开连接.", key));
    }

    /**
     * getString and getJSONArray throw JSONException on a missing or mistyped field, and
     * onReceiveData turns that into the invalid-identity reply.
     */
    private void checkIdentity(JSONObject json) throws JSONException {
        key = json.getString("key");
        JSONArray array = json.getJSONArray("devices");
        for (int i = 0; i < array.length(); i++) {
            lstDeviceKey.add(array.getString(i));
        }
        System.out.println(String.format("终端[%s]与服务器建立连接.", key));

        Manager.getInstance().addClient(this);
    }

    public String getKey() {
        return key;
    }

    public ArrayList<String> getLstDeviceKey() {
        return lstDeviceKey;
    }

}
