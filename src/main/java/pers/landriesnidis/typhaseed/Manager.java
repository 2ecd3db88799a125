/*
 * Keeps one process-wide registry of connected device and client threads in two Vectors and relays
 * text lines between them. A device's line reaches every client whose device key list contains
 * that device's key, and a client's line reaches every device whose key is in that client's list.
 * For example, a client listing ["d1"] sends "on" only to d1, never to d2.
 */
package pers.landriesnidis.typhaseed;

import java.util.Vector;

import pers.landriesnidis.typhaseed.listener.ClientSocketThread;
import pers.landriesnidis.typhaseed.listener.DeviceSocketThread;

public class Manager {
    /**
     * Created eagerly, so every caller of getInstance shares the same two vectors.
     */
    private static final Manager instance = new Manager();

    private final Vector<DeviceSocketThread> vecDevice = new Vector<>();
    private final Vector<ClientSocketThread> vecClient = new Vector<>();

    public static Manager getInstance() {
        return instance;
    }

    /**
     * Returns the live vector rather than a copy, so callers see additions and removals as they
     * happen.
     */
    public Vector<DeviceSocketThread> getVecDevcie() {
        return vecDevice;
    }

    public Vector<ClientSocketThread> getVecClinet() {
        return vecClient;
    }

    /**
     * Vector does not reject duplicates, so the same thread added twice would get each relayed
     * line twice.
     */
    public void addDevice(DeviceSocketThread device) {
        vecDevice.add(device);
    }

    public void addClient(ClientSocketThread client) {
        vecClient.add(client);
    }

    /**
     * Vector's forEach holds the vector's lock, so adds from other connection threads wait until
     * this relay loop ends.
     */
    public void autoSendMsgToClient(DeviceSocketThread device, String strline) {
        vecClient.forEach(client -> {
            if (client.getLstDeviceKey().contains(device.getKey()))
                client.sendString(strline);
        });
    }

    public void autoSendMsgToDevice(ClientSocketThread client, String strline) {
        vecDevice.forEach(device -> {
            if (client.getLstDeviceKey().contains(device.getKey()))
                device.sendString(strline);
        });
    }
}
