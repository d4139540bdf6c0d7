// Stand-in for com.jalberix.wiatagkit.MessageManager, the entry point of the tracking server's client
// library (absent and not served). Only the members the app calls. It really talks TCP to the host
// and port it is given; standin.TrackingServer is a server that speaks the same format.
//
// Wire format (our own): UTF-8 text, one packet per line: VERB key=value key=value ...
// Values are URL-encoded (UTF-8, so they hold no spaces); binary values are URL-safe Base64
// without padding. Every request is answered by one line: "OK [key=value...]" or "ERR code=N".
//   client -> server, first line of each connection:  HELLO uid=<unit id> pass=<password>
//     ERR code=5 unknown unit id, ERR code=6 wrong password (then the server closes)
//   MSG [t=<ms>] [loc=lat,lon,alt,speed,course,sats] [acc=<m>] [lbs=mcc,mnc,lac;..,cid;..,rx;..,ta;..]
//       [bat=<byte>] [text=..] [sos=1] [img=<name> imgdata=<b64>]
//       [p.<type>.<name>=<value> ...]   type: i int, l long, f float, d double, s string, b bytes (b64)
//   CFG                                  -> OK [cfg=<config>]
//   REMOTE token=<fcm token> tcp=0|1 active=0|1
//   TOKEN token=<fcm token>
//   LOG name=<file name> data=<b64>
//   LISTEN                               -> OK, then the connection carries pushed commands:
//   server -> client: CMD id=<id> type=<type> [fields]   client -> server: ACK id=<id>
//     type=chat text= [title=] [lat= lon=] | config cfg= | remote_config cfg= | config_request
//     | start [min=] | stop | position | photo | photocam | torch on=0|1 | log [from= to=] (ms)
// handleFcmMessage takes the same fields (type, id, ...) as a data map, values not encoded.
// Failure codes: 3 cannot connect/log in, 4 failed to send, 5 unknown unit id, 6 wrong password,
// 8 message too large, 9 bad message count, 10 bad input data.
package com.jalberix.wiatagkit;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class MessageManager {
    private static final byte CANNOT_CONNECT = 3, FAILED_TO_SEND = 4, BAD_SIZE = 8, BAD_COUNT = 9, BAD_INPUT = 10;
    private static final int CONNECT_TIMEOUT_MS = 10_000, READ_TIMEOUT_MS = 20_000;
    private static final int MAX_LINE = 16 * 1024 * 1024, MAX_MESSAGES = 255;
    private static final long RETRY_MIN_MS = 1_000, RETRY_MAX_MS = 60_000;

    private static final Object LOCK = new Object();
    private static volatile Endpoint endpoint;
    private static volatile MessageListener listener;
    private static volatile DuplicateResolver duplicateResolver;
    private static volatile LogLevel logLevel;
    private static volatile boolean chat = true, commands = true;
    private static volatile String fcmToken;
    private static boolean pushWanted = true;
    private static int pushGeneration;
    private static Thread pushThread;
    private static Socket pushSocket;

    private MessageManager() {}

    // ---- public API ----

    /** Sets the server and unit; (re)opens the command connection in the background. ctx is not used. */
    public static void initWithHost(Context ctx, String host, int port, String uid, String pass) {
        Endpoint ep = new Endpoint(host, port, uid, pass);
        synchronized (LOCK) {
            boolean same = ep.equals(endpoint) && pushThread != null && pushThread.isAlive();
            endpoint = ep;
            if (!same) restartPush();
        }
    }

    /** Tells the server the push settings; the command connection runs only when useTcp && activate. */
    public static void setRemote(String token, boolean useTcp, boolean activate, MessageSenderListener l) {
        synchronized (LOCK) {
            fcmToken = token;
            boolean wanted = useTcp && activate;
            if (wanted != pushWanted) {
                pushWanted = wanted;
                restartPush();
            }
        }
        String line = "REMOTE token=" + enc(token == null ? "" : token) + " tcp=" + (useTcp ? 1 : 0) + " active=" + (activate ? 1 : 0);
        request(endpoint, l, c -> c.call(line));
    }

    /** Logs in to the given server with the given unit, without changing the current settings. */
    public static void checkHost(String host, int port, String uid, String pass, MessageSenderListener l) {
        request(new Endpoint(host, port, uid, pass), l, c -> { });
    }

    /** Asks the server for the unit's config; it arrives at remoteConfigFromConfiguratorReceive. */
    public static void getCfg(MessageSenderListener l) {
        request(endpoint, l, c -> {
            String cfg = c.call("CFG").get("cfg");
            MessageListener ml = listener;
            if (cfg != null && ml != null) ml.remoteConfigFromConfiguratorReceive(cfg);
        });
    }

    public static void sendMessage(Message message, MessageSenderListener l) {
        List<Message> one = new ArrayList<>();
        one.add(message);
        sendMessages(endpoint, one, l);
    }

    public static void sendMessages(List<Message> messages, MessageSenderListener l) {
        sendMessages(endpoint, messages, l);
    }

    public static void sendMessages(String host, int port, String uid, String pass, List<Message> messages, MessageSenderListener l) {
        sendMessages(new Endpoint(host, port, uid, pass), messages, l);
    }

    /** Uploads the file's bytes. */
    public static void sendLogs(String filePath, MessageSenderListener l) {
        String line;
        try {
            File file = new File(filePath);
            line = "LOG name=" + enc(file.getName()) + " data=" + b64(Files.readAllBytes(file.toPath()));
        } catch (Exception e) {
            log(true, "cannot read log file " + filePath + ": " + e);
            fail(l, BAD_INPUT);
            return;
        }
        if (line.length() > MAX_LINE) { fail(l, BAD_SIZE); return; }
        request(endpoint, l, c -> c.call(line));
    }

    public static void registerMessageListener(MessageListener l) {
        listener = l;
    }

    /** Keeps the token and hands it to the server (if a host is set). */
    public static void registerFcmToken(Context ctx, String token) {
        fcmToken = token;
        if (endpoint != null) request(endpoint, null, c -> c.call("TOKEN token=" + enc(token == null ? "" : token)));
    }

    /** Delivers a command carried by an FCM data message (same fields as a CMD line). */
    public static void handleFcmMessage(Map<String, String> data) {
        if (data != null) dispatch(new HashMap<>(data));
    }

    public static void useChat(boolean use) { chat = use; }

    public static void useCommands(boolean use) { commands = use; }

    public static void setLogLevel(LogLevel level) { logLevel = level; }

    public static void registerDuplicateResolver(DuplicateResolver resolver) { duplicateResolver = resolver; }

    // ---- sending ----

    private static void sendMessages(Endpoint ep, List<Message> messages, MessageSenderListener l) {
        if (messages == null || messages.isEmpty() || messages.size() > MAX_MESSAGES) { fail(l, BAD_COUNT); return; }
        List<String> lines = new ArrayList<>();
        try {
            for (Message m : messages) lines.add(m.toLine());
        } catch (RuntimeException e) {
            log(true, "bad message: " + e);
            fail(l, BAD_INPUT);
            return;
        }
        for (String s : lines) if (s.length() > MAX_LINE) { fail(l, BAD_SIZE); return; }
        request(ep, l, c -> { for (String s : lines) c.call(s); });
    }

    private interface Body { void run(Conn c) throws IOException, Failure; }

    /** Runs body on a fresh logged-in connection in a background thread, then reports to l. */
    private static void request(Endpoint ep, MessageSenderListener l, Body body) {
        if (ep == null) { fail(l, BAD_INPUT); return; }
        Thread t = new Thread(() -> {
            byte code = 0;
            try (Conn c = new Conn(ep)) {
                body.run(c);
            } catch (Failure f) {
                code = f.code;
            } catch (IOException | RuntimeException e) {
                log(true, "send failed: " + e);
                code = FAILED_TO_SEND;
            }
            if (code == 0) succeed(l); else fail(l, code);
        }, "wiatagkit-send");
        t.setDaemon(true);
        t.start();
    }

    private static void succeed(MessageSenderListener l) {
        log(false, "request ok");
        try { if (l != null) l.onSuccess(); } catch (RuntimeException e) { log(true, "onSuccess threw " + e); }
    }

    private static void fail(MessageSenderListener l, byte code) {
        log(true, "request failed, code " + code);
        try { if (l != null) l.onFailure(code); } catch (RuntimeException e) { log(true, "onFailure threw " + e); }
    }

    // ---- command connection ----

    /** Called under LOCK: drops the current command connection and starts a new one if wanted. */
    private static void restartPush() {
        pushGeneration++;
        closeQuietly(pushSocket);
        pushSocket = null;
        pushThread = null;
        LOCK.notifyAll();
        if (endpoint == null || !pushWanted) return;
        int gen = pushGeneration;
        pushThread = new Thread(() -> pushLoop(gen), "wiatagkit-push");
        pushThread.setDaemon(true);
        pushThread.start();
    }

    private static void pushLoop(int gen) {
        long delay = RETRY_MIN_MS;
        while (true) {
            Endpoint ep;
            synchronized (LOCK) {
                if (gen != pushGeneration) return;
                ep = endpoint;
            }
            try (Conn c = new Conn(ep)) {
                synchronized (LOCK) {
                    if (gen != pushGeneration) return;
                    pushSocket = c.socket;
                }
                c.call("LISTEN");
                c.socket.setSoTimeout(0);
                c.socket.setKeepAlive(true);
                log(false, "command connection open to " + ep.host + ":" + ep.port);
                delay = RETRY_MIN_MS;
                String line;
                while ((line = c.in.readLine()) != null) {
                    Map<String, String> cmd = parse(line);
                    if (!"CMD".equals(cmd.get(""))) continue;
                    if (cmd.get("id") != null) c.send("ACK id=" + enc(cmd.get("id")));
                    dispatch(cmd);
                }
            } catch (Failure f) {
                log(true, "command connection refused, code " + f.code);
                if (f.code == 5 || f.code == 6) delay = RETRY_MAX_MS;
            } catch (IOException | RuntimeException e) {
                log(false, "command connection closed: " + e);
            }
            synchronized (LOCK) {
                if (gen != pushGeneration) return;
                try { LOCK.wait(delay); } catch (InterruptedException e) { return; }
            }
            delay = Math.min(delay * 2, RETRY_MAX_MS);
        }
    }

    /** Delivers one command (fields already decoded) to the registered listener. */
    private static void dispatch(Map<String, String> d) {
        MessageListener l = listener;
        String type = d.get("type"), id = d.get("id");
        if (l == null || type == null) { log(true, "command dropped (no listener or type): " + d); return; }
        if ("chat".equals(type) ? !chat : !commands) { log(false, "command off, dropped: " + type); return; }
        DuplicateResolver r = duplicateResolver;
        if (id != null && r != null && r.isDuplicate(id)) { log(false, "duplicate command " + id); return; }
        log(false, "command " + type + " id=" + id);
        try {
            switch (type) {
                case "chat":
                    l.onChatMessageReceived(id, new ChatMessage(Objects.toString(d.get("text"), ""), d.get("title"), num(d.get("lat")), num(d.get("lon"))));
                    break;
                case "config": l.remoteConfigFromConfiguratorReceive(d.get("cfg")); break;
                case "remote_config": l.remoteConfigReceive(id, d.get("cfg")); break;
                case "config_request": l.remoteConfigRequest(id); break;
                case "start": l.onStartServiceCommand(id, d.get("min") == null ? null : Integer.valueOf(d.get("min"))); break;
                case "stop": l.onStopServiceCommand(id); break;
                case "position": l.getPosition(id); break;
                case "photo": l.getPhoto(id); break;
                case "photocam": l.getPhotoCam(id); break;
                case "torch": l.torch(id, "1".equals(d.get("on")) || "true".equals(d.get("on"))); break;
                case "log":
                    if (d.get("from") != null && d.get("to") != null) l.logRequest(id, Long.parseLong(d.get("from")), Long.parseLong(d.get("to")));
                    else l.logRequest(id);
                    break;
                default: log(true, "unknown command " + type);
            }
        } catch (RuntimeException e) {
            log(true, "command " + type + " failed: " + e);
        }
    }

    // ---- connection and codec ----

    private static final class Endpoint {
        final String host, uid, pass;
        final int port;

        Endpoint(String host, int port, String uid, String pass) {
            this.host = host;
            this.port = port;
            this.uid = uid;
            this.pass = pass;
        }

        @Override public boolean equals(Object o) {
            if (!(o instanceof Endpoint)) return false;
            Endpoint e = (Endpoint) o;
            return port == e.port && Objects.equals(host, e.host) && Objects.equals(uid, e.uid) && Objects.equals(pass, e.pass);
        }

        @Override public int hashCode() { return Objects.hash(host, port, uid, pass); }
    }

    private static final class Failure extends Exception {
        final byte code;

        Failure(byte code) {
            super("code " + code);
            this.code = code;
        }
    }

    /** A connection that is logged in as the endpoint's unit (else Failure 3, 5 or 6). */
    private static final class Conn implements Closeable {
        final Socket socket = new Socket();
        BufferedReader in;
        BufferedWriter out;

        Conn(Endpoint ep) throws Failure {
            try {
                socket.connect(new InetSocketAddress(ep.host, ep.port), CONNECT_TIMEOUT_MS);
                socket.setSoTimeout(READ_TIMEOUT_MS);
                in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                out = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8));
                call("HELLO uid=" + enc(Objects.toString(ep.uid, "")) + " pass=" + enc(Objects.toString(ep.pass, "")));
            } catch (IOException | RuntimeException e) {
                log(true, "cannot connect to " + ep.host + ":" + ep.port + ": " + e);
                close();
                throw new Failure(CANNOT_CONNECT);
            } catch (Failure f) {
                close();
                throw f;
            }
        }

        void send(String line) throws IOException {
            out.write(line);
            out.write('\n');
            out.flush();
        }

        /** Sends one line and returns the OK reply's fields, or throws Failure with the ERR code. */
        Map<String, String> call(String line) throws IOException, Failure {
            send(line);
            String reply = in.readLine();
            if (reply == null) throw new IOException("connection closed by server");
            Map<String, String> m = parse(reply);
            if ("OK".equals(m.get(""))) return m;
            byte code = FAILED_TO_SEND;
            try { code = Byte.parseByte(m.get("code")); } catch (RuntimeException ignored) { }
            throw new Failure(code);
        }

        @Override public void close() { closeQuietly(socket); }
    }

    /** Verb under key "", then the decoded key=value fields. */
    private static Map<String, String> parse(String line) {
        Map<String, String> m = new HashMap<>();
        String[] parts = line.trim().split(" +");
        m.put("", parts[0]);
        for (int i = 1; i < parts.length; i++) {
            int eq = parts[i].indexOf('=');
            if (eq > 0) m.put(parts[i].substring(0, eq), URLDecoder.decode(parts[i].substring(eq + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    static String enc(String s) {
        return s == null ? null : URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    static String b64(byte[] b) {
        return b == null ? null : Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    private static Double num(String s) {
        try { return s == null ? null : Double.valueOf(s); } catch (NumberFormatException e) { return null; }
    }

    private static void closeQuietly(Closeable c) {
        try { if (c != null) c.close(); } catch (IOException ignored) { }
    }

    private static void log(boolean error, String text) {
        if (error || logLevel == LogLevel.LOG_LEVEL_VERBOSE) System.out.println("wiatagkit: " + text);
    }
}
