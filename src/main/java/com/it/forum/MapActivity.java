/*
 * Shows the current forum's location on a Google map. onCreate reads the cached forum details from
 * ForumApplication, so they must already be loaded. It moves the camera at once to the forum's
 * latitude and longitude, animates a zoom to level 15 and drops a marker there titled with the
 * forum's place. The options menu stays empty.
 */
package com.it.forum;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.it.forum.model.ForumDetails;
import com.it.forum2018.R;

public class MapActivity extends Activity
{
    private GoogleMap mMap;

    @Override
    @SuppressLint("NewApi")
    @TargetApi(11)
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        mMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
        ForumDetails fd = ForumApplication.getForumDetails();

        CameraUpdate center = CameraUpdateFactory.newLatLng(new LatLng(fd.latitude,fd.longitude));

        mMap.moveCamera(center);

        // The zoom is animated after the instant move, so it runs around the forum's position
        // rather than the map's starting view.
        CameraUpdate zoom = CameraUpdateFactory.zoomTo(15);

        mMap.animateCamera(zoom);

        mMap.addMarker(new MarkerOptions().position(new LatLng(fd.latitude, fd.longitude)).title(fd.place));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return true;
    }
}
