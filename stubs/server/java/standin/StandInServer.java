/*
 * Stand-in for the driver backend and the directions web API, written for this project's tests
 * and start command. The real backend cannot be had: this small server keeps drivers, bookings,
 * tariffs and call-bridge numbers in memory (seeded from /standin-data.json on the class path)
 * and computes every answer from the request and that state. Plain Java 8 and Jackson 2.9; it
 * uses no android.* class, so it runs in the same JVM as Robolectric.
 */
package standin;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * {@link #start(int)} binds the server to 127.0.0.1; the app's base URL is {@link #url()}. Driver
 * endpoints are POST /driversapp/NAME with a JSON body keyed by the app's *Request field names;
 * directions are GET /maps/api/directions/json (see {@link Directions}).
 *
 * <p>Bookings move new -> allotted (tripaccept, or {@link #allot}) -> running (tripstart) ->
 * completed (tripend); new -> rejected (tripreject); allotted or running -> cancelled (tripcancel,
 * or {@link #cancel}); any -> closed ({@link #close}). A request the booking's state or taxi
 * forbids is refused with HTTP 409 or 403, a malformed one with 400, an unknown booking, driver or
 * taxi with 404; every refusal carries {"status":"failed","msg":...}. Login refusals are HTTP 200
 * with status "failed" or "Validity Expired", as the app reads them. State is guarded by this
 * object's lock.
 */
public final class StandInServer {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter HISTORY_TIME = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm");
    static final String NEW = "new", ALLOTTED = "allotted", RUNNING = "running",
            COMPLETED = "completed", REJECTED = "rejected", CANCELLED = "cancelled", CLOSED = "closed";

    /** A refusal: HTTP code and message, sent as {"status":"failed","msg":...}. */
    private static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    // State records, filled from standin-data.json and shown by driver()/booking() (snake_case keys).

    static final class Driver {
        public String username, password, name, mobile, vehicleNo, registrationNo, model;
        public String userStatus, runningStatus, validityTill, imei, onlineStatus, token;
        public int userId, taxiId, rejectionLimit, rejectionsThisMonth;
        public boolean onShift;
        public Double endKm;
        public Map<String, Object> position;
    }

    static final class Booking {
        public int id, taxiId;
        public String customername, mobile, fromPlace, toPlace, requestedPickupTime, tariffType, status;
        public double fromLat, fromLng, toLat, toLng;
        public Integer driverId;
        public String createdat, startTime, endTime, waitingTime, cancelReason, cancelledBy, payment;
        public Double km, fare, extra, discount;

        boolean ended() {
            return COMPLETED.equals(status) || CANCELLED.equals(status) || CLOSED.equals(status);
        }

        Double amount() {
            if (CANCELLED.equals(status)) {
                return 0.0;
            }
            return fare == null ? null : round2(fare + orZero(extra) - orZero(discount));
        }
    }

    static final class Tariff {
        public double minKm, minAmt, perKm, acPerKm;
    }

    static final class Seed {
        public List<Driver> drivers;
        public List<Booking> bookings;
        public Map<String, Tariff> tariffs;
        public List<String> bridgeNumbers;
    }

    private final ObjectMapper mapper = new ObjectMapper()
            .setPropertyNamingStrategy(PropertyNamingStrategy.SNAKE_CASE)
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    private final HttpServer http;
    private final Seed seed;
    private final Map<String, Driver> drivers = new LinkedHashMap<>();
    private final Map<Integer, Booking> bookings = new LinkedHashMap<>();
    /** Taxi id -> the driver on shift, or who last was. */
    private final Map<Integer, Driver> lastByTaxi = new HashMap<>();
    /** Taxi id -> shared mobile -> name, in order. */
    private final Map<Integer, Map<String, String>> sharesByTaxi = new HashMap<>();
    /** Bridge number -> "caller>receiver" holding it. */
    private final Map<String, String> bridges = new HashMap<>();
    private int nextBridge;
    /** Bookings changed by a hook and not yet reported by tripexist, oldest change first. */
    private final Set<Booking> pending = new LinkedHashSet<>();

    private StandInServer(int port) throws IOException {
        seed = mapper.readValue(StandInServer.class.getResource("/standin-data.json"), Seed.class);
        for (Driver d : seed.drivers) {
            drivers.put(d.username, d);
        }
        for (Booking b : seed.bookings) {
            b.createdat = b.createdat == null ? now() : b.createdat;
            bookings.put(b.id, b);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[]{127, 0, 0, 1}), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    // ---------------------------------------------------------------- public API

    /** Starts a server with fresh seed state on 127.0.0.1:port (0 = any free port). */
    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException("stand-in server could not listen on port " + port, e);
        }
    }

    /** "http://127.0.0.1:PORT/", the base URL for the app. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Test hook: the driver has paid until that day (yyyyMMdd), inclusive. */
    public synchronized void setPaidUntil(String username, String yyyyMMdd) {
        found(drivers.get(username), "driver " + username).validityTill =
                LocalDate.parse(yyyyMMdd, DateTimeFormatter.BASIC_ISO_DATE).toString();
    }

    /** Test hook: the office allots the booking to its taxi; its trip values are cleared. */
    public synchronized void allot(int bookingId) {
        Booking b = bookingById(bookingId);
        b.startTime = b.endTime = b.waitingTime = b.cancelReason = b.cancelledBy = b.payment = null;
        b.km = b.fare = b.extra = b.discount = null;
        accept(b);
        changed(b);
    }

    /** Test hook: the office cancels the booking. */
    public synchronized void cancel(int bookingId) {
        Booking b = bookingById(bookingId);
        b.status = CANCELLED;
        b.cancelledBy = "crm";
        b.endTime = now();
        changed(b);
    }

    /**
     * Test hook: the office closes the trip (gettariff then answers "closed":"crm"). Without km of
     * its own the booking gets the straight line from pickup to drop and the non-AC fare for it.
     */
    public synchronized void close(int bookingId) {
        Booking b = bookingById(bookingId);
        if (b.km == null) {
            b.km = round2(Directions.haversineMetres(b.fromLat, b.fromLng, b.toLat, b.toLng) / 1000.0);
        }
        if (b.fare == null) {
            b.fare = (double) fare(seed.tariffs.get(b.tariffType), b.km, false);
        }
        b.status = CLOSED;
        b.endTime = now();
        changed(b);
    }

    /** Test hook: what checkActive answers for the driver. */
    public synchronized void setDriverStatus(String username, String userStatus, String runningStatus) {
        Driver d = found(drivers.get(username), "driver " + username);
        d.userStatus = userStatus;
        d.runningStatus = runningStatus;
    }

    /** A copy of the driver's state (plus "shared": its taxi's shares), or null if unknown. */
    @SuppressWarnings("unchecked")
    public synchronized Map<String, Object> driver(String username) {
        Driver d = username == null ? null : drivers.get(username);
        if (d == null) {
            return null;
        }
        Map<String, Object> m = mapper.convertValue(d, Map.class);
        m.remove("password");
        List<Map<String, String>> shared = new ArrayList<>();
        for (Map.Entry<String, String> e : shares(d.taxiId).entrySet()) {
            Map<String, String> s = new LinkedHashMap<>();
            s.put("name", e.getValue());
            s.put("mobile", e.getKey());
            shared.add(s);
        }
        m.put("shared", shared);
        return m;
    }

    /** A copy of the booking's state (plus "amount"), or null for an unknown id. */
    @SuppressWarnings("unchecked")
    public synchronized Map<String, Object> booking(int id) {
        Booking b = bookings.get(id);
        if (b == null) {
            return null;
        }
        Map<String, Object> m = mapper.convertValue(b, Map.class);
        m.put("amount", b.amount());
        return m;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            int code = 200;
            JsonNode reply;
            try {
                reply = answer(exchange);
            } catch (ApiError e) {
                code = e.code;
                reply = failed(e.getMessage());
            } catch (RuntimeException e) {
                code = 500;
                reply = failed("Server error: " + e);
            }
            byte[] bytes = mapper.writeValueAsBytes(reply);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(code, bytes.length);
            exchange.getResponseBody().write(bytes);
        } finally {
            exchange.close();
        }
    }

    private synchronized JsonNode answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/maps/api/directions/json")) {
            return Directions.answer(mapper, exchange.getRequestURI().getRawQuery(), bookings.values());
        }
        String name = path.startsWith("/driversapp/") ? path.substring("/driversapp/".length()) : "";
        JsonNode body;
        try {
            body = mapper.readTree(exchange.getRequestBody());
        } catch (JsonProcessingException e) {
            throw new ApiError(400, "Bad JSON: " + e.getOriginalMessage());
        }
        if (body == null || !body.isObject()) {
            throw new ApiError(400, "Bad JSON: the body must be a JSON object");
        }
        switch (name) {
            case "login": return login(body);
            case "upcomingjob": return upcomingJob(body);
            case "tripaccept": return tripAccept(body);
            case "tripreject": return tripReject(body);
            case "tripstart": return tripStart(body);
            case "tripend": return tripEnd(body);
            case "tripcancel": return tripCancel(body);
            case "gettariff": return getTariff(body);
            case "triphistory": return tripHistory(body);
            case "tripexist": return tripExist(body);
            case "checkActive": return checkActive(body);
            case "getRejCount": return getRejCount(body);
            case "shareapp": return shareApp(body);
            case "getCallmaskingData": return callMasking(body);
            case "driverprofile": return driverProfile(body);
            case "signout": return signout(body);
            case "firebasetoken": return firebaseToken(body);
            case "vehiclemoment": return vehicleMoment(body);
            case "offlinesync": return offlineSync(body);
            case "getPaymentMethod": return paymentMethod(body);
            default: throw new ApiError(404, "No such endpoint: " + path);
        }
    }

    // ---------------------------------------------------------------- endpoints

    private JsonNode login(JsonNode body) {
        Driver d = drivers.get(text(body, "username"));
        String imei = text(body, "imei");
        if (d == null || !d.password.equals(body.path("password").asText(null))) {
            return failed("Invalid Login");
        }
        if (imei.isEmpty()) {
            return failed("IMEI missing");
        }
        Driver holder = shiftDriver(d.taxiId);
        ObjectNode out;
        if (d.rejectionsThisMonth >= d.rejectionLimit) {
            out = failed("rejection limit exceed");
        } else if (d.validityTill.compareTo(LocalDate.now().toString()) < 0) {
            out = reply("Validity Expired").put("msg", "Validity Expired").put("validity_till", d.validityTill);
        } else if (holder != null && holder != d) {
            return failed("Respective vehicle already in shift..");
        } else {
            out = reply("success").put("msg", holder != null && !imei.equals(d.imei) ? "Already Logedin" : "New login");
            if (holder == null) {
                d.endKm = null;
            }
            d.imei = imei;
            d.onShift = true;
            lastByTaxi.put(d.taxiId, d);
            out.put("taxi_id", d.taxiId).put("user_id", d.userId).put("driver_name", d.name)
                    .put("validity_till", d.validityTill).put("driver_mobile", d.mobile)
                    .put("app_ref", shares(d.taxiId).size());
        }
        return out.put("rejection_count", d.rejectionsThisMonth)
                .put("total_rej_limit", String.valueOf(d.rejectionLimit));
    }

    /** The taxi's new jobs; none while it holds an allotted or running trip. */
    private JsonNode upcomingJob(JsonNode body) {
        ArrayNode out = mapper.createArrayNode();
        boolean busy = bookings.values().stream().anyMatch(b -> is(body, "vehicleid", b.taxiId)
                && (ALLOTTED.equals(b.status) || RUNNING.equals(b.status)));
        bookings.values().stream()
                .filter(b -> !busy && is(body, "vehicleid", b.taxiId) && NEW.equals(b.status))
                .sorted(Comparator.comparing((Booking b) -> b.requestedPickupTime).thenComparingInt(b -> b.id))
                .forEach(b -> jobFields(out.addObject().put("id", b.id), b));
        return out;
    }

    private JsonNode tripAccept(JsonNode body) {
        Booking b = tripBooking(body, "bookid", NEW);
        accept(b);
        return reply("success").put("from_place_lat", num(b.fromLat)).put("from_place_lng", num(b.fromLng))
                .put("to_place_lat", num(b.toLat)).put("to_place_lng", num(b.toLng));
    }

    private JsonNode tripReject(JsonNode body) {
        Booking b = tripBooking(body, "bookid", NEW);
        b.status = REJECTED;
        b.endTime = now();
        ObjectNode out = tripReply(b);
        Driver d = shiftDriver(b.taxiId);
        if (d != null) {
            out.put("rej_count", ++d.rejectionsThisMonth).put("total_rej_limit", String.valueOf(d.rejectionLimit));
        }
        return out;
    }

    private JsonNode tripStart(JsonNode body) {
        Booking b = tripBooking(body, "bookid", ALLOTTED);
        b.status = RUNNING;
        b.startTime = now();
        b.driverId = b.driverId != null ? b.driverId : shiftDriverId(b.taxiId);
        return tripReply(b).put("start_time", b.startTime);
    }

    private JsonNode tripEnd(JsonNode body) {
        Booking b = tripBooking(body, "bookid", RUNNING);
        double km = amount(body, "total_km", true);
        double fare = amount(body, "totalfare", true);
        double extra = amount(body, "extra_amount", false);
        double discount = amount(body, "discount", false);
        if (discount > fare + extra) {
            throw new ApiError(400, "Discount is more than the fare");
        }
        b.status = COMPLETED;
        b.endTime = now();
        b.km = km;
        b.fare = fare;
        b.extra = extra;
        b.discount = discount;
        return tripReply(b).put("amount", num(b.amount()));
    }

    private JsonNode tripCancel(JsonNode body) {
        Booking b = tripBooking(body, "booking_id", ALLOTTED, RUNNING);
        b.status = CANCELLED;
        b.cancelledBy = "driver";
        b.cancelReason = text(body, "reasonfoll");
        b.endTime = now();
        return tripReply(b).put("reason", b.cancelReason);
    }

    private JsonNode getTariff(JsonNode body) {
        Booking b = bookingById(intField(body, "booking_id"));
        Tariff t = seed.tariffs.get(b.tariffType);
        ObjectNode out = mapper.createObjectNode();
        if (CLOSED.equals(b.status)) {
            out.put("closed", "crm").put("running_km", num(b.km)).put("trip_fare", whole(b.fare));
        } else {
            // The app sends "NaN" when it could not measure the trip: that counts as 0 km.
            double km = "NaN".equals(text(body, "total_km")) ? 0 : amount(body, "total_km", true);
            boolean ac = "1".equals(text(body, "ac_km"));
            out.put("running_km", num(km)).put("trip_fare", String.valueOf(fare(t, km, ac)));
        }
        String end = RUNNING.equals(b.status) ? now() : b.endTime;
        if (b.startTime != null) {
            out.put("start_time", b.startTime);
        }
        if (end != null) {
            out.put("end_time", end);
        }
        return out.put("tariff_type", b.tariffType).put("min_amt", whole(t.minAmt));
    }

    /** Ended trips, newest end first (never-ended last, then higher id first). */
    private JsonNode tripHistory(JsonNode body) {
        ArrayNode out = mapper.createArrayNode();
        bookings.values().stream()
                .filter(b -> is(body, "vehicleid", b.taxiId) && b.ended())
                .sorted(Comparator.comparing((Booking b) -> b.endTime, Comparator.nullsFirst(Comparator.naturalOrder()))
                        .thenComparingInt(b -> b.id).reversed())
                .forEach(b -> out.addObject()
                        .put("createdat", LocalDateTime.parse(b.createdat, TIME).format(HISTORY_TIME))
                        .put("place1", b.fromPlace)
                        .put("place2", b.toPlace)
                        .put("waiting_time", b.waitingTime == null ? "0" : b.waitingTime)
                        .put("amount", b.amount() == null ? "0" : num(b.amount()))
                        .put("trip_status", b.status));
        return out;
    }

    /** The taxi's oldest booking changed by a hook and not reported yet; each change once. */
    private JsonNode tripExist(JsonNode body) {
        for (Iterator<Booking> it = pending.iterator(); it.hasNext(); ) {
            Booking b = it.next();
            if (is(body, "vehicleid", b.taxiId)) {
                it.remove();
                ObjectNode out = reply("success");
                ObjectNode details = out.putObject("booking_details");
                Integer driverId = b.driverId != null ? b.driverId : shiftDriverId(b.taxiId);
                if (driverId != null) {
                    details.put("driver_id", driverId);
                }
                jobFields(details.put("booking_id", b.id), b)
                        .put("from_lat", num(b.fromLat)).put("from_lng", num(b.fromLng))
                        .put("to_lat", num(b.toLat)).put("to_lng", num(b.toLng))
                        .put("trip_status", b.status);
                return out;
            }
        }
        return reply("no trip");
    }

    private JsonNode checkActive(JsonNode body) {
        ArrayNode out = mapper.createArrayNode();
        for (Driver d : drivers.values()) {
            if (is(body, "user_id", d.userId)) {
                out.addObject().put("user_status", d.userStatus).put("running_status", d.runningStatus);
                break;
            }
        }
        return out;
    }

    private JsonNode getRejCount(JsonNode body) {
        int taxi = taxi(body, "vehicle_id");
        Driver d = lastByTaxi.get(taxi);
        if (d == null) {
            throw new ApiError(409, "No driver has been on shift for this vehicle");
        }
        return reply(null).put("rej_count", d.rejectionsThisMonth)
                .put("total_rej_limit", String.valueOf(d.rejectionLimit))
                .put("validity_till", d.validityTill).put("app_ref", shares(taxi).size());
    }

    private JsonNode shareApp(JsonNode body) {
        Map<String, String> shares = shares(taxi(body, "vehicleid"));
        String mobile = required(body, "sharemobile").replaceAll("[\\s-]", "");
        boolean known = shares.containsKey(mobile);
        if (!known) {
            shares.put(mobile, text(body, "sharename"));
        }
        return reply(known ? "exists" : "success").put("app_ref", shares.size());
    }

    /** One bridge number per caller/receiver pair; a new pair takes the next number in turn. */
    private JsonNode callMasking(JsonNode body) {
        String pair = required(body, "caller") + ">" + required(body, "receiver");
        if (text(body, "caller").equals(text(body, "receiver"))) {
            throw new ApiError(400, "caller and receiver are the same number");
        }
        for (Map.Entry<String, String> e : bridges.entrySet()) {
            if (pair.equals(e.getValue())) {
                return reply("success").put("number", e.getKey());
            }
        }
        String number = seed.bridgeNumbers.get(nextBridge++ % seed.bridgeNumbers.size());
        bridges.put(number, pair);
        return reply("success").put("number", number);
    }

    private JsonNode driverProfile(JsonNode body) {
        Driver d = driverById(body, "user_id");
        String vehicle = text(body, "vehicle_id");
        if (!vehicle.isEmpty() && !vehicle.equals(String.valueOf(d.taxiId))) {
            throw new ApiError(404, "No such driver for this vehicle");
        }
        return reply("success").put("driver_name", d.name).put("mobile", d.mobile)
                .put("vehicle_no", d.vehicleNo).put("registration_no", d.registrationNo).put("model", d.model);
    }

    private JsonNode signout(JsonNode body) {
        Driver d = onShift(body);
        Double endKm = text(body, "endkm").isEmpty() ? null : amount(body, "endkm", true);
        d.onShift = false;
        d.endKm = endKm;
        ObjectNode out = reply("success").put("msg", "Signed out").put("user_id", d.userId);
        return endKm == null ? out : out.put("endkm", num(endKm));
    }

    private JsonNode firebaseToken(JsonNode body) {
        Driver d = driverById(body, "userid");
        d.token = required(body, "token");
        return reply("success").put("user_id", d.userId);
    }

    /** A position report; "0,0" is the app's "no fix yet" and is refused like a missing one. */
    @SuppressWarnings("unchecked")
    private JsonNode vehicleMoment(JsonNode body) {
        double lat, lng;
        try {
            lat = Double.parseDouble(text(body, "latitude"));
            lng = Double.parseDouble(text(body, "longitude"));
        } catch (NumberFormatException e) {
            throw new ApiError(400, "latitude and longitude are required");
        }
        if (!(Math.abs(lat) <= 90 && Math.abs(lng) <= 180) || lat == 0 && lng == 0) {
            throw new ApiError(400, "latitude and longitude must be a position in degrees");
        }
        Driver d = onShift(body);
        d.position = mapper.convertValue(body, Map.class);
        d.position.put("lat", lat);
        d.position.put("lng", lng);
        return reply("success").put("vehicle_id", d.taxiId).put("latitude", num(lat)).put("longitude", num(lng));
    }

    private JsonNode offlineSync(JsonNode body) {
        Driver d = driverById(body, "userid");
        if (intField(body, "vehicle_id") != d.taxiId) {
            throw new ApiError(403, "User is not mapped to this vehicle");
        }
        d.onlineStatus = required(body, "status");
        return reply("success").put("online_status", d.onlineStatus);
    }

    private JsonNode paymentMethod(JsonNode body) {
        Booking b = bookingById(intField(body, "book_id"));
        String payment = required(body, "payment");
        requireStatus(b, ALLOTTED, RUNNING, COMPLETED, CLOSED);
        b.payment = payment;
        return reply("success").put("booking_id", b.id).put("payment", b.payment);
    }

    // ---------------------------------------------------------------- rules and lookups

    /** Fare in whole rupees: min_amt up to min_km, then the (AC or non-AC) per-km rate beyond. */
    private static long fare(Tariff t, double km, boolean ac) {
        double amount = t.minAmt + Math.max(0, km - t.minKm) * (ac ? t.acPerKm : t.perKm);
        return BigDecimal.valueOf(amount).setScale(0, RoundingMode.HALF_UP).longValue();
    }

    /** Allotted, to the taxi's driver on shift if there is one. */
    private void accept(Booking b) {
        b.status = ALLOTTED;
        Integer driverId = shiftDriverId(b.taxiId);
        if (driverId != null) {
            b.driverId = driverId;
        }
    }

    private void changed(Booking b) {
        pending.remove(b);
        pending.add(b);
    }

    private Driver shiftDriver(int taxi) {
        Driver d = lastByTaxi.get(taxi);
        return d != null && d.onShift ? d : null;
    }

    private Integer shiftDriverId(int taxi) {
        Driver d = shiftDriver(taxi);
        return d == null ? null : d.userId;
    }

    /** The driver on shift for the body's existing vehicle_id, or 409. */
    private Driver onShift(JsonNode body) {
        Driver d = shiftDriver(taxi(body, "vehicle_id"));
        if (d == null) {
            throw new ApiError(409, "Vehicle not in shift");
        }
        return d;
    }

    private Driver driverById(JsonNode body, String key) {
        int id = intField(body, key);
        return found(drivers.values().stream().filter(d -> d.userId == id).findFirst().orElse(null), "user");
    }

    /** The body's taxi id, which must be some driver's taxi. */
    private int taxi(JsonNode body, String key) {
        int taxi = intField(body, key);
        return found(drivers.values().stream().anyMatch(d -> d.taxiId == taxi) ? taxi : null, "vehicle: " + taxi);
    }

    private Booking bookingById(int id) {
        return found(bookings.get(id), "booking: " + id);
    }

    private Map<String, String> shares(int taxi) {
        return sharesByTaxi.computeIfAbsent(taxi, k -> new LinkedHashMap<>());
    }

    /** The booking named by idKey, offered or allotted to the body's vehicle_id, in one of those states. */
    private Booking tripBooking(JsonNode body, String idKey, String... allowed) {
        int taxi = intField(body, "vehicle_id");
        Booking b = bookingById(intField(body, idKey));
        if (b.taxiId != taxi) {
            throw new ApiError(403, "Booking " + b.id + " is not for vehicle " + taxi);
        }
        requireStatus(b, allowed);
        return b;
    }

    private static void requireStatus(Booking b, String... allowed) {
        if (!Arrays.asList(allowed).contains(b.status)) {
            throw new ApiError(409, "Booking " + b.id + " is " + b.status);
        }
    }

    /** The value, or a 404 refusal ("No such " + what) when it is null. */
    private static <T> T found(T value, String what) {
        if (value == null) {
            throw new ApiError(404, "No such " + what);
        }
        return value;
    }

    // ---------------------------------------------------------------- request fields and replies

    /** The field as trimmed text ("" when missing or null; numbers as their text). */
    private static String text(JsonNode body, String key) {
        return body.path(key).asText("").trim();
    }

    private static String required(JsonNode body, String key) {
        String value = text(body, key);
        if (value.isEmpty()) {
            throw new ApiError(400, key + " is required");
        }
        return value;
    }

    private static boolean is(JsonNode body, String key, int value) {
        return text(body, key).equals(String.valueOf(value));
    }

    private static int intField(JsonNode body, String key) {
        try {
            return Integer.parseInt(required(body, key));
        } catch (NumberFormatException e) {
            throw new ApiError(400, key + " must be a whole number");
        }
    }

    /** A finite number >= 0; a missing optional one is 0. */
    private static double amount(JsonNode body, String key, boolean required) {
        if (!required && text(body, key).isEmpty()) {
            return 0;
        }
        try {
            double d = Double.parseDouble(required(body, key));
            if (d >= 0 && !Double.isInfinite(d)) {
                return d;
            }
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new ApiError(400, key + " must be a number of at least 0");
    }

    /** Jobs' common fields, as upcomingjob and tripexist send them. */
    private static ObjectNode jobFields(ObjectNode out, Booking b) {
        return out.put("customername", b.customername).put("mobile", b.mobile).put("from_place", b.fromPlace)
                .put("to_place", b.toPlace).put("requested_pickup_time", b.requestedPickupTime);
    }

    /** An object with that "status" (none for null). */
    private ObjectNode reply(String status) {
        ObjectNode out = mapper.createObjectNode();
        return status == null ? out : out.put("status", status);
    }

    private ObjectNode failed(String msg) {
        return reply("failed").put("msg", msg == null ? "failed" : msg);
    }

    private ObjectNode tripReply(Booking b) {
        return reply("success").put("booking_id", b.id).put("trip_status", b.status);
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static double orZero(Double d) {
        return d == null ? 0 : d;
    }

    static double round2(double d) {
        return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /** Plain decimal text without trailing zeros: 13.0827 -> "13.0827", 148.0 -> "148". */
    static String num(Double d) {
        if (d == null) {
            return null;
        }
        BigDecimal b = BigDecimal.valueOf(d).stripTrailingZeros();
        return b.scale() < 0 ? b.setScale(0).toPlainString() : b.toPlainString();
    }

    private static String whole(Double d) {
        return d == null ? null : BigDecimal.valueOf(d).setScale(0, RoundingMode.HALF_UP).toPlainString();
    }
}
