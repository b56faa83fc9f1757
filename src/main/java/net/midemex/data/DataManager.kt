package net.midemex.data

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import net.midemex.model.LoginModel

/**
 * Handles operations on objects and preferences.
 */

class DataManager(internal var mSharedPrefsHelper: SharedPrefsHelper) {

    /**
     * Reads the value stored under the EMAIL key, so the id and the email share one slot.
     */
    fun getId(): String? {
        return mSharedPrefsHelper.getEmail()
    }


    fun clear() {
        mSharedPrefsHelper.clear()
    }

    fun saveId(id: String) {
        mSharedPrefsHelper.putEmail(id)
    }

    /**
     * Never null in practice; the helper returns false when nothing is stored.
     */
    val loggedInMode: Boolean?
        get() = mSharedPrefsHelper.getLoggedInMode()

    fun setLoggedIn() {
        mSharedPrefsHelper.setLoggedInMode(true)
    }

    fun setLoggedOut() {
        mSharedPrefsHelper.setLoggedInMode(false)
    }

    fun getJabberId(): String? {
        return mSharedPrefsHelper.getJabberId()
    }

    fun setJabberId(id: String) {
        mSharedPrefsHelper.setJabberId(id)
    }

    fun getLastLat(): Double? = mSharedPrefsHelper.getLastLat()

    fun setLastLat(lat: Double) {
        mSharedPrefsHelper.setLastLat(lat)
    }

    fun getLastLng(): Double? = mSharedPrefsHelper.getLastLng()

    /**
     * The parameter name lat is kept, but the value is stored as the longitude.
     */
    fun setLastLng(lat: Double) {
        mSharedPrefsHelper.setLastLng(lat)
    }

    fun getRequestedLocation(): Boolean? = mSharedPrefsHelper.getRequestedLocation()

    fun setRequestedLocation(value: Boolean) {
        mSharedPrefsHelper.setRequestedLocation(value)
    }

    fun getRequestedPhone(): Boolean? = mSharedPrefsHelper.getRequestedPhone()

    fun setRequestedPhone(value: Boolean) {
        mSharedPrefsHelper.setRequestedPhone(value)
    }

    fun getRequestedNotification(): Boolean? = mSharedPrefsHelper.getRequestedNotification()

    fun setRequestedNotification(value: Boolean) {
        mSharedPrefsHelper.setRequestedNotification(value)
    }

    val dataLogin: String?
        get() {
            return mSharedPrefsHelper.getDataLogin()
        }

    fun setDataLogin(data: LoginModel) {
        val gson = Gson()
        val json = gson.toJson(data)
        mSharedPrefsHelper.setDataLogin(json)
    }

    fun getDataLogin_2(): LoginModel {
        val gson = Gson()
        // An empty stored value becomes "{}", so with nothing saved this returns a LoginModel with
        // default fields instead of null.
        val json = if (mSharedPrefsHelper.getDataLogin() == "") "{}" else mSharedPrefsHelper.getDataLogin()
        val obj = gson.fromJson(json, LoginModel::class.java)
        return obj
    }

    var dataFormLogin: Map<String, Any>?
        get() {
            val gson = Gson()
            // Nothing stored yields an empty map rather than null; the TypeToken keeps the generic
            // type so Gson builds a Map instead of failing on erasure.
            if (mSharedPrefsHelper.getDataFormLogin() == "") return LinkedHashMap<String, Any>()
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
            // Nothing stored yields an empty list; the result is a fresh list each time, so
            // changes to it persist only when assigned back through the setter.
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

    fun setPendingPaymentRideId(id: String) = mSharedPrefsHelper.setPendingPaymentRideId(id)

    fun getPendingPaymentRideUrl(): String? = mSharedPrefsHelper.getPendingPaymentRideUrl()

    fun setPendingPaymentRideUrl(url: String) = mSharedPrefsHelper.setPendingPaymentRideUrl(url)

    var timeToCancelpendingPaymentRide: Long
        get() = mSharedPrefsHelper.getTimeToCancelpendingPaymentRide()
        set(time) = mSharedPrefsHelper.setTimeToCancelpendingPaymentRide(time)

    /**
     * Resets to the same values the getters return when nothing is stored: empty id, empty url and
     * zero time.
     */
    fun clearPedingPaymentData() {
        mSharedPrefsHelper.setPendingPaymentRideId("")
        mSharedPrefsHelper.setTimeToCancelpendingPaymentRide(0L)
        mSharedPrefsHelper.setPendingPaymentRideUrl("")
    }

    fun getSeeTermsOfUse(): Boolean? = mSharedPrefsHelper.getSeeTermsOfUse()

    fun setSeeTermsOfUse(see: Boolean) = mSharedPrefsHelper.setSeeTermsOfUse(see)

    fun getIsFastBoarding(): Boolean = mSharedPrefsHelper.isFastBoarding()

    fun setIsFastBoarding(value: Boolean) = mSharedPrefsHelper.setFastBoarding(value)
}
