// Part of the stand-in for the app's backend servers: a small TCP front for the
// JDK HTTP server. The app puts text into some URLs without encoding it (e.g. the nickname of
// Login.LOGIN_1), so the JDK client sends raw UTF-8 bytes and spaces in the request line, which
// com.sun.net.httpserver rejects with 400 before any handler runs. The front percent-encodes such
// bytes in the request target, asks for "Connection: close", and relays one request per connection.
// It also takes CONNECT (the JVM's https.proxyHost/https.proxyPort): it answers 200 and speaks TLS
// on that connection with the certificate of /backend/qq-server.p12 (made once with keytool, for
// QQ's host graph.qq.com), then relays the request inside the tunnel the same way.
package com.dorvevan.radar.backend;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

final class RequestLineFront {
    private RequestLineFront() {}

    private static final char[] KEY_STORE_PASSWORD = "stubpass".toCharArray();
    private static SSLContext tls;

    /** Listens on an ephemeral loopback port and relays to backendPort; returns the front's port. */
    static int start(int backendPort) throws IOException {
        ServerSocket listener = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        daemon("backend-stub-front", () -> {
            while (true) {
                try {
                    Socket client = listener.accept();
                    daemon("backend-stub-relay", () -> relay(client, backendPort));
                } catch (IOException e) {
                    return;
                }
            }
        });
        return listener.getLocalPort();
    }

    private static void daemon(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    private static void relay(Socket client, int backendPort) {
        try (Socket c = client) {
            InputStream in = new BufferedInputStream(c.getInputStream());
            byte[] head = readHead(in);
            if (head == null) return;
            if (new String(head, StandardCharsets.ISO_8859_1).startsWith("CONNECT ")) {
                c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                SSLSocket tunnel = (SSLSocket) tls().getSocketFactory().createSocket(c, null, c.getPort(), true);
                tunnel.setUseClientMode(false);
                relay(tunnel, backendPort);
                return;
            }
            try (Socket backend = new Socket(InetAddress.getLoopbackAddress(), backendPort)) {
                OutputStream toBackend = backend.getOutputStream();
                toBackend.write(rewrite(head));
                toBackend.flush();
                daemon("backend-stub-body", () -> {  // the request body, if any
                    try {
                        in.transferTo(toBackend);
                    } catch (IOException ignored) {
                        // the exchange is over
                    }
                });
                backend.getInputStream().transferTo(c.getOutputStream());
            }
        } catch (IOException ignored) {
            // the client went away
        }
    }

    /** The server side of the tunnels, made once from the keystore (TLS as the first provider serves it). */
    private static synchronized SSLContext tls() throws IOException {
        if (tls == null) try (InputStream keys = RequestLineFront.class.getResourceAsStream("/backend/qq-server.p12")) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(keys, KEY_STORE_PASSWORD);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(store, KEY_STORE_PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            tls = context;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException("no TLS for the tunnel", e);
        }
        return tls;
    }

    /** The request line and headers up to and including the empty line, or null at end of stream. */
    private static byte[] readHead(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int last4 = 0;
        for (int x; (x = in.read()) >= 0; ) {
            b.write(x);
            last4 = (last4 << 8) | x;
            if (last4 == 0x0d0a0d0a) return b.toByteArray();
        }
        return null;
    }

    private static byte[] rewrite(byte[] head) {
        String text = new String(head, StandardCharsets.ISO_8859_1);  // one char per byte
        int eol = text.indexOf("\r\n");
        String line = text.substring(0, eol);
        int first = line.indexOf(' '), last = line.lastIndexOf(" HTTP/");
        if (first > 0 && last > first) {
            StringBuilder target = new StringBuilder();
            for (char ch : line.substring(first + 1, last).toCharArray())
                if (ch <= 0x20 || ch >= 0x7f || "\"<>\\^`{|}".indexOf(ch) >= 0)
                    target.append(String.format(java.util.Locale.ROOT, "%%%02X", (int) ch));
                else target.append(ch);
            line = line.substring(0, first + 1) + target + line.substring(last);
        }
        StringBuilder out = new StringBuilder(line).append("\r\n");
        for (String h : text.substring(eol + 2).split("\r\n"))
            if (!h.isEmpty() && !h.regionMatches(true, 0, "Connection:", 0, 11)
                    && !h.regionMatches(true, 0, "Proxy-Connection:", 0, 17)) out.append(h).append("\r\n");
        out.append("Connection: close\r\n\r\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
