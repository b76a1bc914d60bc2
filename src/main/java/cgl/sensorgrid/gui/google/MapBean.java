/*
 * Turns a stream of GPS position text from a broker topic into XML written to HTTP responses. The
 * constructor reads host, port and a per-network topic from sensorgrid.properties; init joins them
 * into a niotcp endpoint and initNBStream opens a buffered DataInputStream on it, so init must run
 * before doGet or getNBMessage. Each doGet blocks in getNBMessage until an EOF-marked block
 * arrives, turns its lines into pos elements with tokenizePositions, and writes them inside a
 * message element. getStationNames and getNetworkCoordinates answer from the same properties
 * instead of the stream. The writer, the stream and the inited flag are fields shared by every
 * call on one instance.
 */
package cgl.sensorgrid.gui.google;

import cgl.hpsearch.engine.URIBindings.NBNativeStreamHandler;
import cgl.sensorgrid.common.PropertyFile;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

public class MapBean {
    private Thread timer;
    private PrintWriter pw;
    private HttpServletResponse response;
        
    
    private DataInputStream dis;
    
    private NBNativeStreamHandler nbstream;
          
    private String hostName;
    private String portNum;
    private String topic;
    
    private String networkName;

    private String endpoint;

    /**
     * Set to true only when initNBStream opens the stream; closeConnection uses it to decide
     * whether there is anything to close.
     */
    private boolean inited = false;
   
    /**
     * The file is loaded first, so host, port and topic are read from it and take their defaults
     * only where it lacks them.
     */
    public MapBean(String networkName) {
        try {
            loadProperties();
            this.networkName = networkName;
            this.hostName = properties.getProperty("nb.host","localhost");
            this.portNum = properties.getProperty("nb.port","3045");
            // With no property set, network "sdcrtn" gives the topic
            // "/SOPAC/GPS/Positions/SDCRTN/ASCII"; a null network name throws inside this default
            // before topic is assigned, and the catch leaves topic null.
            this.topic = properties.getProperty("nb." + this.networkName + ".ascii.topic","/SOPAC/GPS/Positions/" + this.networkName.toUpperCase() + "/ASCII");
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
        
    }
    
    /**
     * This initializer runs before the constructor body, so if PropertyFile.loadProperties throws,
     * the assignment never happens, properties stays empty and every lookup falls back to its
     * default.
     */
    private Properties properties = new Properties();
    private Properties loadProperties() {
        try {
            String propertiesFile = "sensorgrid.properties";
            properties = PropertyFile.loadProperties(propertiesFile);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return properties;
    }
    
    public void init() {
        System.out.println("\n\n*****************Initied************\n\n");
        //create the endpoint
        endpoint = "niotcp://" + hostName + ":" + portNum + topic;
        System.out.println("TestBean endpoint = " + endpoint);
        try {
            //now that the endpoint has been constructed
            //init the inputstream handler
          
            initNBStream();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
         
    
    // Skips everything up to the first newline, then collects characters
    // until an "EOF" marker and returns the parsed positions.
    public String getNBMessage() {
        try {
            String s = "";
            StringBuffer sb = new StringBuffer();
            // Reset on every call, so each call discards bytes up to the next newline before
            // collecting, dropping any partial line left from the previous block.
            boolean check = false;
            while (true) {           
                // Each byte becomes one char; at end of stream readByte throws EOFException, which
                // the catch turns into an empty result.
                String read = "" + (char) dis.readByte();
                
                if(!check) {
                    if(read.equals("\n")) {
                        System.out.println("\n\n***************** First newline reached\n" + s + "\n");
                          check = true;         
                    }
                    
                }
                else if(check) {
                    // s feeds only the log output; the returned text is built from sb.
                    s += read;
                    if(s.endsWith("EOF")) {
                        System.out.println("EOF Reached ******************\n" + s+ "\n");
                                                
                        s = new String();                       
                    }
                    sb.append(read);
                    // Checked after every appended byte, so the first "EOF" ends the block;
                    // deleting its three characters leaves exactly the text that preceded it.
                    if(sb.indexOf("EOF") > -1) {
                        s = s.replaceAll("EOF","");
                        int index = sb.indexOf("EOF");
                        sb.delete(index, index + 3);
                        String pos = tokenizePositions(sb.toString());
                        sb = new StringBuffer();
                        return pos;     
                    }   
                }
                                
            }
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
        // Reached only when reading fails, including a call before init, when dis is still null.
        return "";
            
    }
    
    /**
     * Expects one record per line with space-separated fields: the 4th is the name, the 9th
     * latitude, the 10th longitude. Runs of spaces count as one separator. A line with fewer than
     * ten fields gives a pos element with only the fields it has.
     */
    public String tokenizePositions(String message) {
        try {
            StringBuffer ret = new StringBuffer();
            
                StringTokenizer st = new StringTokenizer(message, "\n");
                while(st.hasMoreTokens()) {
                    ret.append("<pos>");
                    String tok = st.nextToken();
                    StringTokenizer st1 = new StringTokenizer(tok," ");
                    // Fields are counted from 1 in the order StringTokenizer returns them.
                    int count = 1;
                    while(st1.hasMoreTokens()) {
                        String tok1 = st1.nextToken();
                        if(count==4) {
                            ret.append("<name>").append(tok1).append("</name>");
                        }
                        if(count==9) {
                            ret.append("<lat>").append(tok1).append("</lat>");
                        }
                        if(count==10) {
                            ret.append("<lon>").append(tok1).append("</lon>");
                            // Stops at the 10th field, so any later fields on the line are never
                            // read.
                            break;
                        }
                        count++;
                    } 
                    // "a b c STN1 e f g h 32.7 -117.1" becomes
                    // "<pos><name>STN1</name><lat>32.7</lat><lon>-117.1</lon></pos>" plus a
                    // newline; empty lines produce no token and so no pos element.
                    ret.append("</pos>").append("\n");

                }
            
            return ret.toString();
        }
        catch(Exception ex) {
            ex.printStackTrace();
            
        }
        
        // Null comes back only when an exception was caught above.
        return null;
    }
    
       
    public String getStationNames(String network, HttpServletResponse response) {
       try {
           
           // Comma-separated list; a network without one gets a message with no stations.
           String names = properties.getProperty(network + ".station.names", "");
           StringTokenizer st = new StringTokenizer(names,",");
           String message = "<message>";
           while(st.hasMoreTokens()) {
               String token = st.nextToken();
               message += "<station>" + token.trim() + "</station>";
           }
           // Names "A, B" become "<station>A</station><station>B</station>" (each token trimmed),
           // followed by the network's lat and lon elements.
           message += getNetworkCoordinates(network);
           message += "</message>";
           // The writer is closed after the single write, so nothing more can be sent on this
           // response.
           pw = response.getWriter();
           response.setContentType("text/xml");
           response.setHeader("Cache-Control", "no-cache");
           pw.write(message);
           pw.flush();
           pw.close();    
           return message;
       }
       catch(Exception ex) {    
           ex.printStackTrace();
       }
       return null;
    }
    
    public String getNetworkCoordinates(String network) {
        try {
            // "32.7,-117.1" splits at the first comma; a missing value or one without a comma
            // yields an empty string.
            String coords = properties.getProperty(network + ".coordinates");
            String message = "";
            if(coords != null && coords.indexOf(",") > -1) {
                message += "<lat>" + coords.substring(0,coords.indexOf(",")) + "</lat>";
                message += "<lon>" + coords.substring(coords.indexOf(",") + 1,coords.length()) + "</lon>";            
            }
            return message;
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
    
    public void doGet(HttpServletResponse response)  
                          throws IOException, ServletException {
                         
        try {               
           pw = response.getWriter();
           response.setContentType("text/xml");
           response.setHeader("Cache-Control", "no-cache");                
           // Blocks until a full EOF-marked block is read; if reading fails it returns "" and the
           // reply is "<message></message>".
           String m = getNBMessage();
           String ret = "<message>" + m + "</message>";
           
           pw.write(ret);
           pw.flush();
           pw.close();    
                      
      }
      catch(Throwable e) {
          e.printStackTrace();
      }

    }
   
  
    public void destroy() {
        if(timer != null) timer.destroy();
        
    }
    
    
    public boolean initNBStream() {
        try {
            nbstream = new NBNativeStreamHandler(endpoint);
            // One buffer for the bean's life, so bytes read ahead for a later message are kept.
            dis = new DataInputStream(new BufferedInputStream(nbstream.getInputStream()));
            inited = true;
            return true;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            inited = false;
            return false; 
        }
    } 

    
    /**
     * Returns the handler's raw stream, not dis; bytes already pulled into dis's buffer will not
     * be seen by a reader of this stream.
     */
    public InputStream getInputStream() {
        return nbstream.getInputStream();
        
    }
    
    public NBNativeStreamHandler getNBStream() {
        return nbstream;
    }
   
    
    public  void closeConnection() {
        if (this.inited) {
            try {
                nbstream.close();
                
           }
           catch(Exception ex) {
               ex.printStackTrace();
           }
        }
        else System.out.println("There is no active NB connection to close...");
        
    }
         
    /**
     * Builds a bean for the "sdcrtn" network and opens its stream without reading any message.
     */
    public static void main(String[] args) {
        try {
                        
            MapBean t = new MapBean("sdcrtn");
            t.init();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

}
