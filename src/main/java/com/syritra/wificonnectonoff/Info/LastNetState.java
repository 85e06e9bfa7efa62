package com.syritra.wificonnectonoff.Info;

/**
 * What the Network page found on its last pass, kept by its screen across rebuilds of the page:
 * the SIM slots and how to reach them, and the states its rows were built for.
 */
public class LastNetState {
    /** Below 0 until the slots have been counted. */
    public int simCount = -1;
    /** 1 one slot, 2 Karbonn, 3 Ds, 4 Gemini, 5 Android 5.1 subscriptions. */
    public int dualSimMethod = 1;
    public boolean fullRefresh = false;
    public boolean noPhone = false;
    public int[] lastSimState = new int[4];
    public int lastWifiState = -1;
    public boolean noWifiFreqMethod = false;
}
