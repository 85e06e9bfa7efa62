package com.syritra.wificonnectonoff.utility;

/**
 * Implemented by the activity that hosts the navigation drawer: told which drawer item was tapped.
 */
public interface DrawerCallbacks {
    void onNavigationDrawerItemSelected(int position);
}
