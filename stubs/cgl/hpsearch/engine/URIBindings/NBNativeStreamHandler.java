/*
 * Stand-in for the message broker's client, whose package no registry serves. It talks to the
 * broker stand-in StandInBroker beside it: the URI niotcp://host:port/topic opens a TCP connection
 * to host:port and names the topic (the URI's path) on a first line, which the broker acknowledges
 * with one byte once the connection is subscribed.
 */
package cgl.hpsearch.engine.URIBindings;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URI;

public class NBNativeStreamHandler {
    private final Socket socket;
    private final InputStream in;
    private final OutputStream out;

    public NBNativeStreamHandler(String uri) throws IOException {
        URI u = URI.create(uri);
        socket = new Socket(u.getHost(), u.getPort());
        in = socket.getInputStream();
        out = socket.getOutputStream();
        out.write((u.getPath() + "\n").getBytes("UTF-8"));
        out.flush();
        if (in.read() < 0) {
            socket.close();
            throw new IOException("broker closed the connection to " + uri);
        }
    }

    /** The bytes that other clients publish on the topic. */
    public InputStream getInputStream() {
        return in;
    }

    /** Publishes on the topic. */
    public OutputStream getOutputStream() {
        return out;
    }

    public void close() throws IOException {
        socket.close();
    }
}
