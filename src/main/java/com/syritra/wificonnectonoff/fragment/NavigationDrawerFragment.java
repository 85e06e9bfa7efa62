/*
 * Builds the drawer's list from the drawer_items string array and hands each tapped position to
 * the host activity. The host must implement DrawerCallbacks. It must also call setup with the
 * drawer's view id, the DrawerLayout and the toolbar before isDrawerOpen or closeDrawer are used,
 * since both act on the layout and view that setup stores.
 */
package com.syritra.wificonnectonoff.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.syritra.wificonnectonoff.R;
import com.syritra.wificonnectonoff.utility.DrawerCallbacks;

/**
 * The navigation drawer's list. Its items are in the order that the host's
 * onNavigationDrawerItemSelected handles them; only a tap calls the host back, so no call comes
 * before the host's setup call has returned.
 */
public class NavigationDrawerFragment extends Fragment {

    private DrawerCallbacks mCallbacks;
    private DrawerLayout mDrawerLayout;
    private View mFragmentContainerView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws a ClassCastException if the host activity does not implement
        // DrawerCallbacks.
        mCallbacks = (DrawerCallbacks) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = (ListView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.drawer_items)));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is the index into drawer_items, passed on unchanged.
                mCallbacks.onNavigationDrawerItemSelected(position);
            }
        });
        return listView;
    }

    public void setup(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        // The toggle ties the toolbar's drawer icon to the layout; syncState sets the icon to
        // match whether the drawer is already open.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
    }

    public boolean isDrawerOpen() {
        return mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    public void closeDrawer() {
        mDrawerLayout.closeDrawer(mFragmentContainerView);
    }
}
