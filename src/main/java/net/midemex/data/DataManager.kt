/*
 * Exposes stored session and settings values as typed functions and properties, each delegating
 * straight to the SharedPrefsHelper it is given. Plain values such as flags, ids, coordinates and
 * pending-payment fields pass through unchanged. The login model, the login form map and the
 * address history are turned into JSON with Gson on write and parsed again on every read. Nothing
 * is cached here, so each read reflects what the helper last stored. Many values have both
 * explicit get/set functions and a property, and @JvmName gives the property accessors separate
 * JVM names so the two never collide.
 */
package net.midemex.data

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import net.midemex.model.LoginModel

/**
 * Handles operations on objects and preferences.
 */

class DataManager(internal var mSharedPrefsHelper: SharedPrefsHelper) {

    /**
     * The id shares the helper's email key with saveId; it reads null until saveId has run.
     */
    fun getId(): String? {
        return mSharedPrefsHelper.getEmail()
    }


    /**
     * Wipes every key in the preferences file, including login JSON, permission flags and
     * pending-payment data.
     */
    fun clear() {
        mSharedPrefsHelper.clear()
    }

    fun saveId(id: String) {
        mSharedPrefsHelper.putEmail(id)
    }

    val loggedInMode: Boolean?
        @JvmName("loggedInModeValue") get() = mSharedPrefsHelper.getLoggedInMode()

    fun getLoggedInMode(): Boolean? = loggedInMode

    fun setLoggedIn() {
        mSharedPrefsHelper.setLoggedInMode(true)
    }

    fun setLoggedOut() {
        mSharedPrefsHelper.setLoggedInMode(false)
    }

    fun getJabberId(): String? {
        return mSharedPrefsHelper.getJabberId()
    }

    val jabberId: String?
        @JvmName("jabberIdValue") get() = getJabberId()

    fun setJabberId(id: String) {
        mSharedPrefsHelper.setJabberId(id)
    }

    fun getLastLat(): Double? = mSharedPrefsHelper.getLastLat()

    fun setLastLat(lat: Double) {
        mSharedPrefsHelper.setLastLat(lat)
    }

    /**
     * Uses the same stored value as getLastLat/setLastLat, so both forms can be mixed; an unset
     * value reads as 0.0.
     */
    var lastLat: Double?
        @JvmName("lastLatValue") get() = getLastLat()
        @JvmName("storeLastLat") set(lat) = mSharedPrefsHelper.setLastLat(lat)

    fun getLastLng(): Double? = mSharedPrefsHelper.getLastLng()

    fun setLastLng(lng: Double) {
        mSharedPrefsHelper.setLastLng(lng)
    }

    var lastLng: Double?
        @JvmName("lastLngValue") get() = getLastLng()
        @JvmName("storeLastLng") set(lng) = mSharedPrefsHelper.setLastLng(lng)

    fun getRequestedLocation(): Boolean? = mSharedPrefsHelper.getRequestedLocation()

    fun setRequestedLocation(value: Boolean) {
        mSharedPrefsHelper.setRequestedLocation(value)
    }

    var requestedLocation: Boolean?
        @JvmName("requestedLocationValue") get() = getRequestedLocation()
        /**
         * The !! makes assigning null throw a NullPointerException before anything is stored.
         */
        @JvmName("storeRequestedLocation") set(value) = setRequestedLocation(value!!)

    fun getRequestedPhone(): Boolean? = mSharedPrefsHelper.getRequestedPhone()

    fun setRequestedPhone(value: Boolean) {
        mSharedPrefsHelper.setRequestedPhone(value)
    }

    var requestedPhone: Boolean?
        @JvmName("requestedPhoneValue") get() = getRequestedPhone()
        @JvmName("storeRequestedPhone") set(value) = setRequestedPhone(value!!)

    fun getRequestedNotification(): Boolean? = mSharedPrefsHelper.getRequestedNotification()

    fun setRequestedNotification(value: Boolean) {
        mSharedPrefsHelper.setRequestedNotification(value)
    }

    var requestedNotification: Boolean?
        @JvmName("requestedNotificationValue") get() = getRequestedNotification()
        @JvmName("storeRequestedNotification") set(value) = setRequestedNotification(value!!)

    /**
     * The logged-in user, kept as JSON; reading parses it, assigning stores it.
     */
    var dataLogin: LoginModel
        @JvmName("dataLoginValue") get() {
            return getDataLogin_2()
        }
        @JvmName("storeDataLogin") set(data) = setDataLogin(data)

    fun getDataLogin(): LoginModel = dataLogin

    fun setDataLogin(data: LoginModel) {
        val gson = Gson()
        val json = gson.toJson(data)
        mSharedPrefsHelper.setDataLogin(json)
    }

    /**
     * An empty stored string becomes "{}", so Gson returns a LoginModel with only default field
     * values instead of failing on empty input. Each call parses a new object, so edits to it
     * persist only after it is assigned back.
     */
    fun getDataLogin_2(): LoginModel {
        val gson = Gson()
        val json = if (mSharedPrefsHelper.getDataLogin() == "") "{}" else mSharedPrefsHelper.getDataLogin()
        return gson.fromJson(json, LoginModel::class.java)
    }

    val dataLogin_2: LoginModel
        @JvmName("dataLogin2Value") get() = getDataLogin_2()

    var dataFormLogin: Map<String, Any?>?
        get() {
            val gson = Gson()
            // A first read, with nothing stored, returns an empty map.
            if (mSharedPrefsHelper.getDataFormLogin() == "") return LinkedHashMap<String, Any>()
            // The anonymous TypeToken subclass keeps the Map<String, Any> type that erasure would
            // drop; with Any values, Gson reads JSON numbers back as Double, so a stored 3 returns
            // as 3.0.
            val mapType = object : TypeToken<Map<String, Any>>() {

            }.type
            return gson.fromJson<Map<String, Any>>(mSharedPrefsHelper.getDataFormLogin(), mapType)
        }
        set(data) {
            val gson = Gson()
            val json = gson.toJson(data)
            mSharedPrefsHelper.setDataFormLogin(json)
        }

    var historicAddress: ArrayList<String>
        get() {
            val gson = Gson()
            // Each read parses a new list, so adding to the returned list stores nothing until the
            // whole list is assigned back.
            if (mSharedPrefsHelper.getHistoricAddress() == "") return ArrayList()
            val listType = object : TypeToken<ArrayList<String>>() {

            }.type
            return gson.fromJson<ArrayList<String>>(mSharedPrefsHelper.getHistoricAddress(), listType)
        }
        set(address) {
            val gson = Gson()
            val json = gson.toJson(address)
            mSharedPrefsHelper.setHistoricAddress(json)
        }

    fun getPendingPaymentRideId(): String? = mSharedPrefsHelper.getPendingPaymentRideId()

    val pendingPaymentRideId: String?
        @JvmName("pendingPaymentRideIdValue") get() = getPendingPaymentRideId()

    fun setPendingPaymentRideId(id: String) = mSharedPrefsHelper.setPendingPaymentRideId(id)

    fun getPendingPaymentRideUrl(): String? = mSharedPrefsHelper.getPendingPaymentRideUrl()

    val pendingPaymentRideUrl: String?
        @JvmName("pendingPaymentRideUrlValue") get() = getPendingPaymentRideUrl()

    fun setPendingPaymentRideUrl(url: String) = mSharedPrefsHelper.setPendingPaymentRideUrl(url)

    var timeToCancelpendingPaymentRide: Long
        get() = mSharedPrefsHelper.getTimeToCancelpendingPaymentRide()
        /**
         * Only the setter is renamed: the explicit setTimeToCancelpendingPaymentRide(Long) below
         * would otherwise have the same JVM signature.
         */
        @JvmName("storeTimeToCancelpendingPaymentRide") set(time) = mSharedPrefsHelper.setTimeToCancelpendingPaymentRide(time)

    fun setTimeToCancelpendingPaymentRide(time: Long) {
        timeToCancelpendingPaymentRide = time
    }

    /**
     * Writes "", 0L and "", the same values the helper returns for never-set keys, so later reads
     * cannot tell a cleared payment from none.
     */
    fun clearPedingPaymentData() {
        mSharedPrefsHelper.setPendingPaymentRideId("")
        mSharedPrefsHelper.setTimeToCancelpendingPaymentRide(0L)
        mSharedPrefsHelper.setPendingPaymentRideUrl("")
    }

    /**
     * Unlike the other flags, this one reads true when never stored.
     */
    fun getSeeTermsOfUse(): Boolean? = mSharedPrefsHelper.getSeeTermsOfUse()

    fun setSeeTermsOfUse(see: Boolean) = mSharedPrefsHelper.setSeeTermsOfUse(see)

    fun getIsFastBoarding(): Boolean = mSharedPrefsHelper.isFastBoarding()

    fun setIsFastBoarding(value: Boolean) = mSharedPrefsHelper.setFastBoarding(value)

    var isFastBoarding: Boolean
        get() = getIsFastBoarding()
        set(value) = setIsFastBoarding(value)
}
