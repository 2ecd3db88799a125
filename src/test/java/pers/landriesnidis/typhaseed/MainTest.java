/*
 * Integration tests that start the real server once on two free ports and then connect plain
 * sockets as devices and terminals. They check three things: lines are relayed only between a
 * terminal and the devices it lists, a bad identity closes the connection, and closed peers leave
 * the shared registry. Manager is a singleton shared by all tests, so each test uses its own keys
 * and measures vector growth from its size on entry.
 */
package pers.landriesnidis.typhaseed;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import java.io.*;
import java.net.*;
import java.util.Vector;

import org.junit.*;

public class MainTest {
    static Manager m = Manager.getInstance();
    static int devicePort, clientPort;

    static class Peer extends Socket {
        BufferedReader in;
        PrintWriter out;

        Peer(int port) throws IOException {
            super(InetAddress.getLoopbackAddress(), port);
            // A five-second read timeout makes a missing reply fail the test with
            // SocketTimeoutException instead of hanging.
            setSoTimeout(5000);
            in = new BufferedReader(new InputStreamReader(getInputStream(), UTF_8));
            out = new PrintWriter(new OutputStreamWriter(getOutputStream(), UTF_8), true);
        }
    }

    @BeforeClass
    public static void start() throws Exception {
        // Port 0 lets the system choose free ports, and closing them frees those ports for the
        // listeners to bind.
        ServerSocket a = new ServerSocket(0), b = new ServerSocket(0);
        a.close();
        b.close();
        Main.main(new String[] {"" + (devicePort = a.getLocalPort()), "" + (clientPort = b.getLocalPort())});
    }

    static Peer join(int port, String first, String identity, Vector<?> vec) throws Exception {
        Peer p = new Peer(port);
        // The server sends this prompt before it reads the identity line.
        assertEquals(first, p.in.readLine());
        int n = vec.size();
        p.out.println(identity);
        // Registration happens on a server thread, so this polls for up to 500 × 10 ms = 5 s for
        // the vector to grow by one.
        for (int i = 0; i < 500 && vec.size() == n; i++)
            Thread.sleep(10);
        assertEquals(n + 1, vec.size());
        return p;
    }

    static Peer device(String key) throws Exception {
        return join(devicePort, "AT+KEY", "+KEY:" + key, m.getVecDevcie());
    }

    static Peer terminal(String key, String device) throws Exception {
        return join(clientPort, "Please enter your identity information.",
                "{\"key\":\"" + key + "\",\"devices\":[\"" + device + "\"]}", m.getVecClinet());
    }

    @Test
    public void relaysLinesOnlyBetweenListedPeers() throws Exception {
        Peer d1 = device("d1"), d2 = device("d2");
        Peer t1 = terminal("t1", "d1"), t2 = terminal("t2", "d2");
        t1.out.println("on");
        assertEquals("on", d1.in.readLine());
        t2.out.println("hi");
        assertEquals("hi", d2.in.readLine());
        d2.out.println("x");
        assertEquals("x", t2.in.readLine());
        // Non-ASCII text checks that both sides use UTF-8.
        d1.out.println("温度 21");
        assertEquals("温度 21", t1.in.readLine());
    }

    @Test
    public void closesPeersWithInvalidIdentity() throws Exception {
        Peer t = new Peer(clientPort);
        t.in.readLine();
        t.out.println("not json");
        assertEquals("IDENTITY INVALID.", t.in.readLine());
        // A null line means the server closed the socket.
        assertNull(t.in.readLine());
        Peer d = new Peer(devicePort);
        d.in.readLine();
        d.out.println("hello");
        assertNull(d.in.readLine());
    }

    @Test
    public void removesDisconnectedPeers() throws Exception {
        Peer d = device("d3"), t = terminal("t3", "d3");
        // lastElement works here because the two joins above have just appended these threads.
        Thread dt = m.getVecDevcie().lastElement(), tt = m.getVecClinet().lastElement();
        d.close();
        t.close();
        // Waiting for the server threads to end means their removal from the registry has already
        // happened before the check.
        dt.join(5000);
        tt.join(5000);
        assertFalse(m.getVecDevcie().contains(dt) || m.getVecClinet().contains(tt));
    }
}
