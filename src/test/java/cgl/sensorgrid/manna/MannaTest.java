/*
 * Checks how Manna turns database rows into 10x10 grids, one per line of a query results file, and
 * writes them as flat files, run-length text, a string, or bytes on a broker topic. The class
 * setup loads sensorgrid.properties, inserts four rows into scedc and builds the shared Manna; the
 * teardown deletes those rows by DATE. Expected grids are lists of set cell indices, which
 * expectedCells spreads into 100 cells each. Calls to makeQuery overwrite the same output files,
 * so each test reads them right after its own call.
 */
package cgl.sensorgrid.manna;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cgl.hpsearch.engine.URIBindings.Broker;
import cgl.hpsearch.engine.URIBindings.NBNativeStreamHandler;
import cgl.sensorgrid.common.PropertyFile;

import java.io.DataInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Runs against the MariaDB that .ci/run starts, with rows of its own in scedc (year 1980). */
public class MannaTest {
    private static final String[] COLS = {"LATITUDE", "LONGITUDE", "DATE"};
    // {LATITUDE, LONGITUDE, MAGNITUDE, day of January 1980}; the last row's magnitude is out of range
    private static final double[][] ROWS = {
        {33.0, -120.0, 3.0, 7}, {33.5, -119.0, 2.5, 8}, {34.2, -117.3, 4.1, 20}, {34.2, -117.3, 6.0, 21}};
    // one 10x10 grid per line of the query results file: two rows, a frame marker, one row
    private static final int[][] GRIDS = {{12}, {12, 33}, {}, {46}};

    private static Properties p;
    private static Manna manna;

    @BeforeClass
    public static void insertRows() throws Exception {
        // Loaded first, since connection() and read() take their settings from p.
        p = PropertyFile.loadProperties("sensorgrid.properties");
        // Creates the parent directory of the grid output file so that file can be created there.
        new File(p.getProperty("manna.input.file")).getParentFile().mkdirs();
        try (Connection c = connection();
             PreparedStatement insert = c.prepareStatement("INSERT INTO scedc VALUES (?, ?, ?, ?)")) {
            for (double[] row : ROWS) {
                insert.setDouble(1, row[0]);
                insert.setDouble(2, row[1]);
                insert.setDouble(3, row[2]);
                // Noon local time on the given day, in milliseconds; deleteRows computes the same
                // value to find the rows again.
                insert.setLong(4, january1980((int) row[3]));
                insert.executeUpdate();
            }
        }
        manna = new Manna();
    }

    @AfterClass
    public static void deleteRows() throws Exception {
        try (Connection c = connection();
             PreparedStatement delete = c.prepareStatement("DELETE FROM scedc WHERE DATE = ?")) {
            for (double[] row : ROWS) {
                delete.setLong(1, january1980((int) row[3]));
                delete.executeUpdate();
            }
        }
    }

    private static Connection connection() throws Exception {
        return DriverManager.getConnection("jdbc:mysql://" + p.getProperty("mysql_servername") + "/"
                + p.getProperty("mysql_dbname"), p.getProperty("mysql_username"), p.getProperty("mysql_password"));
    }

    private static long january1980(int day) {
        return new GregorianCalendar(1980, Calendar.JANUARY, day, 12, 0).getTimeInMillis();
    }

    private static int[] expectedCells(int[][] grids) {
        // Grid g fills cells g*100 to g*100+99; GRIDS yields 400 entries with ones at 12, 112, 133
        // and 346.
        int[] cells = new int[grids.length * 100];
        for (int g = 0; g < grids.length; g++) {
            for (int cell : grids[g]) cells[g * 100 + cell] = 1;
        }
        return cells;
    }

    private static String read(String key) throws Exception {
        return new String(Files.readAllBytes(Paths.get(p.getProperty(key))), StandardCharsets.UTF_8);
    }

    /**
     * Writes a query results file by hand so mannaString and mannaProcessQueryResults run without
     * the database.
     */
    private static File resultsFile(String lines) throws Exception {
        File file = File.createTempFile("manna", ".txt");
        file.deleteOnExit();
        Files.write(file.toPath(), lines.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /**
     * Publishes to port 3045 on topic test, the topic that stream() subscribes to.
     */
    private void stream(int timeFrameSize) {
        manna.mannaInputOnStream("scedc", COLS, "LATITUDE", "LONGITUDE", 32.008, -121.685, 36.976, -114.562,
                2, 5, 1980, 1980, 1, 12, 1, 31, timeFrameSize, 10, 10, "localhost", 3045, "test");
    }

    private void makeQuery(int timeFrameSize) {
        manna.mannaMakeQuery("scedc", COLS, "LATITUDE", "LONGITUDE", 32.008, -121.685, 36.976, -114.562,
                2, 5, 1980, 1980, 1, 12, 1, 31, timeFrameSize, 10, 10, 0);
    }

    @Test
    public void gridFiles() throws Exception {
        // Cell 12 for (33.0, -120.0): a latitude step of 4.968/10 = 0.4968 puts 33.0 in row 1
        // (0.992/0.4968 ≈ 1.997). A longitude step of 7.123/10 = 0.7123 puts -120.0 in column 2
        // (1.685/0.7123 ≈ 2.37), and row × 10 + column = 12.
        makeQuery(7);
        StringBuffer all = new StringBuffer();
        for (int cell : expectedCells(GRIDS)) all.append(cell).append(' ');
        // The flat file writes each cell followed by a space; gridText expects the same cells,
        // each followed by a newline.
        assertEquals(all.toString(), read("manna.input.file"));
        // A run of zeros is written as its length in brackets. Here there are 12 zeros before cell
        // 12 and 87 after it, and an all-zero grid becomes [100].
        assertEquals(" [12] 1 [87]\n [12] 1 [20] 1 [66]\n [100]\n [46] 1 [53]\n", read("manna.concantrated.input.file"));
    }

    @Test
    public void gridText() {
        String text = manna.mannaInputAsString("scedc", COLS, "LATITUDE", "LONGITUDE", 32.008, -121.685, 36.976,
                -114.562, 2, 5, 1980, 1980, 1, 12, 1, 31, 7, 10, 10);
        StringBuffer lines = new StringBuffer();
        for (int cell : expectedCells(GRIDS)) lines.append(cell).append('\n');
        assertEquals(lines.toString(), text);
    }

    @Test(timeout = 30000)
    public void stream() throws Exception {
        // Subscribes before anything is published, as StandInBroker relays only to clients already
        // connected.
        NBNativeStreamHandler subscriber = Broker.connect("niotcp://localhost:3045/test");
        stream(7);
        // a frame of 30 days (longer than an int of milliseconds holds) keeps the three rows together
        stream(30);
        // GRIDS, then the 30-day frame's three grids
        int[] expected = expectedCells(new int[][] {{12}, {12, 33}, {}, {46}, {12}, {12, 33}, {12, 33, 46}});
        // One byte per cell: seven grids make 700 bytes, and readFully blocks until all of them
        // arrive, bounded by the timeout.
        byte[] blocks = new byte[expected.length];
        new DataInputStream(subscriber.getInputStream()).readFully(blocks);
        subscriber.close();
        int[] cells = new int[blocks.length];
        for (int i = 0; i < blocks.length; i++) cells[i] = blocks[i];
        assertArrayEquals(expected, cells);
    }

    @Test
    public void frameMarkerWhenRowsLieMoreThanAFrameApart() throws Exception {
        // 30 days overflows an int of milliseconds
        makeQuery(30);
        // 30 × 86,400,000 = 2,592,000,000 ms per frame, above Integer.MAX_VALUE (2,147,483,647);
        // the three in-range rows appear with no marker between them.
        assertEquals("33.0\t-120.0\t\n33.5\t-119.0\t\n34.2\t-117.3\t\n", read("manna.query.results.file"));
        makeQuery(7);
        // The first two rows, one day apart, share a 7-day frame; the third, twelve days after the
        // second, is preceded by a marker line.
        String[] lines = read("manna.query.results.file").split("\n");
        assertEquals(4, lines.length);
        assertTrue(lines[2], lines[2].startsWith("[Date:01/20/1980 week:"));
        assertEquals("34.2\t-117.3\t", lines[3]);
    }

    @Test
    public void cellOfACoordinate() throws Exception {
        // the grid after the third line holds all three: the region's span is split into res cells,
        // the minimum falls in cell 0 and the maximum in the last cell
        File file = resultsFile("32.008\t-121.685\t\n34.7404\t-119.90425\t\n36.976\t-114.562\t\n");
        String[] cells = manna.mannaString(32.008, -121.685, 36.976, -114.562, 10, 10, file.getPath()).split("\n");
        String[] expected = new String[100];
        Arrays.fill(expected, "0");
        expected[0] = expected[52] = expected[99] = "1";
        // Three results lines give three grids of 100 lines each; only the last is checked, since
        // grids accumulate within a frame.
        assertEquals(300, cells.length);
        assertArrayEquals(expected, Arrays.copyOfRange(cells, 200, 300));
    }

    @Test
    public void runsOfZerosInTheConcentratedFile() throws Exception {
        // cells 0 (no zero before it), 2 (one zero before it) and 6 (a run of three), one a line;
        // each grid is a line that ends with its trailing zeros
        File file = resultsFile("32.008\t-121.685\t\n32.008\t-120.0\t\n32.008\t-117.05\t\n");
        manna.mannaProcessQueryResults(32.008, -121.685, 36.976, -114.562, 10, 10, file.getPath());
        assertEquals(" 1 [99]\n 1 0 1 [97]\n 1 0 1 [3] 1 [93]\n", read("manna.concantrated.input.file"));
    }
}
