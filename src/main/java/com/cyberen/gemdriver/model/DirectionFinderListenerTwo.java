/*
 * Receives DirectionFinderTwo's start notice and, when any route parses, the list of routes.
 */
package com.cyberen.gemdriver.model;

import java.util.List;

public interface DirectionFinderListenerTwo {

    void onDirectionFinderTwoStart();

    void onDirectionFinderTwoSuccess(List<Route> route);
}
