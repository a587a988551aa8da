// Stand-in for the push director server that APlusService's socket connects to (outside code,
// not part of the app): a small WebSocket server on this machine's loopback address only, for
// runs and tests. It answers from the request alone: the handshake answer is computed from the
// client's key, the first message names the connection id taken from the request path, pings
// get pongs and text messages an "ack:" echo. Each line typed on its standard input is sent as one
// text message to every connected client, e.g. a push {"title":"News","message":"Hello"}.
// Bounded: few clients, short headers, small frames.
package com.tormerio.socket;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * start binds the loopback socket and hands it to a daemon accept thread, which gives each
 * admitted client its own daemon worker running serve. serve registers the client's output stream
 * in the shared connected set that send writes to, and queues the connection id for
 * awaitConnection. It then loops in readFrames until a close frame, an oversized frame or an I/O
 * error; after that the stream leaves the set and the worker releases its slot in the client
 * count. While started, getPort reports the bound port, so a port of 0 yields the one the system
 * chose.
 */
public class LocalPushDirector {

    public static final String PATH_PREFIX = "/director/websocket/connect/";

    private static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final int MAX_CLIENTS = 4;
    private static final int MAX_HEADER_BYTES = 8192;
    private static final int MAX_PAYLOAD = 4096;
    private static final int TIMEOUT_MS = 10000;

    private final int port;
    private final AtomicInteger clients = new AtomicInteger();
    private final BlockingQueue<String> connectedIds = new LinkedBlockingQueue<>();
    private final Set<OutputStream> connected = ConcurrentHashMap.newKeySet();
    private volatile ServerSocket server;

    public LocalPushDirector(int port) {
        this.port = port;
    }

    /** Runs the server in the foreground: java ... LocalPushDirector [port] (default 9000). */
    public static void main(String[] args) throws IOException, InterruptedException {
        LocalPushDirector director = new LocalPushDirector(args.length > 0 ? Integer.parseInt(args[0]) : 9000);
        director.start();
        System.out.println("push director on 127.0.0.1:" + director.getPort());
        BufferedReader lines = new BufferedReader(new InputStreamReader(System.in, UTF8));
        String line;
        while ((line = lines.readLine()) != null) {
            director.send(line);
        }
        Thread.currentThread().join();
    }

    public synchronized void start() throws IOException {
        final ServerSocket socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), MAX_CLIENTS);
        server = socket;
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop(socket);
            }
        }, "LocalPushDirector");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int getPort() {
        ServerSocket current = server;
        return current == null ? port : current.getLocalPort();
    }

    /** The id of the next connection that completes its handshake, or null after the timeout. */
    public String awaitConnection(long timeoutMs) throws InterruptedException {
        return connectedIds.poll(timeoutMs, TimeUnit.MILLISECONDS);
    }

    /** Sends one text message to every connected client. */
    public void send(String message) {
        for (OutputStream out : connected) {
            try {
                sendFrame(out, 0x1, message.getBytes(UTF8));
            } catch (IOException ignored) {
                // a broken client only ends its own connection
            }
        }
    }

    public synchronized void stop() {
        if (server != null) {
            try {
                server.close();
            } catch (IOException ignored) {
            }
            server = null;
        }
    }

    private void acceptLoop(ServerSocket socket) {
        while (!socket.isClosed()) {
            final Socket client;
            try {
                client = socket.accept();
            } catch (IOException e) {
                return;
            }
            if (clients.incrementAndGet() > MAX_CLIENTS) {
                clients.decrementAndGet();
                PushSocketClientImpl.closeQuietly(client);
                continue;
            }
            Thread worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        serve(client);
                    } catch (Exception ignored) {
                        // a broken client only ends its own connection
                    } finally {
                        PushSocketClientImpl.closeQuietly(client);
                        clients.decrementAndGet();
                    }
                }
            }, "LocalPushDirector-client");
            worker.setDaemon(true);
            worker.start();
        }
    }

    private void serve(Socket client) throws Exception {
        client.setSoTimeout(TIMEOUT_MS);
        InputStream in = client.getInputStream();
        OutputStream out = client.getOutputStream();
        int[] budget = {MAX_HEADER_BYTES};
        String requestLine = readLine(in, budget);
        String key = null;
        String line;
        while (!(line = readLine(in, budget)).isEmpty()) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Sec-WebSocket-Key")) {
                key = line.substring(colon + 1).trim();
            }
        }
        String[] parts = requestLine.split(" ");
        if (parts.length < 3 || !"GET".equals(parts[0]) || !parts[1].startsWith(PATH_PREFIX)) {
            out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes(UTF8));
            return;
        }
        if (key == null) {
            out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n".getBytes(UTF8));
            return;
        }
        String id = parts[1].substring(PATH_PREFIX.length());
        if (id.endsWith("/")) {
            id = id.substring(0, id.length() - 1);
        }
        MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
        String accept = Base64.getEncoder().encodeToString(sha1.digest((key + GUID).getBytes(UTF8)));
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(UTF8));
        out.flush();
        client.setSoTimeout(0);
        connected.add(out);
        try {
            connectedIds.add(id);
            sendFrame(out, 0x1, ("connected " + id).getBytes(UTF8));
            readFrames(in, out);
        } finally {
            connected.remove(out);
        }
    }

    private static void readFrames(InputStream in, OutputStream out) throws IOException {
        while (true) {
            int b0 = PushSocketClientImpl.readByte(in);
            int b1 = PushSocketClientImpl.readByte(in);
            int opcode = b0 & 0x0F;
            int length = b1 & 0x7F;
            if (length == 126) {
                length = (PushSocketClientImpl.readByte(in) << 8) | PushSocketClientImpl.readByte(in);
            } else if (length == 127) {
                return;
            }
            if (length > MAX_PAYLOAD) {
                return;
            }
            byte[] mask = new byte[4];
            if ((b1 & 0x80) != 0) {
                PushSocketClientImpl.readFully(in, mask);
            }
            byte[] payload = new byte[length];
            PushSocketClientImpl.readFully(in, payload);
            for (int i = 0; i < payload.length; i++) {
                payload[i] ^= mask[i % 4];
            }
            if (opcode == 0x8) {
                sendFrame(out, 0x8, new byte[0]);
                return;
            } else if (opcode == 0x9) {
                sendFrame(out, 0xA, payload);
            } else if (opcode == 0x1) {
                sendFrame(out, 0x1, ("ack:" + new String(payload, UTF8)).getBytes(UTF8));
            }
        }
    }

    private static void sendFrame(OutputStream out, int opcode, byte[] payload) throws IOException {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(0x80 | opcode);
        if (payload.length < 126) {
            frame.write(payload.length);
        } else {
            frame.write(126);
            frame.write((payload.length >> 8) & 0xFF);
            frame.write(payload.length & 0xFF);
        }
        frame.write(payload);
        synchronized (out) {
            out.write(frame.toByteArray());
            out.flush();
        }
    }

    private static String readLine(InputStream in, int[] budget) throws IOException {
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = PushSocketClientImpl.readByte(in)) != '\n') {
            if (--budget[0] < 0) {
                throw new IOException("request headers too long");
            }
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }
}
