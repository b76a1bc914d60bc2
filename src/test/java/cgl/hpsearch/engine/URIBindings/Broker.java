/*
 * Starts StandInBroker's accept loop on a daemon thread only on the first call, with the
 * synchronized static flag shared by all callers. It then opens a client to the given URI,
 * retrying while the server socket may not be listening yet.
 */
package cgl.hpsearch.engine.URIBindings;

import java.io.IOException;

/** Starts the broker stand-in once for the tests and connects to it. */
public class Broker {
    private static boolean started = false;

    public static synchronized NBNativeStreamHandler connect(String uri) throws Exception {
        if (!started) {
            Thread broker = new Thread(() -> {
                try {
                    StandInBroker.main(new String[0]);
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            });
            broker.setDaemon(true);
            broker.start();
            started = true;
        }
        for (int attempt = 1; ; attempt++) {
            try {
                return new NBNativeStreamHandler(uri);
            } catch (IOException ex) {
                // Fifty tries 100 ms apart allow about five seconds before the last IOException
                // propagates.
                if (attempt == 50) throw ex;
                Thread.sleep(100);
            }
        }
    }
}
