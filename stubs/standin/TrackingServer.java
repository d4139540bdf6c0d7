// Stand-in for the tracking server the app reports to through com.jalberix.wiatagkit (not rebuilt):
// a plain server speaking the line format documented at the top of
// stubs/com/jalberix/wiatagkit/MessageManager.java, for one unit, on 127.0.0.1 only.
//
// Run:  java standin.TrackingServer <port> <unit id> <password> [config]   (runs until killed)
// It accepts the unit's login (also "<unit id>_all", the app's test upload), refuses others
// (code 5 unknown unit id, 6 wrong password), acknowledges, keeps and prints every message, answers
// a config request with the config it holds, and sends typed commands to the connected app.
// Commands on standard input (one per line; the same text goes to send() in-process):
//   chat <text>                  chat message
//   chatloc <lat> <lon> <text>   chat message with a location
//   config <config>              new config (configurator form)
//   remoteconfig <config>        new config (remote form, JSON)
//   configrequest                ask the app for its config
//   start [minutes]              start tracking (for that many minutes)
//   stop                         stop tracking
//   position                     get position
//   photo | photocam             take a photo
//   torch on|off                 torch
//   log [from to]                ask for the logs (optional range, epoch seconds)
//   setconfig <config>           set the config this server answers with (not sent)
package standin;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class TrackingServer {
    private final String unitId;
    private final String password;
    private volatile String config;
    private final List<Map<String, String>> received = new ArrayList<>();
    private final Set<BufferedWriter> listeners = ConcurrentHashMap.newKeySet();
    private final Set<Socket> sockets = ConcurrentHashMap.newKeySet();
    private final AtomicLong nextId = new AtomicLong();
    private final String idPrefix = "s" + System.currentTimeMillis() + "-";
    private ServerSocket server;

    public TrackingServer(String unitId, String password) {
        this.unitId = unitId;
        this.password = password;
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        if (args.length < 3) {
            System.err.println("usage: java standin.TrackingServer <port> <unit id> <password> [config]");
            System.exit(2);
        }
        TrackingServer s = new TrackingServer(args[1], args[2]);
        if (args.length > 3) s.setConfig(args[3]);
        System.out.println("tracking server on 127.0.0.1:" + s.start(Integer.parseInt(args[0])) + " for unit " + args[1]);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            try {
                System.out.println(s.send(line) ? "sent" : "not sent: no app connected");
            } catch (IllegalArgumentException e) {
                System.out.println("? " + e.getMessage());
            }
        }
        Thread.currentThread().join(); // stdin closed (e.g. run in the background): serve until killed
    }

    /** Listens on 127.0.0.1:port (0 picks a free port) and returns the port. */
    public synchronized int start(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::acceptLoop, "tracking-server");
        t.setDaemon(true);
        t.start();
        return server.getLocalPort();
    }

    public synchronized void stop() {
        try { if (server != null) server.close(); } catch (IOException ignored) { }
        for (Socket s : sockets) try { s.close(); } catch (IOException ignored) { }
    }

    public void setConfig(String config) { this.config = config; }

    /** Everything received so far (MSG, LOG, REMOTE, TOKEN), decoded; the verb is under "kind". */
    public List<Map<String, String>> messages() {
        synchronized (received) { return new ArrayList<>(received); }
    }

    /** Waits until an app holds a command connection. */
    public boolean awaitApp(long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (listeners.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(20);
        return !listeners.isEmpty();
    }

    /** Sends a typed command (syntax at the top) to the connected apps; false if none is connected. */
    public boolean send(String typed) {
        String[] w = typed.trim().split(" +", 2);
        String rest = w.length > 1 ? w[1] : "";
        String[] a = rest.isEmpty() ? new String[0] : rest.split(" +");
        String f;
        switch (w[0]) {
            case "chat": f = "type=chat text=" + enc(rest); break;
            case "chatloc":
                String[] c = rest.split(" +", 3);
                if (c.length < 3) throw new IllegalArgumentException("chatloc <lat> <lon> <text>");
                f = "type=chat lat=" + Double.parseDouble(c[0]) + " lon=" + Double.parseDouble(c[1]) + " text=" + enc(c[2]);
                break;
            case "config": f = "type=config cfg=" + enc(rest); break;
            case "remoteconfig": f = "type=remote_config cfg=" + enc(rest); break;
            case "configrequest": f = "type=config_request"; break;
            case "start": f = "type=start" + (a.length > 0 ? " min=" + Integer.parseInt(a[0]) : ""); break;
            case "stop": case "position": case "photo": case "photocam": f = "type=" + w[0]; break;
            case "torch": f = "type=torch on=" + ("on".equals(rest) ? 1 : 0); break;
            case "log":
                f = "type=log" + (a.length == 2 ? " from=" + Long.parseLong(a[0]) + " to=" + Long.parseLong(a[1]) : "");
                break;
            case "setconfig": setConfig(rest); return true;
            default: throw new IllegalArgumentException("unknown command: " + w[0]);
        }
        String line = "CMD id=" + idPrefix + nextId.incrementAndGet() + " " + f;
        boolean sent = false;
        for (BufferedWriter out : listeners) sent |= write(out, line);
        System.out.println("> " + line);
        return sent;
    }

    private void acceptLoop() {
        try {
            while (true) {
                Socket s = server.accept();
                sockets.add(s);
                Thread t = new Thread(() -> serve(s), "tracking-conn");
                t.setDaemon(true);
                t.start();
            }
        } catch (IOException e) {
            // closed by stop()
        }
    }

    private void serve(Socket s) {
        BufferedWriter out = null;
        try (s) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            out = new BufferedWriter(new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8));
            Map<String, String> hello = parse(in.readLine());
            String uid = hello.get("uid");
            if (!"HELLO".equals(hello.get("kind")) || uid == null || !(uid.equals(unitId) || uid.equals(unitId + "_all"))) {
                write(out, "ERR code=5");
                return;
            }
            if (!password.equals(hello.get("pass"))) {
                write(out, "ERR code=6");
                return;
            }
            write(out, "OK");
            for (String line; (line = in.readLine()) != null; ) {
                Map<String, String> m = parse(line);
                switch (m.get("kind")) {
                    case "MSG": case "LOG": case "REMOTE": case "TOKEN":
                        m.put("unit", uid);
                        synchronized (received) { received.add(m); }
                        System.out.println("< " + shorten(m));
                        write(out, "OK");
                        break;
                    case "CFG":
                        String cfg = config;
                        write(out, cfg == null ? "OK" : "OK cfg=" + enc(cfg));
                        break;
                    case "LISTEN":
                        write(out, "OK");
                        listeners.add(out);
                        System.out.println("app connected for commands (" + uid + ")");
                        break;
                    case "ACK":
                        System.out.println("< ack " + m.get("id"));
                        break;
                    default:
                        write(out, "ERR code=10");
                }
            }
        } catch (IOException | RuntimeException e) {
            // connection closed
        } finally {
            if (out != null && listeners.remove(out)) System.out.println("app command connection closed");
            sockets.remove(s);
        }
    }

    private static boolean write(BufferedWriter out, String line) {
        synchronized (out) {
            try {
                out.write(line);
                out.write('\n');
                out.flush();
                return true;
            } catch (IOException e) {
                return false;
            }
        }
    }

    private static Map<String, String> parse(String line) {
        Map<String, String> m = new LinkedHashMap<>();
        String[] parts = line == null ? new String[] {""} : line.trim().split(" +");
        m.put("kind", parts[0]);
        for (int i = 1; i < parts.length; i++) {
            int eq = parts[i].indexOf('=');
            if (eq > 0) m.put(URLDecoder.decode(parts[i].substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(parts[i].substring(eq + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static String shorten(Map<String, String> m) {
        Map<String, String> p = new LinkedHashMap<>();
        m.forEach((k, v) -> p.put(k, v.length() > 80 ? v.substring(0, 80) + "...(" + v.length() + " chars)" : v));
        return p.toString();
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
