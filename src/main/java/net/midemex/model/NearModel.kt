/*
 * Nested data classes mirror a nested venue response: NearInfo wraps ResponseNear, which lists
 * Venues, each with a location.
 */
package net.midemex.model

class NearModel {
    data class NearInfo(val response: ResponseNear)
    data class ResponseNear(val venues: ArrayList<Venues>)
    data class Venues(val id: String, val name: String, val location: LocationNear)
    /**
     * The address may be null, and latitude and longitude are kept as strings.
     */
    data class LocationNear(val address: String?, val lat: String, val lng: String)
}
