/*
 * Selects events inside a coordinate box, magnitude range and date range from a MySQL table, then
 * writes the matching rows to a text file. The file is split into time frames by "[Date:...]"
 * marker lines, and each row's x and y are then counted into an xres by yres grid for each frame.
 * mannaMakeQuery, mannaInputAsString and mannaInputOnStream share the same query-and-write step.
 * They differ only in where the grids go: a plain file plus a run-length file, a newline-separated
 * string, or bytes written to a topic stream. connect fills the static p with
 * sensorgrid.properties and opens the connection, so a Manna must be constructed before any query
 * method runs. Every query call rewrites the single intermediate results file named by
 * manna.query.results.file.
 */
package cgl.sensorgrid.manna;

import cgl.hpsearch.engine.URIBindings.NBNativeStreamHandler;
import cgl.sensorgrid.common.PropertyFile;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Properties;
import java.util.StringTokenizer;

public class Manna {

	/**
	 * Stays null if connect fails, and then quoteIdentifier throws on its first call; each query
	 * method catches that and prints the stack trace.
	 */
	private Connection connection = null;
	private Statement statement = null;
	private String mysql_driver = "";
	private String mysql_servername = "";
    private String mysql_dbname = "";
    private String mysql_username = "";
    private String mysql_password = "";
    /**
     * Static and shared by every instance, and reassigned each time connect runs; the query
     * methods read file paths from it, and main reads nb.host from it.
     */
    private static Properties p;
    
    /**
     * connect runs first, so p and the connection exist before the instance properties are loaded
     * from the same file.
     */
    public Manna(){
    	connect();
    	loadProperties();
    }
    
    private Properties properties = new Properties();

    /**
     * On failure the field keeps its previous value, which during construction is the empty
     * Properties from its initializer.
     */
    private Properties loadProperties() {
        try {
            properties = PropertyFile.loadProperties("sensorgrid.properties");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return properties;
    }
    
    
    /**
     * p is assigned before the driver is loaded, so the properties stay available even when the
     * driver or the connection fails; any failure is only printed.
     */
    public void connect() {

		try {

			p = PropertyFile.loadProperties("sensorgrid.properties");

			String driverName = p.getProperty("mysql_driver");
			String serverName = p.getProperty("mysql_servername");
			String mydatabase = p.getProperty("mysql_dbname");
			String username = p.getProperty("mysql_username");
			String password = p.getProperty("mysql_password");

			String url = "jdbc:mysql://" + serverName + "/" + mydatabase;

			Class.forName(driverName).newInstance();
			connection = DriverManager.getConnection(url, username, password);
		} catch (Exception ex) {

			System.out.println(this.getClass().getName() + ".connect() : "
					+ "Exception occured ");
			ex.printStackTrace();

		}
	}
    
    /**
     * The calendar starts at the current instant and only year, month and day are replaced, so
     * hours, minutes, seconds and milliseconds come from the time of the call. Month is 1-based
     * here and shifted to Calendar's 0-based month; a lenient calendar rolls a day past month end
     * into the next month.
     */
    public long dateInMilliseconds(int year, int month, int day){
        Calendar cal = new GregorianCalendar(); 
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month-1);
        cal.set(Calendar.DATE, day);
        return cal.getTime().getTime();
    }

    /**
     * Splits on dots, keeping empty parts because of the -1 limit, and wraps each part in the
     * driver's quote string with any embedded quote doubled. Example with a backtick: "db.tab`x"
     * becomes "`db`.`tab``x`". A blank quote string leaves the name unchanged.
     */
    private String quoteIdentifier(String name) throws SQLException {
        String q = connection.getMetaData().getIdentifierQuoteString().trim();
        if (q.length() == 0) return name;
        String[] parts = name.split("\\.", -1);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) sb.append('.');
            sb.append(q).append(parts[i].replace(q, q + q)).append(q);
        }
        return sb.toString();
    }

    private String[] quoteIdentifiers(String[] names) throws SQLException {
        String[] quoted = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            quoted[i] = quoteIdentifier(names[i]);
        }
        return quoted;
    }
    
    /**
     * Runs the query, writes the framed results file, then bins it into grid files through
     * mannaProcessQueryResults; every exception is caught and printed.
     */
    public  void mannaMakeQuery(String dbName, String[] columnNames, String xColName, String yColName, double minx, double miny, double maxx, double maxy,
            double minMagnitude, double maxMagnitude, int startYear, int endYear, int startMonth, int endMonth, int startDay, int endDay,
            int timeFrameSize, int xres, int yres, int returnType ) {
        try {
        	// Only the table and column identifiers are quoted; MAGNITUDE and DATE are fixed
        	// unquoted names, and the numeric bounds are appended as Java number text.
        	dbName = quoteIdentifier(dbName);
        	columnNames = quoteIdentifiers(columnNames);
        	xColName = quoteIdentifier(xColName);
        	yColName = quoteIdentifier(yColName);
        	String queryResultsFile=p.getProperty("manna.query.results.file");
            String query = "SELECT ";
          
           // Example: {"LATITUDE","LONGITUDE","DATE"} with backtick quoting gives SELECT
           // `LATITUDE`,`LONGITUDE`,`DATE`; the trailing comma is then removed.
           for(int i=0;i<columnNames.length;i++){
        	   query=query+columnNames[i]+",";
           }
           if(query.endsWith(",")) {
        	   query=query.substring(0,query.length()-1);
           }
            // DATE is compared as a millisecond number, so both bounds carry the time of day at
            // which dateInMilliseconds ran.
            String startDate = String.valueOf(dateInMilliseconds(startYear,startMonth,startDay));
            String endDate = String.valueOf(dateInMilliseconds(endYear, endMonth, endDay));
            query = query + " FROM " + dbName + "\n";
            query = query + "WHERE\n"
            + xColName + ">=" + minx + " AND " + xColName + "<=" + maxx
            + " AND \n"
            + yColName + ">=" + miny + " AND " + yColName + "<=" + maxy
            + " AND \n"
            + "MAGNITUDE" + ">=" + minMagnitude + " AND \n"
            + "MAGNITUDE" + "<=" + maxMagnitude + " AND \n"
            + " DATE" + ">=" + startDate
            + " AND DATE" + "<="+ endDate;

            System.out.println(query);
            PreparedStatement pstmt = connection.prepareStatement(query);
            ResultSet rset = pstmt.executeQuery(query);
            ResultSetMetaData rsmd = rset.getMetaData();
            int colcount = rsmd.getColumnCount();
            FileWriter fw = new FileWriter(queryResultsFile);
            String line = "";
            // 86,400,000 fits in an int, and the cast makes the multiply a double multiply;
            // timeFrameSize 7 gives 604,800,000 ms.
            int day_as_ms = 1000*60*60*24;
            double timestep = (double)timeFrameSize*day_as_ms;
            double datebl=0;
            boolean setdatebl=true;
            Calendar c=new GregorianCalendar();
            while( rset.next() ) {            
            	// The query has no ORDER BY, so frame boundaries follow whatever order the
            	// database returns rows in; a result without a DATE column makes this line throw.
            	long currentdate = Long.parseLong(rset.getString("DATE"));

            	// The first row only sets the baseline, so the first frame has no marker line and
            	// its rows start the file.
            	if(setdatebl){
            		datebl=currentdate;
            		setdatebl=false;
            	}

            	// start a new time frame once the frame size has elapsed
            	if(Math.abs(currentdate-datebl)>=timestep) { 
            		// Example: 7-day frames with a baseline of Jan 1 at noon; a row dated Jan 8 at
            		// noon is exactly 604,800,000 ms later and starts a frame, while one at Jan 8
            		// 11:59 does not.
            		c.setTimeInMillis(currentdate);
            		
            		
            		// The row that crosses the boundary becomes the new baseline, and later rows keep
            		// it.
            		datebl=currentdate;

            		// Writes a marker such as "[Date:01/08/1992 week:N]", where "yyy" prints the
            		// full year and N is the week of the year under the default locale.
            		SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyy 'week:'w");            		
            		fw.write("[Date:"+formatter.format(c.getTime())+"]\n");
            	}


            	// Every column except DATE is copied in SELECT order and followed by a tab; the
            	// reader takes the tokens pairwise as x then y, so the first copied column is x.
            	for(int i=1;i<=colcount;i++){            		

            		if(!rsmd.getColumnName(i).equals("DATE")) {             		
            			line=line+rset.getString(i)+"\t";
            		}

            	}          
            	fw.write(line+"\n");
            	fw.flush();
            	line="";
            }          

            fw.close();
            rset.close();pstmt.close();

            // The same bounds and resolution are passed on, so the binning box matches the query
            // box.
            mannaProcessQueryResults(minx, miny, maxx, maxy, xres, yres, queryResultsFile);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads the results file line by line. Data lines add to the current grid and marker lines
     * replace it with an empty one; after every line, markers included, the whole grid is written
     * to both output files. Counts therefore grow within a frame, and the last grid before each
     * marker holds that frame's totals.
     */
    public  void mannaProcessQueryResults(double minx, double miny, double maxx, double maxy, int xres, int yres, String sqlResultsFilePath) {
        try {

        	String mannaInputFile=p.getProperty("manna.input.file");
        	String mannaZippedInputFile=p.getProperty("manna.concantrated.input.file");

        	double x=0;double y=0;

        	BufferedReader br=new BufferedReader(new FileReader(sqlResultsFilePath));

        	// The first index comes from x and the second from y.
        	int[][] mannainput=new int[xres][yres];
        	FileWriter fw=new FileWriter(mannaInputFile);
        	FileWriter fwzip=new FileWriter(mannaZippedInputFile);

        	int framecount=0;
        	System.out.print("Processing Time Frame: ");
        	
        	while(br.ready()){
        		String line=br.readLine();
        		StringTokenizer st=new StringTokenizer(line, "\t");        	

        		if(!line.startsWith("[Date:")){ 
        			while(st.hasMoreTokens()) {

        				// Tokens are consumed in pairs, so a row with an odd count reuses the
        				// previous y for its last x.
        				x=Double.parseDouble(st.nextToken());
        				if(st.hasMoreTokens()) y=Double.parseDouble(st.nextToken()); 

        				// Example: minx = 32.008, maxx = 36.976, x = 34.5, xres = 10 gives 5.016, and
        				// floor gives cell 5. An x equal to maxx falls in the last cell.
        				double relativeX=Math.abs(x-minx)*xres/(maxx-minx);
        				// Example with main's values: miny = -121.685, maxy = -114.562, y = -118.0
        				// gives 3.685*10/7.123 = 5.17, cell 5.
        				double relativeY=Math.abs(y-miny)*yres/(maxy-miny);
        				int i= (int) Math.min(Math.floor(relativeX), xres-1);
        				int j= (int) Math.min(Math.floor(relativeY), yres-1);
        				mannainput[i][j]=mannainput[i][j]+1;        			
        			}        		        			
        		}
        		else {
        			 // A marker line both starts the next frame with all-zero counts and, below,
        			 // emits that empty grid; for a 10 by 10 grid its run-length line is " [100]".
        			 mannainput=new int[xres][yres];
        			 System.out.print(" "+framecount);
        			 framecount++;
        		}


        		// the concentrated file replaces runs of two or more zeros with "[count]"
        		int zerocount=0;
        		for(int i=0;i<xres;i++) {
        			for(int j=0;j<yres;j++) {

        				int current=mannainput[i][j];
        				// Only a space separates values and no newline is written to this file, so
        				// all grids follow one another on a single line.
        				fw.write(current+" ");

        				// zerocount carries across the end of each grid row because it is reset
        				// only per input line, so a run can span rows.
        				if(current==0) zerocount++;
        				else {
        					// Example: cells 0 0 0 5 0 7 4 are written as " [3] 5 0 7 4".
        					if(zerocount==0) fwzip.write(" "+current);
        					else if(zerocount==1) fwzip.write(" 0 "+current);
        					else fwzip.write(" ["+zerocount+"] "+current);
        					zerocount=0;
        				}        		

        			}        			
        		}    
        		// the zeros after the last count close the grid's line
        		if(zerocount==1) fwzip.write(" 0");
        		else if(zerocount>1) fwzip.write(" ["+zerocount+"]");
        		// One run-length line per input line, matching one grid in the plain file.
        		fwzip.write("\n");
        		fw.flush();
        		fwzip.flush();
        	}    
        	fw.flush();
        	fwzip.flush();
        	fw.close();fwzip.close();br.close();
        	
        	System.out.println("");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    
    /**
     * Same query and results file as mannaMakeQuery, but the grids come back as a string from
     * mannaString; null is returned after any exception.
     */
    public  String mannaInputAsString(String dbName, String[] columnNames, String xColName, String yColName, double minx, double miny, double maxx, double maxy,
            double minMagnitude, double maxMagnitude, int startYear, int endYear, int startMonth, int endMonth, int startDay, int endDay,
            int timeFrameSize, int xres, int yres) {
        try {
        	dbName = quoteIdentifier(dbName);
        	columnNames = quoteIdentifiers(columnNames);
        	xColName = quoteIdentifier(xColName);
        	yColName = quoteIdentifier(yColName);
        	String queryResultsFile=p.getProperty("manna.query.results.file");
            String query = "SELECT ";
          
           for(int i=0;i<columnNames.length;i++){
        	   query=query+columnNames[i]+",";
           }
           if(query.endsWith(",")) {
        	   query=query.substring(0,query.length()-1);
           }
            String startDate = String.valueOf(dateInMilliseconds(startYear,startMonth,startDay));
            String endDate = String.valueOf(dateInMilliseconds(endYear, endMonth, endDay));
            query = query + " FROM " + dbName + "\n";
            query = query + "WHERE\n"
            + xColName + ">=" + minx + " AND " + xColName + "<=" + maxx
            + " AND \n"
            + yColName + ">=" + miny + " AND " + yColName + "<=" + maxy
            + " AND \n"
            + "MAGNITUDE" + ">=" + minMagnitude + " AND \n"
            + "MAGNITUDE" + "<=" + maxMagnitude + " AND \n"
            + " DATE" + ">=" + startDate
            + " AND DATE" + "<="+ endDate;

            System.out.println(query);
            PreparedStatement pstmt = connection.prepareStatement(query);
            ResultSet rset = pstmt.executeQuery(query);
            ResultSetMetaData rsmd = rset.getMetaData();
            int colcount = rsmd.getColumnCount();
            FileWriter fw = new FileWriter(queryResultsFile);
            String line = "";
            int day_as_ms = 1000*60*60*24;
            double timestep = (double)timeFrameSize*day_as_ms;
            double datebl=0;
            boolean setdatebl=true;
            Calendar c=new GregorianCalendar();
            while( rset.next() ) {            
            	long currentdate = Long.parseLong(rset.getString("DATE"));

            	if(setdatebl){
            		datebl=currentdate;
            		setdatebl=false;
            	}

            	if(Math.abs(currentdate-datebl)>=timestep) { 
            		c.setTimeInMillis(currentdate);
            				
            		datebl=currentdate;

            		SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyy 'week:'w");            		
            		fw.write("[Date:"+formatter.format(c.getTime())+"]\n");
            	}


            	for(int i=1;i<=colcount;i++){            		

            		if(!rsmd.getColumnName(i).equals("DATE")) {             		
            			line=line+rset.getString(i)+"\t";
            		}

            	}          
            	fw.write(line+"\n");
            	fw.flush();
            	line="";
            }          

            fw.close();
            rset.close();pstmt.close();

            return mannaString(minx, miny, maxx, maxy, xres, yres, queryResultsFile);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
		return null;
    }

    
    /**
     * Uses the same binning and frame resets as mannaProcessQueryResults, but appends each cell
     * followed by a newline. With no separator between grids, a reader splits the string by
     * xres*yres lines; a 10 by 10 grid gives 100 lines for each input line, markers included.
     */
    public  String mannaString(double minx, double miny, double maxx, double maxy, int xres, int yres, String sqlResultsFilePath) {
    	
        try {

        	double x=0;double y=0;

        	BufferedReader br=new BufferedReader(new FileReader(sqlResultsFilePath));

        	int[][] mannainput=new int[xres][yres];
        	StringBuffer sb = new StringBuffer();
        	int framecount=0;
        	System.out.print("Processing Time Frame: ");
        	
        	while(br.ready()){
        		String line=br.readLine();
        		StringTokenizer st=new StringTokenizer(line, "\t");        	

        		if(!line.startsWith("[Date:")){ 
        			while(st.hasMoreTokens()) {

        				x=Double.parseDouble(st.nextToken());
        				if(st.hasMoreTokens()) y=Double.parseDouble(st.nextToken()); 

        				double relativeX=Math.abs(x-minx)*xres/(maxx-minx);
        				double relativeY=Math.abs(y-miny)*yres/(maxy-miny);
        				int i= (int) Math.min(Math.floor(relativeX), xres-1);
        				int j= (int) Math.min(Math.floor(relativeY), yres-1);
        				mannainput[i][j]=mannainput[i][j]+1;        			
        			}        		        			
        		}
        		else {
        			 mannainput=new int[xres][yres];
        			 System.out.print(" "+framecount);
        			 framecount++;
        		}


        		for(int i=0;i<xres;i++) {
        			for(int j=0;j<yres;j++) {

        				int current=mannainput[i][j];
        				sb.append(current+"\n");
        			}        			
        		}    
        	}    
        	br.close();
        	// Returns the text built so far; an empty results file gives an empty string, and any
        	// exception gives null.
        	return sb.toString();
        	
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }    
    
    /**
     * Same query and results file, then streams the grids through mannaStream, printing how long
     * each of the two phases took.
     */
    public  void mannaInputOnStream(String dbName, String[] columnNames, String xColName, String yColName, double minx, double miny, double maxx, double maxy,
            double minMagnitude, double maxMagnitude, int startYear, int endYear, int startMonth, int endMonth, int startDay, int endDay,
            int timeFrameSize, int xres, int yres, String naradaServer, int naradaPort, String naradatopic ) {
        try {
        	long startTime=System.currentTimeMillis();
        	dbName = quoteIdentifier(dbName);
        	columnNames = quoteIdentifiers(columnNames);
        	xColName = quoteIdentifier(xColName);
        	yColName = quoteIdentifier(yColName);
        	String queryResultsFile=p.getProperty("manna.query.results.file");
            String query = "SELECT ";
          
           for(int i=0;i<columnNames.length;i++){
        	   query=query+columnNames[i]+",";
           }
           if(query.endsWith(",")) {
        	   query=query.substring(0,query.length()-1);
           }
            String startDate = String.valueOf(dateInMilliseconds(startYear,startMonth,startDay));
            String endDate = String.valueOf(dateInMilliseconds(endYear, endMonth, endDay));
            query = query + " FROM " + dbName + "\n";
            query = query + "WHERE\n"
            + xColName + ">=" + minx + " AND " + xColName + "<=" + maxx
            + " AND \n"
            + yColName + ">=" + miny + " AND " + yColName + "<=" + maxy
            + " AND \n"
            + "MAGNITUDE" + ">=" + minMagnitude + " AND \n"
            + "MAGNITUDE" + "<=" + maxMagnitude + " AND \n"
            + " DATE" + ">=" + startDate
            + " AND DATE" + "<="+ endDate;

            System.out.println(query);
            PreparedStatement pstmt = connection.prepareStatement(query);
            ResultSet rset = pstmt.executeQuery(query);
            ResultSetMetaData rsmd = rset.getMetaData();
            int colcount = rsmd.getColumnCount();
            FileWriter fw = new FileWriter(queryResultsFile);
            String line = "";
            int day_as_ms = 1000*60*60*24;
            double timestep = (double)timeFrameSize*day_as_ms;
            double datebl=0;
            boolean setdatebl=true;
            Calendar c=new GregorianCalendar();
            while( rset.next() ) {            
            	long currentdate = Long.parseLong(rset.getString("DATE"));

            	if(setdatebl){
            		datebl=currentdate;
            		setdatebl=false;
            	}

            	if(Math.abs(currentdate-datebl)>=timestep) { 
            		c.setTimeInMillis(currentdate);
            				
            		datebl=currentdate;

            		SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyy 'week:'w");            		
            		fw.write("[Date:"+formatter.format(c.getTime())+"]\n");
            	}


            	for(int i=1;i<=colcount;i++){            		

            		if(!rsmd.getColumnName(i).equals("DATE")) {             		
            			line=line+rset.getString(i)+"\t";
            		}

            	}          
            	fw.write(line+"\n");
            	fw.flush();
            	line="";
            }          

            fw.close();
            rset.close();pstmt.close();
            System.out.println("Input file is created in : "+(System.currentTimeMillis()-startTime)+" ms");
            startTime=System.currentTimeMillis();
            
            mannaStream(minx, miny, maxx, maxy, xres, yres, queryResultsFile,naradaServer,naradaPort,naradatopic);
            System.out.println("Streaming completed in : "+(System.currentTimeMillis()-startTime)+" ms");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    
    /**
     * Sends one xres*yres byte array for every line of the results file, so a receiver splits the
     * stream into grids by that length.
     */
    public  void mannaStream(double minx, double miny, double maxx, double maxy, int xres, int yres, String sqlResultsFilePath, String naradaServer, int naradaPort, String naradatopic) {
        try {

        	double x=0;double y=0;
        	System.out.println("MANNA STREAM");
        	String URI = "niotcp://"+naradaServer+":"+naradaPort+"/"+naradatopic;
        	NBNativeStreamHandler bio = new NBNativeStreamHandler(URI);
    		OutputStream out = bio.getOutputStream();

        	BufferedReader br=new BufferedReader(new FileReader(sqlResultsFilePath));   

        	int[][] mannainput=new int[xres][yres];
        	int framecount=0;
        	System.out.print("Processing Time Frame: ");
        	
        	while(br.ready()){
        		String line=br.readLine();
        		StringTokenizer st=new StringTokenizer(line, "\t");        	

        		if(!line.startsWith("[Date:")){ 
        			while(st.hasMoreTokens()) {

        				x=Double.parseDouble(st.nextToken());
        				if(st.hasMoreTokens()) y=Double.parseDouble(st.nextToken()); 

        				double relativeX=Math.abs(x-minx)*xres/(maxx-minx);
        				double relativeY=Math.abs(y-miny)*yres/(maxy-miny);
        				int i= (int) Math.min(Math.floor(relativeX), xres-1);
        				int j= (int) Math.min(Math.floor(relativeY), yres-1);
        				mannainput[i][j]=mannainput[i][j]+1;        			
        			}        		        			
        		}
        		else {
        			 mannainput=new int[xres][yres];
        			 System.out.print(" "+framecount);
        			 framecount++;
        		}

        		// each grid cell count is sent as a single byte
        		int index=0;
        		byte[] byt = new byte[xres*yres];
        		for(int i=0;i<xres;i++) {
        			for(int j=0;j<yres;j++) {
        				int current=mannainput[i][j];
        				Integer k= new Integer(current);
        				// byteValue keeps only the low 8 bits, so a count of 300 is sent as 44,
        				// and counts from 128 to 255 read back as negative signed bytes.
        				byt[index]=k.byteValue();
        				index++;
        			}        			
        		}   
        		// The write follows every input line, markers included, and a marker line sends an
        		// all-zero grid.
        		out.write(byt);
        	}    
        	// The output stream is closed before the reader, after the last grid has been written.
        	out.close();
        	br.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }	
	  
	/**
	 * Streams weekly 10 by 10 grids of events from the scedc table for 1992, with latitude 32.008
	 * to 36.976 as x, longitude -121.685 to -114.562 as y, and magnitude 2 to 5. The host comes
	 * from the nb.host property, which the constructor has already loaded into p.
	 */
	public static void main(String[] args) {
		try{
			Manna m = new Manna();
			// DATE has to be selected because the framing loop reads it by name; only LATITUDE and
			// LONGITUDE reach the results file.
			String[] cols= {"LATITUDE","LONGITUDE","DATE"};
			m.mannaInputOnStream("scedc", cols, "LATITUDE","LONGITUDE", 32.008, -121.685, 36.976, -114.562, 2, 5, 1992, 1992,1,12, 1, 31, 7, 10, 10, p.getProperty("nb.host", "203.0.113.10"), 3045, "test");
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}

	}
}
