/*
 * Stand-in for the driver backend and the directions web API, written for this project's tests
 * and start command. This part answers GET /maps/api/directions/json in the shape of the Google
 * directions reply, computed from the two points asked for: no map data, no network.
 */
package standin;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Directions along the straight line between origin and destination: one route of one leg, its
 * overview line encoded with the Google polyline algorithm, the great-circle (haversine) distance
 * and the time at a constant {@link #SPEED_KMH} km/h. A point within {@link #PLACE_RADIUS_M} m of
 * a known place (the booking places) is named by that place, any other by its "lat,lng" text.
 */
final class Directions {

    /** The constant speed durations are computed at. */
    static final double SPEED_KMH = 30.0;
    /** Mean earth radius used by the haversine formula. */
    static final double EARTH_RADIUS_M = 6371008.8;
    /** A point this close to a known place takes that place's name as its address. */
    static final double PLACE_RADIUS_M = 50.0;
    /** Origin and destination closer than this give ZERO_RESULTS. */
    static final double SAME_POINT_M = 1.0;
    /** Points put on the overview line between origin and destination. */
    static final int INTERMEDIATE_POINTS = 3;

    /** A named point that addresses can be matched against. */
    static final class Place {
        final String name;
        final double lat;
        final double lng;

        Place(String name, double lat, double lng) {
            this.name = name;
            this.lat = lat;
            this.lng = lng;
        }
    }

    private Directions() {
    }

    /**
     * The reply for a raw query string such as "origin=13.08,80.27&destination=12.99,80.17&
     * sensor=false". Missing or unreadable points give INVALID_REQUEST, the same point twice gives
     * ZERO_RESULTS; both with an empty route list, as the real service answers (HTTP 200).
     */
    static ObjectNode answer(ObjectMapper mapper, String rawQuery, List<Place> places) {
        Map<String, String> query = parseQuery(rawQuery);
        double[] origin = parsePoint(query.get("origin"));
        double[] destination = parsePoint(query.get("destination"));

        ObjectNode reply = mapper.createObjectNode();
        if (origin == null || destination == null) {
            reply.putArray("routes");
            reply.put("status", "INVALID_REQUEST");
            return reply;
        }
        double metres = haversineMetres(origin[0], origin[1], destination[0], destination[1]);
        if (metres < SAME_POINT_M) {
            reply.putArray("routes");
            reply.put("status", "ZERO_RESULTS");
            return reply;
        }

        int distanceValue = (int) Math.round(metres);
        int durationValue = (int) Math.round(metres / (SPEED_KMH * 1000.0 / 3600.0));

        ObjectNode route = reply.putArray("routes").addObject();
        route.putObject("overview_polyline").put("points", encodePolyline(line(origin, destination)));
        ObjectNode leg = route.putArray("legs").addObject();
        ObjectNode distance = leg.putObject("distance");
        distance.put("text", distanceText(distanceValue));
        distance.put("value", distanceValue);
        ObjectNode duration = leg.putObject("duration");
        duration.put("text", durationText(durationValue));
        duration.put("value", durationValue);
        leg.put("start_address", address(origin, places));
        leg.put("end_address", address(destination, places));
        ObjectNode start = leg.putObject("start_location");
        start.put("lat", origin[0]);
        start.put("lng", origin[1]);
        ObjectNode end = leg.putObject("end_location");
        end.put("lat", destination[0]);
        end.put("lng", destination[1]);
        reply.put("status", "OK");
        return reply;
    }

    /** Great-circle distance in metres between two points given in degrees. */
    static double haversineMetres(double lat1, double lng1, double lat2, double lng2) {
        double phi1 = Math.toRadians(lat1);
        double phi2 = Math.toRadians(lat2);
        double dPhi = Math.toRadians(lat2 - lat1);
        double dLambda = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dPhi / 2) * Math.sin(dPhi / 2)
                + Math.cos(phi1) * Math.cos(phi2) * Math.sin(dLambda / 2) * Math.sin(dLambda / 2);
        return 2 * EARTH_RADIUS_M * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * Google's encoded polyline: each point as the difference from the previous one, in 1e-5
     * degrees, zig-zag signed, in 5-bit chunks offset by 63.
     */
    static String encodePolyline(double[][] points) {
        StringBuilder out = new StringBuilder();
        long prevLat = 0;
        long prevLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5);
            long lng = Math.round(p[1] * 1e5);
            encodeValue(lat - prevLat, out);
            encodeValue(lng - prevLng, out);
            prevLat = lat;
            prevLng = lng;
        }
        return out.toString();
    }

    private static void encodeValue(long value, StringBuilder out) {
        long v = value < 0 ? ~(value << 1) : (value << 1);
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }

    /** Origin, {@link #INTERMEDIATE_POINTS} evenly spaced points, destination. */
    private static double[][] line(double[] from, double[] to) {
        int segments = INTERMEDIATE_POINTS + 1;
        double[][] points = new double[segments + 1][];
        for (int i = 0; i <= segments; i++) {
            double f = (double) i / segments;
            points[i] = new double[]{from[0] + (to[0] - from[0]) * f, from[1] + (to[1] - from[1]) * f};
        }
        return points;
    }

    /** "850 m" below a kilometre, else kilometres to one decimal, "12.3 km". */
    static String distanceText(int metres) {
        if (metres < 1000) {
            return metres + " m";
        }
        return String.format(Locale.US, "%.1f km", metres / 1000.0);
    }

    /** Whole minutes (at least 1): "1 min", "25 mins", "1 hour 5 mins", "2 hours". */
    static String durationText(int seconds) {
        long minutes = Math.max(1, Math.round(seconds / 60.0));
        if (minutes < 60) {
            return minutes + (minutes == 1 ? " min" : " mins");
        }
        long hours = minutes / 60;
        long rest = minutes % 60;
        String text = hours + (hours == 1 ? " hour" : " hours");
        if (rest > 0) {
            text += " " + rest + (rest == 1 ? " min" : " mins");
        }
        return text;
    }

    private static String address(double[] point, List<Place> places) {
        Place best = null;
        double bestMetres = PLACE_RADIUS_M;
        for (Place place : places) {
            double m = haversineMetres(point[0], point[1], place.lat, place.lng);
            if (m <= bestMetres) {
                best = place;
                bestMetres = m;
            }
        }
        return best != null ? best.name : StandInServer.num(point[0]) + "," + StandInServer.num(point[1]);
    }

    /** "lat,lng" in degrees, or null when missing, malformed or out of range. */
    private static double[] parsePoint(String text) {
        if (text == null) {
            return null;
        }
        String[] parts = text.split(",", -1);
        if (parts.length != 2) {
            return null;
        }
        try {
            double lat = Double.parseDouble(parts[0].trim());
            double lng = Double.parseDouble(parts[1].trim());
            if (Double.isNaN(lat) || Double.isNaN(lng) || Math.abs(lat) > 90 || Math.abs(lng) > 180) {
                return null;
            }
            return new double[]{lat, lng};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> params = new HashMap<String, String>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return params;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                key = URLDecoder.decode(key, "UTF-8");
                value = URLDecoder.decode(value, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // A malformed %-escape leaves the parameter out, so it reads as missing.
                continue;
            }
            if (!params.containsKey(key)) {
                params.put(key, value);
            }
        }
        return params;
    }
}
