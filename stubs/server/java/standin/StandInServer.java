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
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The stand-in server. {@link #start(int)} binds it to 127.0.0.1; the app's base URL is
 * {@link #url()}. The driver endpoints are POST /driversapp/NAME with a JSON body whose keys are
 * the field names of the app's *Request classes; the directions endpoint is
 * GET /maps/api/directions/json (see {@link Directions}).
 *
 * <p>Bookings move new -> allotted (tripaccept, or the {@link #allot} hook) -> running (tripstart)
 * -> completed (tripend); new -> rejected (tripreject); allotted or running -> cancelled
 * (tripcancel, or the {@link #cancel} hook); any -> closed (the {@link #close} hook). A request
 * the booking's state or taxi forbids is refused with HTTP 409 or 403; a malformed one with 400;
 * an unknown booking, driver or taxi with 404. Every refusal carries
 * {"status":"failed","msg":...}. Login refusals are the exception: HTTP 200 with status
 * "failed" or "Validity Expired", as the app reads them.
 *
 * <p>All state is guarded by this object's lock.
 */
public final class StandInServer {

    static final DateTimeFormatter API_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter HISTORY_TIME = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter PAID_UNTIL = DateTimeFormatter.ofPattern("yyyyMMdd");

    /**
     * A bridge number stays with its caller/receiver pair this long after the pair last asked, or
     * until every number is held and this pair is the one that asked longest ago.
     */
    static final long BRIDGE_LEASE_MINUTES = 30;
    /** A taxi reported this close to the pickup of its allotted booking has arrived there. */
    static final double ARRIVAL_RADIUS_M = 200.0;

    static final String NEW = "new";
    static final String ALLOTTED = "allotted";
    static final String RUNNING = "running";
    static final String COMPLETED = "completed";
    static final String REJECTED = "rejected";
    static final String CANCELLED = "cancelled";
    static final String CLOSED = "closed";

    private interface Endpoint {
        JsonNode call(JsonNode body);
    }

    /** A refusal: HTTP code and message, sent as {"status":"failed","msg":...}. */
    private static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static final class Driver {
        String username;
        String password;
        int userId;
        int taxiId;
        String name;
        String mobile;
        String vehicleNo;
        String registrationNo;
        String model;
        String userStatus;
        String runningStatus;
        int rejectionLimit;
        LocalDate validityTill;
        final Map<YearMonth, Integer> rejections = new HashMap<YearMonth, Integer>();
        String imei;
        LocalDateTime shiftStart;
        LocalDateTime shiftEnd;
        Double endKm;
        String onlineStatus;
        String token;
        Position position;

        int rejectionsThisMonth() {
            Integer n = rejections.get(YearMonth.now());
            return n == null ? 0 : n;
        }
    }

    private static final class Position {
        double lat;
        double lng;
        String speed;
        String imei;
        String packetTime;
        String latLng;
        String bookId;
        String appversion;
        LocalDateTime receivedAt;
    }

    private static final class Booking {
        int id;
        int taxiId;
        String customername;
        String mobile;
        String fromPlace;
        double fromLat;
        double fromLng;
        String toPlace;
        double toLat;
        double toLng;
        String requestedPickupTime;
        String tariffType;
        String status;
        LocalDateTime createdat;
        Integer driverId;
        Integer rejectedBy;
        LocalDateTime acceptedAt;
        LocalDateTime arrivedAt;
        LocalDateTime startTime;
        Double startLat;
        Double startLng;
        Integer waitingMinutes;
        double trackedKm;
        Double trackLat;
        Double trackLng;
        LocalDateTime endTime;
        Double endLat;
        Double endLng;
        Double km;
        Double fare;
        Double extra;
        Double discount;
        String cancelReason;
        String cancelledBy;
        String payment;
        /** Bumped by each hook; tripexist reports the booking while it is above reportedSeq. */
        long changeSeq;
        long reportedSeq;

        void resetTrip() {
            rejectedBy = null;
            arrivedAt = null;
            startTime = null;
            startLat = null;
            startLng = null;
            waitingMinutes = null;
            trackedKm = 0;
            trackLat = null;
            trackLng = null;
            endTime = null;
            endLat = null;
            endLng = null;
            km = null;
            fare = null;
            extra = null;
            discount = null;
            cancelReason = null;
            cancelledBy = null;
            payment = null;
        }

        boolean ended() {
            return COMPLETED.equals(status) || CANCELLED.equals(status) || CLOSED.equals(status);
        }

        Double amount() {
            if (CANCELLED.equals(status)) {
                return 0.0;
            }
            if (fare == null) {
                return null;
            }
            double total = fare + (extra == null ? 0 : extra) - (discount == null ? 0 : discount);
            return round2(total);
        }
    }

    private static final class Tariff {
        double minKm;
        double minAmt;
        double perKm;
        double acPerKm;
    }

    private static final class Lease {
        String caller;
        String receiver;
        LocalDateTime until;
    }

    private final ObjectMapper mapper = new ObjectMapper()
            .enable(DeserializationFeature.FAIL_ON_TRAILING_TOKENS);
    private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
    private final HttpServer http;
    private final ExecutorService executor;

    private final Map<String, Driver> drivers = new LinkedHashMap<String, Driver>();
    private final Map<Integer, Booking> bookings = new LinkedHashMap<Integer, Booking>();
    private final Map<String, Tariff> tariffs = new HashMap<String, Tariff>();
    private final List<String> bridgeNumbers = new ArrayList<String>();
    /** Bridge number -> the pair holding it. */
    private final Map<String, Lease> leases = new HashMap<String, Lease>();
    /** Taxi id -> username of the driver on shift. */
    private final Map<Integer, String> shiftByTaxi = new HashMap<Integer, String>();
    /** Taxi id -> username of the driver who last started a shift on it. */
    private final Map<Integer, String> lastDriverByTaxi = new HashMap<Integer, String>();
    /** Taxi id -> shared mobile -> name it was shared with, in order. */
    private final Map<Integer, Map<String, String>> sharesByTaxi = new HashMap<Integer, Map<String, String>>();
    private long changeCounter;

    private StandInServer(int port) throws IOException {
        loadSeed();
        registerEndpoints();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[]{127, 0, 0, 1}), port), 0);
        executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "standin-http-" + count.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(executor);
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
        executor.shutdownNow();
    }

    /** Test hook: the driver has paid until that day (yyyyMMdd), inclusive. */
    public synchronized void setPaidUntil(String username, String yyyyMMdd) {
        Driver d = requireDriver(username);
        try {
            d.validityTill = LocalDate.parse(yyyyMMdd, PAID_UNTIL);
        } catch (DateTimeParseException | NullPointerException e) {
            throw new IllegalArgumentException("not a yyyyMMdd date: " + yyyyMMdd);
        }
    }

    /**
     * Test hook: the server allots the booking to its taxi (tripexist then reports it once). A
     * booking that had already run or ended starts over: its trip values are cleared.
     */
    public synchronized void allot(int bookingId) {
        Booking b = requireBooking(bookingId);
        b.resetTrip();
        b.status = ALLOTTED;
        b.acceptedAt = now();
        Driver d = shiftDriver(b.taxiId);
        if (d != null) {
            b.driverId = d.userId;
        }
        markChanged(b);
    }

    /** Test hook: the server cancels the booking (tripexist then reports it once). */
    public synchronized void cancel(int bookingId) {
        Booking b = requireBooking(bookingId);
        b.status = CANCELLED;
        b.cancelledBy = "crm";
        b.endTime = now();
        markChanged(b);
    }

    /**
     * Test hook: the server closes the trip (tripexist reports it once; gettariff then answers
     * "closed":"crm"). Without km of its own the booking gets the distance tracked from the
     * taxi's position reports while it ran, or else the straight line from the start point (or
     * the pickup) to the drop, and the non-AC fare for that distance.
     */
    public synchronized void close(int bookingId) {
        Booking b = requireBooking(bookingId);
        if (b.km == null) {
            double km = b.trackedKm;
            if (km <= 0) {
                double lat = b.startLat != null ? b.startLat : b.fromLat;
                double lng = b.startLng != null ? b.startLng : b.fromLng;
                km = Directions.haversineMetres(lat, lng, b.toLat, b.toLng) / 1000.0;
            }
            b.km = round2(km);
        }
        if (b.fare == null) {
            b.fare = (double) fare(tariffOf(b), b.km, false);
        }
        b.status = CLOSED;
        b.endTime = now();
        markChanged(b);
    }

    /** Test hook: what checkActive answers for the driver. */
    public synchronized void setDriverStatus(String username, String userStatus, String runningStatus) {
        Driver d = requireDriver(username);
        d.userStatus = userStatus;
        d.runningStatus = runningStatus;
    }

    /** A copy of the driver's current state, or null for an unknown username. */
    public synchronized Map<String, Object> driver(String username) {
        Driver d = username == null ? null : drivers.get(username);
        if (d == null) {
            return null;
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("username", d.username);
        m.put("user_id", d.userId);
        m.put("taxi_id", d.taxiId);
        m.put("name", d.name);
        m.put("mobile", d.mobile);
        m.put("vehicle_no", d.vehicleNo);
        m.put("registration_no", d.registrationNo);
        m.put("model", d.model);
        m.put("user_status", d.userStatus);
        m.put("running_status", d.runningStatus);
        m.put("validity_till", d.validityTill.format(DAY));
        m.put("rejection_limit", d.rejectionLimit);
        m.put("rejections_this_month", d.rejectionsThisMonth());
        m.put("on_shift", d.username.equals(shiftByTaxi.get(d.taxiId)));
        m.put("imei", d.imei);
        m.put("shift_start", time(d.shiftStart));
        m.put("shift_end", time(d.shiftEnd));
        m.put("end_km", d.endKm);
        m.put("online_status", d.onlineStatus);
        m.put("token", d.token);
        Map<String, Object> position = null;
        if (d.position != null) {
            Position p = d.position;
            position = new LinkedHashMap<String, Object>();
            position.put("lat", p.lat);
            position.put("lng", p.lng);
            position.put("speed", p.speed);
            position.put("imei", p.imei);
            position.put("packet_time", p.packetTime);
            position.put("lat_lng", p.latLng);
            position.put("book_id", p.bookId);
            position.put("appversion", p.appversion);
            position.put("received_at", time(p.receivedAt));
        }
        m.put("position", position);
        Map<String, String> shares = sharesByTaxi.get(d.taxiId);
        List<Map<String, Object>> shared = new ArrayList<Map<String, Object>>();
        if (shares != null) {
            for (Map.Entry<String, String> e : shares.entrySet()) {
                Map<String, Object> s = new LinkedHashMap<String, Object>();
                s.put("name", e.getValue());
                s.put("mobile", e.getKey());
                shared.add(s);
            }
        }
        m.put("shares", shared.size());
        m.put("shared", shared);
        return m;
    }

    /** A copy of the booking's current state, or null for an unknown id. */
    public synchronized Map<String, Object> booking(int id) {
        Booking b = bookings.get(id);
        if (b == null) {
            return null;
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("id", b.id);
        m.put("taxi_id", b.taxiId);
        m.put("customername", b.customername);
        m.put("mobile", b.mobile);
        m.put("from_place", b.fromPlace);
        m.put("from_lat", b.fromLat);
        m.put("from_lng", b.fromLng);
        m.put("to_place", b.toPlace);
        m.put("to_lat", b.toLat);
        m.put("to_lng", b.toLng);
        m.put("requested_pickup_time", b.requestedPickupTime);
        m.put("tariff_type", b.tariffType);
        m.put("status", b.status);
        m.put("createdat", time(b.createdat));
        m.put("driver_id", b.driverId);
        m.put("rejected_by", b.rejectedBy);
        m.put("accepted_at", time(b.acceptedAt));
        m.put("arrived_at", time(b.arrivedAt));
        m.put("start_time", time(b.startTime));
        m.put("start_lat", b.startLat);
        m.put("start_lng", b.startLng);
        m.put("waiting_time", b.waitingMinutes);
        m.put("tracked_km", round2(b.trackedKm));
        m.put("end_time", time(b.endTime));
        m.put("end_lat", b.endLat);
        m.put("end_lng", b.endLng);
        m.put("km", b.km);
        m.put("fare", b.fare);
        m.put("extra", b.extra);
        m.put("discount", b.discount);
        m.put("amount", b.amount());
        m.put("cancel_reason", b.cancelReason);
        m.put("cancelled_by", b.cancelledBy);
        m.put("payment", b.payment);
        m.put("change_pending", b.changeSeq > b.reportedSeq);
        return m;
    }

    // ---------------------------------------------------------------- HTTP

    private void registerEndpoints() {
        endpoints.put("login", this::login);
        endpoints.put("upcomingjob", this::upcomingJob);
        endpoints.put("tripaccept", this::tripAccept);
        endpoints.put("tripreject", this::tripReject);
        endpoints.put("tripstart", this::tripStart);
        endpoints.put("tripend", this::tripEnd);
        endpoints.put("tripcancel", this::tripCancel);
        endpoints.put("gettariff", this::getTariff);
        endpoints.put("triphistory", this::tripHistory);
        endpoints.put("tripexist", this::tripExist);
        endpoints.put("checkActive", this::checkActive);
        endpoints.put("getRejCount", this::getRejCount);
        endpoints.put("shareapp", this::shareApp);
        endpoints.put("getCallmaskingData", this::callMasking);
        endpoints.put("driverprofile", this::driverProfile);
        endpoints.put("signout", this::signout);
        endpoints.put("firebasetoken", this::firebaseToken);
        endpoints.put("vehiclemoment", this::vehicleMoment);
        endpoints.put("offlinesync", this::offlineSync);
        endpoints.put("getPaymentMethod", this::paymentMethod);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            int code = 200;
            JsonNode reply;
            try {
                reply = dispatch(exchange);
            } catch (ApiError e) {
                code = e.code;
                reply = failed(e.getMessage());
                if (code == 405) {
                    exchange.getResponseHeaders().set("Allow",
                            exchange.getRequestURI().getPath().startsWith("/maps/") ? "GET" : "POST");
                }
            } catch (RuntimeException e) {
                code = 500;
                reply = failed("Server error: " + e);
            }
            byte[] bytes = mapper.writeValueAsBytes(reply);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(code, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        } finally {
            exchange.close();
        }
    }

    private JsonNode dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        if ("/maps/api/directions/json".equals(path)) {
            if (!"GET".equals(method)) {
                throw new ApiError(405, "Use GET");
            }
            return Directions.answer(mapper, exchange.getRequestURI().getRawQuery(), places());
        }
        String prefix = "/driversapp/";
        Endpoint endpoint = path.startsWith(prefix) ? endpoints.get(path.substring(prefix.length())) : null;
        if (endpoint == null) {
            throw new ApiError(404, "No such endpoint: " + path);
        }
        if (!"POST".equals(method)) {
            throw new ApiError(405, "Use POST");
        }
        return endpoint.call(readBody(exchange));
    }

    private JsonNode readBody(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        JsonNode body;
        try {
            body = mapper.readTree(buffer.toByteArray());
        } catch (JsonProcessingException e) {
            throw new ApiError(400, "Bad JSON: " + e.getOriginalMessage());
        }
        if (body == null || !body.isObject()) {
            throw new ApiError(400, "Bad JSON: the body must be a JSON object");
        }
        return body;
    }

    // ---------------------------------------------------------------- endpoints

    private synchronized JsonNode login(JsonNode body) {
        String username = text(body, "username");
        String password = text(body, "password");
        String imei = text(body, "imei");
        Driver d = username == null ? null : drivers.get(username.trim());
        if (d == null || password == null || !d.password.equals(password)) {
            return failed("Invalid Login");
        }
        if (imei == null || imei.trim().isEmpty()) {
            return failed("IMEI missing");
        }
        int rejections = d.rejectionsThisMonth();
        if (rejections >= d.rejectionLimit) {
            ObjectNode out = failed("rejection limit exceed");
            out.put("rejection_count", rejections);
            out.put("total_rej_limit", String.valueOf(d.rejectionLimit));
            return out;
        }
        if (d.validityTill.isBefore(LocalDate.now())) {
            ObjectNode out = mapper.createObjectNode();
            out.put("status", "Validity Expired");
            out.put("msg", "Validity Expired");
            out.put("validity_till", d.validityTill.format(DAY));
            out.put("rejection_count", rejections);
            out.put("total_rej_limit", String.valueOf(d.rejectionLimit));
            return out;
        }
        String holder = shiftByTaxi.get(d.taxiId);
        if (holder != null && !holder.equals(d.username)) {
            return failed("Respective vehicle already in shift..");
        }
        String msg = holder != null && !imei.equals(d.imei) ? "Already Logedin" : "New login";
        if (holder == null) {
            d.shiftStart = now();
            d.shiftEnd = null;
            d.endKm = null;
        }
        d.imei = imei;
        shiftByTaxi.put(d.taxiId, d.username);
        lastDriverByTaxi.put(d.taxiId, d.username);

        ObjectNode out = mapper.createObjectNode();
        out.put("status", "success");
        out.put("msg", msg);
        out.put("taxi_id", d.taxiId);
        out.put("user_id", d.userId);
        out.put("driver_name", d.name);
        out.put("validity_till", d.validityTill.format(DAY));
        out.put("rejection_count", rejections);
        out.put("total_rej_limit", String.valueOf(d.rejectionLimit));
        out.put("driver_mobile", d.mobile);
        out.put("app_ref", sharesOf(d.taxiId).size());
        return out;
    }

    private synchronized JsonNode upcomingJob(JsonNode body) {
        Integer taxi = optInt(body, "vehicleid");
        List<Booking> offered = new ArrayList<Booking>();
        for (Booking b : bookings.values()) {
            if (taxi != null && b.taxiId == taxi && NEW.equals(b.status)) {
                offered.add(b);
            }
        }
        Collections.sort(offered, new Comparator<Booking>() {
            @Override
            public int compare(Booking a, Booking b) {
                int c = nullToEmpty(a.requestedPickupTime).compareTo(nullToEmpty(b.requestedPickupTime));
                return c != 0 ? c : Integer.compare(a.id, b.id);
            }
        });
        ArrayNode out = mapper.createArrayNode();
        for (Booking b : offered) {
            ObjectNode job = out.addObject();
            job.put("id", b.id);
            job.put("customername", b.customername);
            job.put("mobile", b.mobile);
            job.put("from_place", b.fromPlace);
            job.put("to_place", b.toPlace);
            job.put("requested_pickup_time", b.requestedPickupTime);
        }
        return out;
    }

    private synchronized JsonNode tripAccept(JsonNode body) {
        int taxi = intField(body, "vehicle_id");
        Booking b = bookingFor(taxi, intField(body, "bookid"));
        requireStatus(b, NEW);
        b.status = ALLOTTED;
        b.acceptedAt = now();
        Driver d = shiftDriver(taxi);
        if (d != null) {
            b.driverId = d.userId;
        }
        ObjectNode out = success();
        out.put("from_place_lat", num(b.fromLat));
        out.put("from_place_lng", num(b.fromLng));
        out.put("to_place_lat", num(b.toLat));
        out.put("to_place_lng", num(b.toLng));
        return out;
    }

    private synchronized JsonNode tripReject(JsonNode body) {
        int taxi = intField(body, "vehicle_id");
        Booking b = bookingFor(taxi, intField(body, "bookid"));
        requireStatus(b, NEW);
        b.status = REJECTED;
        b.endTime = now();
        ObjectNode out = success();
        out.put("booking_id", b.id);
        out.put("trip_status", b.status);
        Driver d = shiftDriver(taxi);
        if (d != null) {
            YearMonth month = YearMonth.now();
            d.rejections.put(month, d.rejectionsThisMonth() + 1);
            b.rejectedBy = d.userId;
            out.put("rej_count", d.rejectionsThisMonth());
            out.put("total_rej_limit", String.valueOf(d.rejectionLimit));
        }
        return out;
    }

    private synchronized JsonNode tripStart(JsonNode body) {
        int taxi = intField(body, "vehicle_id");
        Booking b = bookingFor(taxi, intField(body, "bookid"));
        double[] at = optPoint(body, "latitude", "longtitude");
        requireStatus(b, ALLOTTED);
        LocalDateTime now = now();
        b.status = RUNNING;
        b.startTime = now;
        if (at != null) {
            b.startLat = at[0];
            b.startLng = at[1];
            b.trackLat = at[0];
            b.trackLng = at[1];
            if (b.arrivedAt == null && nearPickup(b, at[0], at[1])) {
                b.arrivedAt = now;
            }
        }
        b.waitingMinutes = b.arrivedAt == null ? 0
                : (int) Math.max(0, Duration.between(b.arrivedAt, now).toMinutes());
        if (b.driverId == null) {
            Driver d = shiftDriver(taxi);
            b.driverId = d == null ? null : d.userId;
        }
        ObjectNode out = success();
        out.put("booking_id", b.id);
        out.put("trip_status", b.status);
        out.put("start_time", time(b.startTime));
        return out;
    }

    private synchronized JsonNode tripEnd(JsonNode body) {
        int taxi = intField(body, "vehicle_id");
        Booking b = bookingFor(taxi, intField(body, "bookid"));
        double[] at = optPoint(body, "latitude", "longtitude");
        double km = amountField(body, "total_km", true);
        double fare = amountField(body, "totalfare", true);
        double extra = amountField(body, "extra_amount", false);
        double discount = amountField(body, "discount", false);
        if (discount > fare + extra) {
            throw new ApiError(400, "Discount is more than the fare");
        }
        requireStatus(b, RUNNING);
        b.status = COMPLETED;
        b.endTime = now();
        if (at != null) {
            b.endLat = at[0];
            b.endLng = at[1];
        }
        b.km = km;
        b.fare = fare;
        b.extra = extra;
        b.discount = discount;
        ObjectNode out = success();
        out.put("booking_id", b.id);
        out.put("trip_status", b.status);
        out.put("amount", num(b.amount()));
        return out;
    }

    private synchronized JsonNode tripCancel(JsonNode body) {
        int taxi = intField(body, "vehicle_id");
        Booking b = bookingFor(taxi, intField(body, "booking_id"));
        String reason = text(body, "reasonfoll");
        requireStatus(b, ALLOTTED, RUNNING);
        b.status = CANCELLED;
        b.cancelledBy = "driver";
        b.cancelReason = reason == null ? "" : reason.trim();
        b.endTime = now();
        ObjectNode out = success();
        out.put("booking_id", b.id);
        out.put("trip_status", b.status);
        out.put("reason", b.cancelReason);
        return out;
    }

    private synchronized JsonNode getTariff(JsonNode body) {
        Booking b = requireBookingApi(intField(body, "booking_id"));
        Tariff t = tariffOf(b);
        ObjectNode out = mapper.createObjectNode();
        if (CLOSED.equals(b.status)) {
            out.put("closed", "crm");
            out.put("running_km", num(b.km));
            out.put("trip_fare", whole(b.fare));
        } else {
            // The app sends "NaN" when it could not measure the trip: that counts as 0 km.
            double km = "NaN".equals(trimmed(text(body, "total_km"))) ? 0 : amountField(body, "total_km", true);
            boolean ac = "1".equals(trimmed(text(body, "ac_km")));
            out.put("running_km", num(km));
            out.put("trip_fare", String.valueOf(fare(t, km, ac)));
        }
        putIfNotNull(out, "start_time", time(b.startTime));
        putIfNotNull(out, "end_time", time(RUNNING.equals(b.status) ? now() : b.endTime));
        out.put("tariff_type", b.tariffType);
        out.put("min_amt", whole(t.minAmt));
        return out;
    }

    private synchronized JsonNode tripHistory(JsonNode body) {
        Integer taxi = optInt(body, "vehicleid");
        List<Booking> ended = new ArrayList<Booking>();
        for (Booking b : bookings.values()) {
            if (taxi != null && b.taxiId == taxi && b.ended()) {
                ended.add(b);
            }
        }
        Collections.sort(ended, new Comparator<Booking>() {
            @Override
            public int compare(Booking a, Booking b) {
                if (a.endTime != null && b.endTime != null && !a.endTime.equals(b.endTime)) {
                    return b.endTime.compareTo(a.endTime);
                }
                if ((a.endTime == null) != (b.endTime == null)) {
                    return a.endTime == null ? 1 : -1;
                }
                return Integer.compare(b.id, a.id);
            }
        });
        ArrayNode out = mapper.createArrayNode();
        for (Booking b : ended) {
            ObjectNode trip = out.addObject();
            trip.put("createdat", b.createdat.format(HISTORY_TIME));
            trip.put("place1", b.fromPlace);
            trip.put("place2", b.toPlace);
            trip.put("waiting_time", String.valueOf(b.waitingMinutes == null ? 0 : b.waitingMinutes));
            Double amount = b.amount();
            trip.put("amount", amount == null ? "0" : num(amount));
            trip.put("trip_status", b.status);
        }
        return out;
    }

    private synchronized JsonNode tripExist(JsonNode body) {
        Integer taxi = optInt(body, "vehicleid");
        Booking changed = null;
        for (Booking b : bookings.values()) {
            if (taxi != null && b.taxiId == taxi && b.changeSeq > b.reportedSeq
                    && (changed == null || b.changeSeq < changed.changeSeq)) {
                changed = b;
            }
        }
        if (changed == null) {
            ObjectNode out = mapper.createObjectNode();
            out.put("status", "no trip");
            return out;
        }
        changed.reportedSeq = changed.changeSeq;
        ObjectNode out = success();
        ObjectNode details = out.putObject("booking_details");
        Integer driverId = changed.driverId;
        if (driverId == null) {
            Driver d = shiftDriver(changed.taxiId);
            driverId = d == null ? null : d.userId;
        }
        if (driverId != null) {
            details.put("driver_id", driverId);
        }
        details.put("booking_id", changed.id);
        details.put("mobile", changed.mobile);
        details.put("from_place", changed.fromPlace);
        details.put("from_lat", num(changed.fromLat));
        details.put("from_lng", num(changed.fromLng));
        details.put("to_place", changed.toPlace);
        details.put("to_lat", num(changed.toLat));
        details.put("to_lng", num(changed.toLng));
        details.put("customername", changed.customername);
        details.put("requested_pickup_time", changed.requestedPickupTime);
        details.put("trip_status", changed.status);
        return out;
    }

    private synchronized JsonNode checkActive(JsonNode body) {
        Integer userId = optInt(body, "user_id");
        ArrayNode out = mapper.createArrayNode();
        Driver d = userId == null ? null : driverById(userId);
        if (d != null) {
            ObjectNode status = out.addObject();
            status.put("user_status", d.userStatus);
            status.put("running_status", d.runningStatus);
        }
        return out;
    }

    private synchronized JsonNode getRejCount(JsonNode body) {
        int taxi = requireTaxi(intField(body, "vehicle_id"));
        Driver d = shiftDriver(taxi);
        if (d == null && lastDriverByTaxi.containsKey(taxi)) {
            d = drivers.get(lastDriverByTaxi.get(taxi));
        }
        if (d == null) {
            throw new ApiError(409, "No driver has been on shift for this vehicle");
        }
        ObjectNode out = mapper.createObjectNode();
        out.put("rej_count", d.rejectionsThisMonth());
        out.put("total_rej_limit", String.valueOf(d.rejectionLimit));
        out.put("validity_till", d.validityTill.format(DAY));
        out.put("app_ref", sharesOf(taxi).size());
        return out;
    }

    private synchronized JsonNode shareApp(JsonNode body) {
        int taxi = requireTaxi(intField(body, "vehicleid"));
        String name = trimmed(text(body, "sharename"));
        String mobile = trimmed(text(body, "sharemobile"));
        if (mobile == null || mobile.isEmpty()) {
            throw new ApiError(400, "sharemobile is required");
        }
        mobile = mobile.replaceAll("[\\s-]", "");
        Map<String, String> shares = sharesOf(taxi);
        ObjectNode out = mapper.createObjectNode();
        if (shares.containsKey(mobile)) {
            out.put("status", "exists");
        } else {
            shares.put(mobile, name == null ? "" : name);
            out.put("status", "success");
        }
        out.put("app_ref", shares.size());
        return out;
    }

    private synchronized JsonNode callMasking(JsonNode body) {
        String caller = trimmed(text(body, "caller"));
        String receiver = trimmed(text(body, "receiver"));
        if (caller == null || caller.isEmpty() || receiver == null || receiver.isEmpty()) {
            throw new ApiError(400, "caller and receiver are required");
        }
        if (caller.equals(receiver)) {
            throw new ApiError(400, "caller and receiver are the same number");
        }
        LocalDateTime now = now();
        String number = null;
        for (String candidate : bridgeNumbers) {
            Lease lease = leases.get(candidate);
            if (lease != null && lease.until.isAfter(now)
                    && lease.caller.equals(caller) && lease.receiver.equals(receiver)) {
                number = candidate;
                break;
            }
        }
        if (number == null) {
            for (String candidate : bridgeNumbers) {
                Lease lease = leases.get(candidate);
                if (lease == null || !lease.until.isAfter(now)) {
                    number = candidate;
                    break;
                }
            }
        }
        if (number == null) {
            // Every number is held: the pair that asked longest ago gives its number up.
            for (String candidate : bridgeNumbers) {
                if (number == null || leases.get(candidate).until.isBefore(leases.get(number).until)) {
                    number = candidate;
                }
            }
        }
        if (number == null) {
            throw new ApiError(409, "No bridge numbers configured");
        }
        Lease lease = new Lease();
        lease.caller = caller;
        lease.receiver = receiver;
        lease.until = now.plusMinutes(BRIDGE_LEASE_MINUTES);
        leases.put(number, lease);
        ObjectNode out = success();
        out.put("number", number);
        return out;
    }

    private synchronized JsonNode driverProfile(JsonNode body) {
        Driver d = driverById(intField(body, "user_id"));
        String vehicle = trimmed(text(body, "vehicle_id"));
        if (d == null || (vehicle != null && !vehicle.isEmpty() && !vehicle.equals(String.valueOf(d.taxiId)))) {
            throw new ApiError(404, "No such driver for this vehicle");
        }
        ObjectNode out = success();
        out.put("driver_name", d.name);
        out.put("mobile", d.mobile);
        out.put("vehicle_no", d.vehicleNo);
        out.put("registration_no", d.registrationNo);
        out.put("model", d.model);
        return out;
    }

    private synchronized JsonNode signout(JsonNode body) {
        int taxi = requireTaxi(intField(body, "vehicle_id"));
        String endKmText = trimmed(text(body, "endkm"));
        Double endKm = null;
        if (endKmText != null && !endKmText.isEmpty()) {
            endKm = amountField(body, "endkm", true);
        }
        Driver d = shiftDriver(taxi);
        if (d == null) {
            throw new ApiError(409, "Vehicle not in shift");
        }
        shiftByTaxi.remove(taxi);
        d.shiftEnd = now();
        d.endKm = endKm;
        ObjectNode out = success();
        out.put("msg", "Signed out");
        out.put("user_id", d.userId);
        if (endKm != null) {
            out.put("endkm", num(endKm));
        }
        return out;
    }

    private synchronized JsonNode firebaseToken(JsonNode body) {
        Driver d = driverById(intField(body, "userid"));
        if (d == null) {
            throw new ApiError(404, "No such user");
        }
        String token = trimmed(text(body, "token"));
        if (token == null || token.isEmpty()) {
            throw new ApiError(400, "token is required");
        }
        d.token = token;
        ObjectNode out = success();
        out.put("user_id", d.userId);
        return out;
    }

    private synchronized JsonNode vehicleMoment(JsonNode body) {
        int taxi = requireTaxi(intField(body, "vehicle_id"));
        double[] at = optPoint(body, "latitude", "longitude");
        if (at == null) {
            throw new ApiError(400, "latitude and longitude are required");
        }
        Driver d = shiftDriver(taxi);
        if (d == null) {
            throw new ApiError(409, "Vehicle not in shift");
        }
        Position p = new Position();
        p.lat = at[0];
        p.lng = at[1];
        p.speed = text(body, "speed");
        p.imei = text(body, "imei");
        p.packetTime = text(body, "packet_time");
        p.latLng = text(body, "latLng");
        p.bookId = text(body, "book_id");
        p.appversion = text(body, "appversion");
        p.receivedAt = now();
        d.position = p;
        for (Booking b : bookings.values()) {
            if (b.taxiId != taxi) {
                continue;
            }
            if (RUNNING.equals(b.status)) {
                if (b.trackLat != null) {
                    b.trackedKm += Directions.haversineMetres(b.trackLat, b.trackLng, p.lat, p.lng) / 1000.0;
                }
                b.trackLat = p.lat;
                b.trackLng = p.lng;
            } else if (ALLOTTED.equals(b.status) && b.arrivedAt == null && nearPickup(b, p.lat, p.lng)) {
                b.arrivedAt = p.receivedAt;
            }
        }
        ObjectNode out = success();
        out.put("vehicle_id", taxi);
        out.put("latitude", num(p.lat));
        out.put("longitude", num(p.lng));
        return out;
    }

    private synchronized JsonNode offlineSync(JsonNode body) {
        Driver d = driverById(intField(body, "userid"));
        if (d == null) {
            throw new ApiError(404, "No such user");
        }
        if (intField(body, "vehicle_id") != d.taxiId) {
            throw new ApiError(403, "User is not mapped to this vehicle");
        }
        String status = trimmed(text(body, "status"));
        if (status == null || status.isEmpty()) {
            throw new ApiError(400, "status is required");
        }
        d.onlineStatus = status;
        ObjectNode out = success();
        out.put("online_status", d.onlineStatus);
        return out;
    }

    private synchronized JsonNode paymentMethod(JsonNode body) {
        Booking b = requireBookingApi(intField(body, "book_id"));
        String payment = trimmed(text(body, "payment"));
        if (payment == null || payment.isEmpty()) {
            throw new ApiError(400, "payment is required");
        }
        requireStatus(b, ALLOTTED, RUNNING, COMPLETED, CLOSED);
        b.payment = payment;
        ObjectNode out = success();
        out.put("booking_id", b.id);
        out.put("payment", b.payment);
        return out;
    }

    // ---------------------------------------------------------------- rules and lookups

    /** Non-AC or AC fare in whole rupees: min_amt up to min_km, then the per-km rate beyond. */
    private static long fare(Tariff t, double km, boolean ac) {
        double amount = t.minAmt;
        if (km > t.minKm) {
            amount += (km - t.minKm) * (ac ? t.acPerKm : t.perKm);
        }
        return BigDecimal.valueOf(amount).setScale(0, RoundingMode.HALF_UP).longValue();
    }

    private Tariff tariffOf(Booking b) {
        Tariff t = tariffs.get(b.tariffType);
        if (t == null) {
            throw new ApiError(409, "No tariff for type " + b.tariffType);
        }
        return t;
    }

    private static boolean nearPickup(Booking b, double lat, double lng) {
        return Directions.haversineMetres(b.fromLat, b.fromLng, lat, lng) <= ARRIVAL_RADIUS_M;
    }

    private void markChanged(Booking b) {
        b.changeSeq = ++changeCounter;
    }

    private Driver shiftDriver(int taxi) {
        String username = shiftByTaxi.get(taxi);
        return username == null ? null : drivers.get(username);
    }

    private Driver driverById(int userId) {
        for (Driver d : drivers.values()) {
            if (d.userId == userId) {
                return d;
            }
        }
        return null;
    }

    private int requireTaxi(int taxi) {
        for (Driver d : drivers.values()) {
            if (d.taxiId == taxi) {
                return taxi;
            }
        }
        throw new ApiError(404, "No such vehicle: " + taxi);
    }

    private Map<String, String> sharesOf(int taxi) {
        Map<String, String> shares = sharesByTaxi.get(taxi);
        if (shares == null) {
            shares = new LinkedHashMap<String, String>();
            sharesByTaxi.put(taxi, shares);
        }
        return shares;
    }

    private Booking requireBookingApi(int id) {
        Booking b = bookings.get(id);
        if (b == null) {
            throw new ApiError(404, "No such booking: " + id);
        }
        return b;
    }

    /** The booking, which must be one offered or allotted to that taxi. */
    private Booking bookingFor(int taxi, int id) {
        Booking b = requireBookingApi(id);
        if (b.taxiId != taxi) {
            throw new ApiError(403, "Booking " + id + " is not for vehicle " + taxi);
        }
        return b;
    }

    private static void requireStatus(Booking b, String... allowed) {
        for (String s : allowed) {
            if (s.equals(b.status)) {
                return;
            }
        }
        throw new ApiError(409, "Booking " + b.id + " is " + b.status);
    }

    private Driver requireDriver(String username) {
        Driver d = username == null ? null : drivers.get(username);
        if (d == null) {
            throw new IllegalArgumentException("no such driver: " + username);
        }
        return d;
    }

    private Booking requireBooking(int id) {
        Booking b = bookings.get(id);
        if (b == null) {
            throw new IllegalArgumentException("no such booking: " + id);
        }
        return b;
    }

    private synchronized List<Directions.Place> places() {
        List<Directions.Place> places = new ArrayList<Directions.Place>();
        for (Booking b : bookings.values()) {
            places.add(new Directions.Place(b.fromPlace, b.fromLat, b.fromLng));
            places.add(new Directions.Place(b.toPlace, b.toLat, b.toLng));
        }
        return places;
    }

    // ---------------------------------------------------------------- request fields

    /** The field as text; null when missing or JSON null. Numbers are accepted as their text. */
    private static String text(JsonNode body, String key) {
        JsonNode node = body.get(key);
        if (node == null || node.isNull()) {
            return null;
        }
        if (!node.isValueNode()) {
            throw new ApiError(400, key + " must be a string");
        }
        return node.asText();
    }

    private static int intField(JsonNode body, String key) {
        String value = trimmed(text(body, key));
        if (value == null || value.isEmpty()) {
            throw new ApiError(400, key + " is required");
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new ApiError(400, key + " must be a whole number");
        }
    }

    /** A whole number, or null when missing or not one (list endpoints then answer nothing). */
    private static Integer optInt(JsonNode body, String key) {
        String value = trimmed(text(body, key));
        try {
            return value == null ? null : Integer.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A finite number >= 0; a missing or empty optional one is 0. */
    private static double amountField(JsonNode body, String key, boolean required) {
        String value = trimmed(text(body, key));
        if (value == null || value.isEmpty()) {
            if (required) {
                throw new ApiError(400, key + " is required");
            }
            return 0;
        }
        double d;
        try {
            d = Double.parseDouble(value);
        } catch (NumberFormatException e) {
            throw new ApiError(400, key + " must be a number");
        }
        if (Double.isNaN(d) || Double.isInfinite(d) || d < 0) {
            throw new ApiError(400, key + " must be a number of at least 0");
        }
        return d;
    }

    /**
     * The point in the two fields, or null when both are missing or empty, or when it is 0,0
     * (the app's "no fix yet" default). A malformed or out-of-range one is refused.
     */
    private static double[] optPoint(JsonNode body, String latKey, String lngKey) {
        String lat = trimmed(text(body, latKey));
        String lng = trimmed(text(body, lngKey));
        if ((lat == null || lat.isEmpty()) && (lng == null || lng.isEmpty())) {
            return null;
        }
        try {
            double la = Double.parseDouble(lat);
            double lo = Double.parseDouble(lng);
            if (Double.isNaN(la) || Double.isNaN(lo) || Math.abs(la) > 90 || Math.abs(lo) > 180) {
                throw new NumberFormatException();
            }
            return la == 0 && lo == 0 ? null : new double[]{la, lo};
        } catch (NumberFormatException | NullPointerException e) {
            throw new ApiError(400, latKey + "/" + lngKey + " must be a position in degrees");
        }
    }

    // ---------------------------------------------------------------- formatting

    private ObjectNode success() {
        ObjectNode out = mapper.createObjectNode();
        out.put("status", "success");
        return out;
    }

    private ObjectNode failed(String msg) {
        ObjectNode out = mapper.createObjectNode();
        out.put("status", "failed");
        out.put("msg", msg == null ? "failed" : msg);
        return out;
    }

    private static void putIfNotNull(ObjectNode out, String key, String value) {
        if (value != null) {
            out.put(key, value);
        }
    }

    private static LocalDateTime now() {
        return LocalDateTime.now().withNano(0);
    }

    private static String time(LocalDateTime t) {
        return t == null ? null : t.format(API_TIME);
    }

    private static String trimmed(String s) {
        return s == null ? null : s.trim();
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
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

    // ---------------------------------------------------------------- seed

    private void loadSeed() throws IOException {
        InputStream in = StandInServer.class.getResourceAsStream("/standin-data.json");
        if (in == null) {
            throw new IOException("/standin-data.json is not on the class path");
        }
        JsonNode seed;
        try {
            seed = mapper.readTree(in);
        } finally {
            in.close();
        }
        LocalDateTime loaded = now();
        for (JsonNode n : seed.path("drivers")) {
            Driver d = new Driver();
            d.username = seedText(n, "username");
            d.password = seedText(n, "password");
            d.userId = seedInt(n, "user_id");
            d.taxiId = seedInt(n, "taxi_id");
            d.name = seedText(n, "name");
            d.mobile = seedText(n, "mobile");
            d.vehicleNo = seedText(n, "vehicle_no");
            d.registrationNo = seedText(n, "registration_no");
            d.model = seedText(n, "model");
            d.userStatus = seedText(n, "user_status");
            d.runningStatus = seedText(n, "running_status");
            d.rejectionLimit = seedInt(n, "rejection_limit");
            d.validityTill = LocalDate.parse(seedText(n, "validity_till"), DAY);
            int rejections = n.path("rejections_this_month").asInt(0);
            if (rejections > 0) {
                d.rejections.put(YearMonth.now(), rejections);
            }
            drivers.put(d.username, d);
        }
        for (JsonNode n : seed.path("bookings")) {
            Booking b = new Booking();
            b.id = seedInt(n, "id");
            b.taxiId = seedInt(n, "taxi_id");
            b.customername = seedText(n, "customername");
            b.mobile = seedText(n, "mobile");
            b.fromPlace = seedText(n, "from_place");
            b.fromLat = seedDouble(n, "from_lat");
            b.fromLng = seedDouble(n, "from_lng");
            b.toPlace = seedText(n, "to_place");
            b.toLat = seedDouble(n, "to_lat");
            b.toLng = seedDouble(n, "to_lng");
            b.requestedPickupTime = seedText(n, "requested_pickup_time");
            b.tariffType = seedText(n, "tariff_type");
            b.status = seedText(n, "status");
            b.createdat = n.hasNonNull("createdat") ? LocalDateTime.parse(n.get("createdat").asText(), API_TIME) : loaded;
            b.driverId = n.hasNonNull("driver_id") ? n.get("driver_id").asInt() : null;
            b.startTime = n.hasNonNull("start_time") ? LocalDateTime.parse(n.get("start_time").asText(), API_TIME) : null;
            b.endTime = n.hasNonNull("end_time") ? LocalDateTime.parse(n.get("end_time").asText(), API_TIME) : null;
            b.waitingMinutes = n.hasNonNull("waiting_time") ? Integer.valueOf(n.get("waiting_time").asText()) : null;
            b.km = n.hasNonNull("km") ? n.get("km").asDouble() : null;
            b.fare = n.hasNonNull("fare") ? n.get("fare").asDouble() : null;
            b.extra = n.hasNonNull("extra") ? n.get("extra").asDouble() : null;
            b.discount = n.hasNonNull("discount") ? n.get("discount").asDouble() : null;
            bookings.put(b.id, b);
        }
        Iterator<Map.Entry<String, JsonNode>> it = seed.path("tariffs").fields();
        while (it.hasNext()) {
            Map.Entry<String, JsonNode> e = it.next();
            Tariff t = new Tariff();
            t.minKm = seedDouble(e.getValue(), "min_km");
            t.minAmt = seedDouble(e.getValue(), "min_amt");
            t.perKm = seedDouble(e.getValue(), "per_km");
            t.acPerKm = seedDouble(e.getValue(), "ac_per_km");
            tariffs.put(e.getKey(), t);
        }
        for (JsonNode n : seed.path("bridge_numbers")) {
            bridgeNumbers.add(n.asText());
        }
        for (Booking b : bookings.values()) {
            if (!tariffs.containsKey(b.tariffType)) {
                throw new IOException("standin-data.json: booking " + b.id + " has no tariff " + b.tariffType);
            }
        }
    }

    private static String seedText(JsonNode n, String key) throws IOException {
        if (!n.hasNonNull(key)) {
            throw new IOException("standin-data.json: missing " + key + " in " + n);
        }
        return n.get(key).asText();
    }

    private static int seedInt(JsonNode n, String key) throws IOException {
        return Integer.parseInt(seedText(n, key));
    }

    private static double seedDouble(JsonNode n, String key) throws IOException {
        return Double.parseDouble(seedText(n, key));
    }
}
