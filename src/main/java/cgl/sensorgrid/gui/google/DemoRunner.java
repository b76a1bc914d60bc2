package cgl.sensorgrid.gui.google;

/**
 * Held by HolderBean, which calls no member of it.
 */
public class DemoRunner {
}
