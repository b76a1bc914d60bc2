/*
 * Drives MapBean through a fake servlet response and compares what it writes for a network's
 * stations, positions relayed live over a broker topic, one split position line, coordinates
 * without a comma and an unknown network. The response is a dynamic proxy whose getWriter hands
 * out a PrintWriter over the shared written buffer, so each assertion reads back the bean's whole
 * output.
 */
package cgl.sensorgrid.gui.google;

import static org.junit.Assert.assertEquals;

import cgl.hpsearch.engine.URIBindings.Broker;
import cgl.hpsearch.engine.URIBindings.NBNativeStreamHandler;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Properties;

import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

public class MapBeanTest {
    /**
     * JUnit makes a new instance for each test method, so this buffer starts empty in every test.
     */
    private final StringWriter written = new StringWriter();

    /** A response that keeps what is written to it; its other methods do nothing. */
    private HttpServletResponse response() {
        // PrintWriter over a Writer adds no buffering, so text reaches written without a flush.
        PrintWriter writer = new PrintWriter(written);
        // Methods other than getWriter return null, which suits void methods; one with a primitive
        // return type would throw when the null is unboxed.
        return (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {HttpServletResponse.class},
                (proxy, method, args) -> method.getName().equals("getWriter") ? writer : null);
    }

    @Test
    public void stationList() {
        new MapBean("sdcrtn").getStationNames("sdcrtn", response());
        // The expected stations are in alphabetical order, followed by a single lat and lon for
        // the network.
        assertEquals("<message><station>DVLW</station><station>MLFP</station><station>OEOC</station>"
                + "<station>P472</station><station>P475</station><station>PMOB</station><station>SIO5</station>"
                + "<station>TORP</station><lat>33.0</lat><lon>-117.1</lon></message>", written.toString());
    }

    @Test(timeout = 30000)
    public void livePositions() throws Exception {
        NBNativeStreamHandler publisher = Broker.connect("niotcp://localhost:3045/SOPAC/GPS/Positions/SDCRTN/ASCII");
        MapBean bean = new MapBean("sdcrtn");
        bean.init();
        // StandInBroker keeps no messages, so this write reaches only clients already on the
        // topic. Each message is a header line and rows closed by EOF; the fourth field is the
        // name, and the ninth and tenth are latitude and longitude.
        publisher.getOutputStream().write(("header 1 2 3 4 5 6 7 8 9\n"
                + "2026 12 17 DVLW a b c d 32.7 -117.1\n"
                + "2026 12 17 MLFP a b c d 33.1 -116.9\nEOF"
                + "header 2\n2026 12 17 OEOC a b c d 32.9 -117.2\nEOF").getBytes("UTF-8"));
        bean.doGet(response());
        // the second message came in the same read as the first
        String second = bean.getNBMessage();
        bean.closeConnection();
        bean.destroy();
        publisher.close();
        assertEquals("<message><pos><name>DVLW</name><lat>32.7</lat><lon>-117.1</lon></pos>\n"
                + "<pos><name>MLFP</name><lat>33.1</lat><lon>-116.9</lon></pos>\n</message>", written.toString());
        assertEquals("<pos><name>OEOC</name><lat>32.9</lat><lon>-117.2</lon></pos>\n", second);
    }

    @Test
    public void positionFields() {
        // runs of spaces count as one separator; fields after the 10th are ignored
        assertEquals("<pos><name>STA1</name><lat>32.7</lat><lon>-117.1</lon></pos>\n",
                new MapBean("sdcrtn").tokenizePositions("a  b c   STA1 e f g h 32.7 -117.1 k"));
    }

    @Test
    public void coordinatesWithoutAComma() throws Exception {
        MapBean bean = new MapBean("sdcrtn");
        Field field = MapBean.class.getDeclaredField("properties");
        field.setAccessible(true);
        ((Properties) field.get(bean)).setProperty("flat.coordinates", "32.7");
        assertEquals("", bean.getNetworkCoordinates("flat"));
    }

    @Test
    public void unknownNetworkAnswersNoStations() {
        new MapBean("nosuch").getStationNames("nosuch", response());
        // Unlike a known network, the answer has neither stations nor lat and lon.
        assertEquals("<message></message>", written.toString());
    }
}
