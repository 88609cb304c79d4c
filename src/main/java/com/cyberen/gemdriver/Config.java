/*
 * Shared constant strings, mostly the key names under which values are saved in preferences, plus
 * one retry count. LoginActivity uses DRIVER_NAME, DRIVER_MOBILE, PREF_USERID and PREF_TAXIID as
 * keys when it stores a login response through PrefUtils. Code reads and writes by a key's string
 * value, not by the constant's name. Changing a string therefore makes anything saved under the
 * old string unreachable through that constant.
 */
package com.cyberen.gemdriver;

public class Config {
    public static final String API = "";

    /**
     * LoginActivity stores the driver name and mobile number from a login response under these two
     * keys.
     */
    public static final String DRIVER_NAME = "driver_name";
    public static final String DRIVER_MOBILE = "driver_mobile";

    public static final String PREV_LATITUDE = "prevlat";

    public static final String TIME = "time";
    public static final String SPEED = "speed";

    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";

    //PREF DATA
    public static final String LAST_DISTANCE = "last_distance";
    public static final String LAST_LATITUDE = "last_latitude";
    public static final String LAST_LONGITUDE = "last_longitude";
    /**
     * Some key strings differ from their constant names, for example IS_ACCEPT maps to
     * "isChecked_upcoming"; keep the string exactly as it is when renaming the constant.
     */
    public static final String IS_ACCEPT = "isChecked_upcoming";
    public static final String IS_START = "isStarted";
    public static final String PREF_LATITUDE_UPDATE = "latitude_update";
    public static final String PREF_LONGITUDE_UPDATE = "longitude_update";
    public static final String PREF_LATITUDE_START = "latitude_start";
    public static final String PREF_LONGITUDE_START = "longitude_start";
    public static final String PREF_START_LOCATION = "start_location";
    public static final String PREF_END_LOCATION = "end_location";
    public static final String PREF_TOPLACE_LATITUDE = "toplace_latitude";
    public static final String PREF_TOPLACE_LONGITUDE = "toplace_longitude";
    public static final String PREF_FROMPLACE_LATITUDE = "fromplace_latitude";
    public static final String PREF_FROMPLACE_LONGITUDE = "fromplace_longitude";
    public static final String PREF_BOOKID = "bookingid";
    /**
     * After an accepted login, the user id and taxi id are stored under these keys as text through
     * String.valueOf, so a null id is stored as the word "null".
     */
    public static final String PREF_USERID = "user_id";
    public static final String PREF_TAXIID = "taxi_id";
    public static final String APPSAHRE = "app_share";
    public static final String VALIDITYDAY = "validity_date";
    public static final String REJECTCOUNT = "reject_count";
    public static final String REJECTCOUNT_LIMIT = "reject_limit";
    public static final String PREF_UPDATE_LOCATION = "location_data";
    public static final String PREF_WAITING_TIME = "waiting_time";
    public static final String PREF_TOATL_KM = "total_km";
    public static final String ISCUSTOMER_MOBILE = "customer_mobile";
    public static final String TOTALAMOUNT = "total_amount";
    public static final String ISCLICK = "is_click";
    /**
     * Unlike the constants around it, this is a literal value rather than a preference key name.
     */
    public static final String APP_VERSION = "1.0";
    public static final String ISSYNCTASK = "online_status";
    /**
     * How many times a failed request is sent again before it is given up.
     */
    public static final int RETRY_LIMIT = 3;

}
