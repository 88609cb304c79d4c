/*
 * Holds one route as DirectionFinderTwo fills it: distance, duration, start and end addresses and
 * positions, and decoded path points.
 */
package com.cyberen.gemdriver.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class Route {
    public Distance distance;
    public Duration duration;
    public String endAddress;
    public LatLng endLocation;
    public String startAddress;
    public LatLng startLocation;

    public List<LatLng> points;
}
