/*
 * Fetches directions between two points from maps.googleapis.com, or from a base URL set by a
 * system property, and hands decoded routes to a DirectionFinderListenerTwo. execute first signals
 * the start, then getMapDirection sends an asynchronous Retrofit request. The Jackson-mapped reply
 * goes to parseJSon, which builds one Route per returned route and decodes its overview polyline
 * into points. Parse errors and transport failures re-send the same request. All attempts of one
 * instance share the retries counter. The listener hears of success only when at least one route
 * is built.
 */
package com.cyberen.gemdriver.model;

import com.google.android.gms.maps.model.LatLng;
import com.cyberen.gemdriver.Config;
import com.cyberen.gemdriver.mapjackson.Leg;
import com.cyberen.gemdriver.mapjackson.MapDrawPojo;
import com.cyberen.gemdriver.mapjackson.OverviewPolyline;
import com.cyberen.gemdriver.service.ApiInterface;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class DirectionFinderTwo {

    /**
     * Default base URL; the gemdriver.directions system property replaces it when set.
     */
    private static final String DIRECTION_URL_API = "https://maps.googleapis.com";
    private static final String GOOGLE_API_KEY = "YOUR_GOOGLE_API_KEY";

    private DirectionFinderListenerTwo listener;
    private LatLng destination;
    private LatLng origin;
    /**
     * Counts re-sends over the whole life of this instance and is never reset. With a limit of 3,
     * failures at counts 0, 1 and 2 re-send the request, so at most four requests go out.
     */
    private int retries = 0;

    public DirectionFinderTwo(DirectionFinderListenerTwo listener, LatLng origin, LatLng destination) {
        this.listener = listener;
        this.origin = origin;
        this.destination = destination;
    }

    public void execute() throws UnsupportedEncodingException {
        listener.onDirectionFinderTwoStart();
        getMapDirection(origin, destination);
    }

    /**
     * Builds a directions URL as a string, apart from getMapDirection and the system-property base
     * URL. For origin (12.5, 77.6) and destination (13.0, 77.7) it ends in
     * json?origin=12.5,77.6&destination=13.0,77.7&sensor=false.
     */
    public static String getUrl(LatLng origin, LatLng dest) {
        // Origin of route
        String str_origin = "origin=" + origin.latitude + "," + origin.longitude;

        // Destination of route
        String str_dest = "destination=" + dest.latitude + "," + dest.longitude;

        // Sensor enabled
        String sensor = "sensor=false";

        // Building the parameters to the web service
        String parameters = str_origin + "&" + str_dest + "&" + sensor;

        // Output format
        String output = "json";

        // Building the url to the web service
        String url = "https://maps.googleapis.com/maps/api/directions/" + output + "?" + parameters;


        return url;
    }

    public void getMapDirection(LatLng origin, LatLng dest){
        // A new Retrofit client is built on every call, each retry included, and the Jackson
        // converter maps the reply body into MapDrawPojo.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(System.getProperty("gemdriver.directions", DIRECTION_URL_API)).addConverterFactory(JacksonConverterFactory.create()).build();
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);

        Call<MapDrawPojo> call = apiInterface.mapDirection(origin.latitude+","+origin.longitude, dest.latitude+","+dest.longitude,"false");
        call.enqueue(new Callback<MapDrawPojo>() {
            @Override
            public void onResponse(Call<MapDrawPojo> call, Response<MapDrawPojo> response) {
                //Parse JSON Here
                try {
                    // A non-successful HTTP status neither calls the listener nor retries; only an
                    // exception leads to a retry.
                    if (response.isSuccessful()){
                        System.out.println("MapRes:"+response.body());

                        parseJSon(response.body());
                    }
                }
                catch( Exception e ) {
                    // Any exception while parsing sends a fresh request for the same points, up to
                    // Config.RETRY_LIMIT times for this finder.
                    e.printStackTrace();
                    if (retries++ < Config.RETRY_LIMIT) {
                        getMapDirection(origin, dest);
                    }
                }
            }

            @Override
            public void onFailure(Call<MapDrawPojo> call, Throwable t) {
                // A transport failure re-sends the same request, within the same limit.
                t.printStackTrace();
                if (retries++ < Config.RETRY_LIMIT) {
                    getMapDirection(origin, dest);
                }
            }
        });
    }

    /**
     * A null body returns with no listener call. An exception from a missing leg, location or
     * polyline escapes to onResponse, which retries.
     */
    private void parseJSon(MapDrawPojo data)
            throws JSONException {
        if (data ==null)
            return;

        List<Route> routes = new ArrayList<Route>();

        for (int i = 0; i < data.getRoutes().size(); i++) {

            Route route = new Route();

            OverviewPolyline overview_polylineJson = data.getRoutes().get(i).getOverviewPolyline();

            // Only the first leg is read, so distance, duration and addresses describe that leg
            // alone.
            Leg legJson = data.getRoutes().get(i).getLegs().get(0);

            route.distance = new Distance(legJson.getDistance().getText(), legJson.getDistance().getValue());

            route.duration = new Duration(legJson.getDuration().getText(), legJson.getDuration().getValue());
            route.endAddress = legJson.getEndAddress();
            route.startAddress = legJson.getStartAddress();
            route.startLocation = new LatLng(legJson.getStartLocation().getLat(), legJson.getStartLocation().getLng());
            route.endLocation = new LatLng(legJson.getEndLocation().getLat(), legJson.getEndLocation().getLng());
            route.points = decodePolyLine(overview_polylineJson.getPoints());

            routes.add(route);

        }
        if(routes.size()!=0)
            listener.onDirectionFinderTwoSuccess(routes);
    }

    /**
     * Decodes the standard encoded-polyline format. Each value is read in 5-bit chunks, low bits
     * first, from characters offset by 63, and 0x20 marks that another chunk follows. An empty
     * string gives an empty list; a string that ends partway through a value throws from charAt.
     */
    private List<LatLng> decodePolyLine(final String poly) {
        int len = poly.length();
        int index = 0;
        List<LatLng> decoded = new ArrayList<>();
        int lat = 0, lng = 0;

        while (index < len) {
            int b, shift = 0, result = 0;
            do {
                b = poly.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            // Undoes the sign folding, where an odd result means a negative value. A result of 3,
            // from one character with code 66, gives ~1 = -2, and a result of 4 gives 2.
            int dlat = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lat += dlat;

            shift = 0;
            result = 0;
            do {
                b = poly.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dlng = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lng += dlng;

            // Values are running sums of deltas scaled by 100000, so a sum of 1250000 gives 12.5
            // degrees; the d suffix forces double division.
            decoded.add(new LatLng(lat / 100000d, lng / 100000d));
        }

        return decoded;
    }
}
