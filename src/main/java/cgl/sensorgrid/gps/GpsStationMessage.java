/*
 * Declares a class with no fields or behaviour beyond its empty no-argument constructor.
 */
package cgl.sensorgrid.gps;

public class GpsStationMessage {
    
    
    public GpsStationMessage() {
       
    }
}
