/*
 * Reads and writes individual settings in one named SharedPreferences file, with one
 * companion-object key per value. Each setter opens an editor, puts a single value and calls
 * apply(), which updates the in-memory copy at once and writes to disk in the background, so a
 * read right after a write sees the new value. When a key is absent, most getters fall back to ""
 * or false, but the email falls back to null, the coordinates to "0.0" and the terms-of-use flag
 * to true. JSON strings are stored exactly as given, and callers parse them.
 */
package net.midemex.data

import android.content.Context
import android.content.SharedPreferences

/**
 * Helper class for reading and writing the app's shared preferences.
 */

class SharedPrefsHelper(context: Context) {
    /**
     * This is obtained once in init and used by every accessor; helpers built on the same file
     * name see the same stored values.
     */
    private var mSharedPreferences: SharedPreferences

    init {
        mSharedPreferences = context.getSharedPreferences(MY_PREFS, 0)
    }

    /**
     * Returns null rather than "" when no email was saved, unlike the other string getters.
     */
    fun getEmail(): String? = mSharedPreferences.getString(EMAIL, null)

    fun putEmail(email: String) {
        mSharedPreferences.edit().putString(EMAIL, email).apply()
    }

    fun getJabberId(): String? = mSharedPreferences.getString(JABBERID, "")

    fun setJabberId(jabberId: String?) {
        // A null id removes the key, because putString treats null like remove, so getJabberId
        // reads "" again afterwards.
        mSharedPreferences.edit().putString(JABBERID, jabberId).apply()
    }

    fun getLastLat(): Double? = mSharedPreferences.getString(LAST_LAT, "0.0")?.toDouble()

    fun setLastLat(lastLat: Double?) {
        mSharedPreferences.edit().putString(LAST_LAT, lastLat.toString()).apply()
    }

    fun getLastLng(): Double? = mSharedPreferences.getString(LAST_LNG, "0.0")?.toDouble()

    fun setLastLng(lastLng: Double?) {
        mSharedPreferences.edit().putString(LAST_LNG, lastLng.toString()).apply()
    }

    fun getLoggedInMode(): Boolean = mSharedPreferences.getBoolean(LOGGED_IN_MODE, false)

    fun setLoggedInMode(loggedIn: Boolean) {
        mSharedPreferences.edit().putBoolean(LOGGED_IN_MODE, loggedIn).apply()
    }

    fun getPendingPaymentRideId(): String? = mSharedPreferences.getString(PENDING_PAYMENT_RIDE_ID, "")

    fun setPendingPaymentRideId(pendingPaymentRideId: String?) {
        mSharedPreferences.edit().putString(PENDING_PAYMENT_RIDE_ID, pendingPaymentRideId).apply()
    }

    fun getPendingPaymentRideUrl(): String? = mSharedPreferences.getString(PENDING_PAYMENT_RIDE_URL, "")

    fun setPendingPaymentRideUrl(pendingPaymentRideUrl: String?) {
        mSharedPreferences.edit().putString(PENDING_PAYMENT_RIDE_URL, pendingPaymentRideUrl).apply()
    }

    /**
     * This is stored as a real Long rather than text, and reads 0L when unset.
     */
    fun getTimeToCancelpendingPaymentRide(): Long = mSharedPreferences.getLong(TIME_TO_CANCEL_PENDING_PAYMENT_RIDE, 0L)

    fun setTimeToCancelpendingPaymentRide(timeToCancelpendingPaymentRide: Long) {
        mSharedPreferences.edit().putLong(TIME_TO_CANCEL_PENDING_PAYMENT_RIDE, timeToCancelpendingPaymentRide).apply()
    }

    fun getPaymentMethod(): String? = mSharedPreferences.getString(PAYMENT_METHOD, "")

    fun setPaymentMethod(jsonString: String?) {
        mSharedPreferences.edit().putString(PAYMENT_METHOD, jsonString).apply()
    }

    fun getDataLogin(): String? = mSharedPreferences.getString(DATA_LOGIN, "")

    fun setDataLogin(jsonString: String?) {
        mSharedPreferences.edit().putString(DATA_LOGIN, jsonString).apply()
    }

    fun getDataFormLogin(): String? = mSharedPreferences.getString(DATA_FORM_LOGIN, "")

    fun setDataFormLogin(jsonString: String?) {
        mSharedPreferences.edit().putString(DATA_FORM_LOGIN, jsonString).apply()
    }

    fun getHistoricAddress(): String? = mSharedPreferences.getString(HITORIC_ADDRESS, "")

    fun setHistoricAddress(jsonString: String?) {
        mSharedPreferences.edit().putString(HITORIC_ADDRESS, jsonString).apply()
    }

    fun getRequestedLocation(): Boolean = mSharedPreferences.getBoolean(REQUEST_LOCATION, false)

    fun setRequestedLocation(value: Boolean) {
        mSharedPreferences.edit().putBoolean(REQUEST_LOCATION, value).apply()
    }

    fun getRequestedPhone(): Boolean = mSharedPreferences.getBoolean(REQUEST_PHONE, false)

    fun setRequestedPhone(value: Boolean) {
        mSharedPreferences.edit().putBoolean(REQUEST_PHONE, value).apply()
    }

    fun getRequestedNotification(): Boolean = mSharedPreferences.getBoolean(REQUEST_NOTIFICATION, false)

    fun setRequestedNotification(value: Boolean) {
        mSharedPreferences.edit().putBoolean(REQUEST_NOTIFICATION, value).apply()
    }

    /**
     * Defaults to true, so on a fresh or cleared file this reads true while every other flag reads
     * false.
     */
    fun getSeeTermsOfUse(): Boolean = mSharedPreferences.getBoolean(SEE_TERMS_OF_USE, true)

    fun setSeeTermsOfUse(value: Boolean) {
        mSharedPreferences.edit().putBoolean(SEE_TERMS_OF_USE, value).apply()
    }

    fun isFastBoarding(): Boolean = mSharedPreferences.getBoolean(IS_FAST_BOARDING, false)

    fun setFastBoarding(value: Boolean) {
        mSharedPreferences.edit().putBoolean(IS_FAST_BOARDING, value).apply()
    }

    /**
     * Removes every key in the file in one edit; afterwards each getter returns its default.
     */
    fun clear() {
        mSharedPreferences.edit().clear().apply()
    }

    /**
     * These strings are the keys already written to stored files. Changing one, even
     * HITORIC_ADDRESS as spelled, leaves old data under the old key, and reads fall back to
     * defaults.
     */
    companion object {
        /**
         * This is the name of the preferences file that holds every key below.
         */
        val MY_PREFS = "MY_PREFS"
        val EMAIL = "EMAIL"
        val PAYMENT_METHOD = "PAYMENT_METHOD"
        val JABBERID = "JABBER_ID"
        val DATA_LOGIN = "DATA_LOGIN"
        val DATA_FORM_LOGIN = "DATA_FORM_LOGIN"
        val HITORIC_ADDRESS = "HITORIC_ADDRESS"
        val LAST_LAT = "LAST_LAT"
        val LAST_LNG = "LAST_LNG"
        val REQUEST_LOCATION = "REQUEST_LOCATION"
        val LOGGED_IN_MODE = "LOGGED_IN_MODE"
        val SEE_TERMS_OF_USE = "SEE_TERMS_OF_USE"
        val IS_FAST_BOARDING = "IS_FAST_BOARDING"
        val REQUEST_PHONE = "REQUEST_PHONE"
        val REQUEST_NOTIFICATION = "REQUEST_NOTIFICATION"
        val PENDING_PAYMENT_RIDE_ID = "PENDING_PAYMENT_RIDE_ID"
        val PENDING_PAYMENT_RIDE_URL = "PENDING_PAYMENT_RIDE_URL"
        val TIME_TO_CANCEL_PENDING_PAYMENT_RIDE = "TIME_TO_CANCEL_PENDING_PAYMENT_RIDE"
    }
}
