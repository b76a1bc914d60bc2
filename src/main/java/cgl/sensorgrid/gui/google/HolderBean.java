/*
 * Holds a MapBean, a DemoRunner and two strings for station names and coordinates, each written
 * and read through plain accessors with no checks or copying. The two strings start as empty
 * strings, so their getters return "" rather than null until set, while the object fields stay
 * null until their setters run.
 */
package cgl.sensorgrid.gui.google;

public class HolderBean {
    private MapBean bean;
    private String stationNames = "";
    private String coords = "";
    private DemoRunner demoRunner;
    
    public HolderBean() {
                    
    }

    public void setBean(MapBean bean) {
        this.bean = bean;
    }
    
    public void setStationNames(String stationNames) {
        this.stationNames = stationNames;
    }

    public void setCoords(String coords) {
        this.coords = coords;
    }
    
    public void setDemoRunner(DemoRunner dr) {
        this.demoRunner = dr;
    }
        

    public MapBean getBean() {
        return bean;
    }
    
    public String getStationNames() {
        return stationNames;
    }

    public String getCoords() {
        return coords;
    }
    
    public DemoRunner getDemoRunner() {
        return demoRunner;
    }
}
