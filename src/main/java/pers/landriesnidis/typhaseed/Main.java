/*
 * Starts the relay server by building a device listener and a client listener and starting each on
 * its own thread, with ports taken from the first two arguments.
 */
package pers.landriesnidis.typhaseed;

import java.net.BindException;

import pers.landriesnidis.typhaseed.listener.ClientListener;
import pers.landriesnidis.typhaseed.listener.DeviceListener;

public class Main {

    public static void main(String[] args) throws BindException {
        // A missing argument falls back to 9001 for devices and 9002 for clients, and a
        // non-numeric one throws NumberFormatException before any listener thread starts.
        DeviceListener deviceListener = new DeviceListener(args.length > 0 ? Integer.parseInt(args[0]) : 9001);
        ClientListener clientListener = new ClientListener(args.length > 1 ? Integer.parseInt(args[1]) : 9002);
        deviceListener.start();
        clientListener.start();
    }
}
