package com.syritra.wificonnectonoff.Info;

/**
 * Values found once per run for the Display page. The DB_ fields hold what a model database gives
 * for the device's panel and the OGLES_ fields what the OpenGL ES driver names; nothing in this
 * app fills them (it has no model database and opens no GL context), so they keep their unknown
 * values and the page leaves their rows out.
 */
public class SysInfoSingleTon {
    private static SysInfoSingleTon instance;

    public float DB_LCD_Diagonal = -1.0f;
    public int DB_LCD_Type = 0;
    public int DB_LCD_Res = 0;
    public boolean isRoundWatch = false;
    public String OGLES_Vendor = null;
    public String OGLES_Version = null;
    public String OGLES_Extensions = null;

    public static synchronized SysInfoSingleTon getInstance() {
        if (instance == null) instance = new SysInfoSingleTon();
        return instance;
    }
}
