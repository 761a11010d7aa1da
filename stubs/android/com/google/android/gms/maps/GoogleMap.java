package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Maps' GoogleMap: keeps the camera and markers and shows them as text in the
 * fragment's view (no tiles). Camera changes apply at once, animated or not.
 */
public class GoogleMap {
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0f);
    private final List<Marker> markers = new ArrayList<>();
    private TextView view;

    /**
     * Unlike Google Maps, which throws when its map is used off the main thread, this stub accepts
     * calls from any thread.
     */
    public void moveCamera(CameraUpdate update) {
        camera = new CameraPosition(update.target != null ? update.target : camera.target,
                update.zoom != null ? update.zoom : camera.zoom);
        refresh();
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        refresh();
        return marker;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    void attach(TextView view) {
        this.view = view;
        refresh();
    }

    private void refresh() {
        if (view == null) return;
        StringBuilder text = new StringBuilder("Target: ").append(camera.target).append("\nZoom: ").append(camera.zoom);
        for (Marker m : markers) {
            text.append("\nMarker: ").append(m.getTitle()).append(" at ").append(m.getPosition());
        }
        view.setText(text);
    }
}
