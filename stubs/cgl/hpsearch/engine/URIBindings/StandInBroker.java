/*
 * Stand-in for the message broker, which no registry serves. Each client sends its topic on a
 * first line and is acknowledged with one byte; from then on every byte it writes is relayed to
 * every other client connected to the same topic. It holds no messages of its own.
 * Start: java cgl.hpsearch.engine.URIBindings.StandInBroker [port], port 3045 by default.
 */
package cgl.hpsearch.engine.URIBindings;

import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandInBroker {
    private static final Map<String, List<Socket>> topics = new HashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 3045;
        ServerSocket server = new ServerSocket(port);
        System.out.println("Broker stand-in listening on port " + port);
        while (true) {
            Socket client = server.accept();
            new Thread(() -> serve(client)).start();
        }
    }

    private static void serve(Socket client) {
        String topic = null;
        try {
            InputStream in = client.getInputStream();
            StringBuilder name = new StringBuilder();
            for (int c = in.read(); c != '\n'; c = in.read()) {
                if (c < 0) return;
                name.append((char) c);
            }
            topic = name.toString();
            // Writes to a client are made under its lock, so no relayed byte comes before the ack.
            synchronized (client) {
                synchronized (topics) {
                    topics.computeIfAbsent(topic, t -> new ArrayList<>()).add(client);
                }
                client.getOutputStream().write('\n');
            }
            byte[] buf = new byte[8192];
            for (int n = in.read(buf); n > 0; n = in.read(buf)) {
                Socket[] subscribers;
                synchronized (topics) {
                    subscribers = topics.get(topic).toArray(new Socket[0]);
                }
                for (Socket subscriber : subscribers) {
                    if (subscriber == client) continue;
                    try {
                        synchronized (subscriber) {
                            subscriber.getOutputStream().write(buf, 0, n);
                        }
                    } catch (IOException ex) {
                        leave(topic, subscriber);
                    }
                }
            }
        } catch (IOException ex) {
            // the client is gone
        } finally {
            leave(topic, client);
        }
    }

    private static void leave(String topic, Socket client) {
        synchronized (topics) {
            if (topic != null) topics.get(topic).remove(client);
        }
        try {
            client.close();
        } catch (IOException ex) {
            // already closed
        }
    }
}
