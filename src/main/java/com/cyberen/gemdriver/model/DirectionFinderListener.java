/*
 * Defines a callback pair: a start notice, then a list of routes on success.
 */
package com.cyberen.gemdriver.model;

import java.util.List;

public interface DirectionFinderListener {

    void onDirectionFinderStart();

    void onDirectionFinderSuccess(List<Route> route);
}
