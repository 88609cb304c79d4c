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
import java.util.Collection;
import java.util.Locale;

/**
 * One route of one leg along the straight line from origin to destination: its overview line
 * (origin, three points between, destination) in Google's encoded polyline, the great-circle
 * distance and the time at 30 km/h. A point within 50 m of a booking's pickup or drop is named by
 * that place, any other by its "lat,lng" text. Missing or unreadable points give INVALID_REQUEST,
 * the same point twice ZERO_RESULTS, both with no routes (HTTP 200, as the real service does).
 */
final class Directions {

    static final double EARTH_RADIUS_M = 6371008.8;

    private Directions() {
    }

    static ObjectNode answer(ObjectMapper mapper, String rawQuery, Collection<StandInServer.Booking> places) {
        double[] from = point(param(rawQuery, "origin"));
        double[] to = point(param(rawQuery, "destination"));
        ObjectNode reply = mapper.createObjectNode();
        double metres = from == null || to == null ? -1 : haversineMetres(from[0], from[1], to[0], to[1]);
        if (metres < 1) {
            reply.putArray("routes");
            return reply.put("status", metres < 0 ? "INVALID_REQUEST" : "ZERO_RESULTS");
        }
        int distance = (int) Math.round(metres);
        int seconds = (int) Math.round(metres / (30 * 1000.0 / 3600.0));
        StringBuilder line = new StringBuilder();
        long[] prev = {0, 0};
        for (int i = 0; i <= 4; i++) {
            double f = i / 4.0;
            encode(from[0] + (to[0] - from[0]) * f, 0, prev, line);
            encode(from[1] + (to[1] - from[1]) * f, 1, prev, line);
        }
        ObjectNode route = reply.putArray("routes").addObject();
        route.putObject("overview_polyline").put("points", line.toString());
        ObjectNode leg = route.putArray("legs").addObject();
        leg.putObject("distance").put("text", distance < 1000 ? distance + " m"
                : String.format(Locale.US, "%.1f km", distance / 1000.0)).put("value", distance);
        leg.putObject("duration").put("text", durationText(seconds)).put("value", seconds);
        leg.put("start_address", address(from, places)).put("end_address", address(to, places));
        leg.putObject("start_location").put("lat", from[0]).put("lng", from[1]);
        leg.putObject("end_location").put("lat", to[0]).put("lng", to[1]);
        return reply.put("status", "OK");
    }

    /** Great-circle distance in metres between two points given in degrees. */
    static double haversineMetres(double lat1, double lng1, double lat2, double lng2) {
        double sLat = Math.sin(Math.toRadians(lat2 - lat1) / 2);
        double sLng = Math.sin(Math.toRadians(lng2 - lng1) / 2);
        double a = sLat * sLat + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * sLng * sLng;
        return 2 * EARTH_RADIUS_M * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** One polyline coordinate: the change from prev[k] in 1e-5 degrees, zig-zag signed, 5-bit chunks + 63. */
    private static void encode(double degrees, int k, long[] prev, StringBuilder out) {
        long value = Math.round(degrees * 1e5);
        long delta = value - prev[k];
        prev[k] = value;
        long v = delta < 0 ? ~(delta << 1) : delta << 1;
        for (; v >= 0x20; v >>= 5) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
        }
        out.append((char) (v + 63));
    }

    /** Whole minutes (at least 1): "1 min", "25 mins", "1 hour 5 mins", "2 hours". */
    static String durationText(int seconds) {
        long minutes = Math.max(1, Math.round(seconds / 60.0));
        long hours = minutes / 60;
        long rest = minutes % 60;
        String text = hours == 0 ? "" : hours + (hours == 1 ? " hour" : " hours");
        if (rest > 0) {
            text += (hours == 0 ? "" : " ") + rest + (rest == 1 ? " min" : " mins");
        }
        return text;
    }

    private static String address(double[] p, Collection<StandInServer.Booking> places) {
        String name = StandInServer.num(p[0]) + "," + StandInServer.num(p[1]);
        double best = 50.0;
        for (StandInServer.Booking b : places) {
            double m = haversineMetres(p[0], p[1], b.fromLat, b.fromLng);
            if (m <= best) {
                best = m;
                name = b.fromPlace;
            }
            m = haversineMetres(p[0], p[1], b.toLat, b.toLng);
            if (m <= best) {
                best = m;
                name = b.toPlace;
            }
        }
        return name;
    }

    /** "lat,lng" in degrees, or null when missing, malformed or out of range. */
    private static double[] point(String text) {
        String[] parts = text == null ? new String[0] : text.split(",", -1);
        try {
            double lat = Double.parseDouble(parts[0].trim());
            double lng = Double.parseDouble(parts[1].trim());
            return parts.length == 2 && Math.abs(lat) <= 90 && Math.abs(lng) <= 180 ? new double[]{lat, lng} : null;
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            return null;
        }
    }

    /** The first value of the query parameter, URL-decoded; one with a bad %-escape is left out. */
    private static String param(String rawQuery, String name) {
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            try {
                if (URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8").equals(name)) {
                    return URLDecoder.decode(eq < 0 ? "" : pair.substring(eq + 1), "UTF-8");
                }
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // malformed: reads as missing
            }
        }
        return null;
    }
}
