package net.midemex.ui.main

import android.location.Location
import android.os.Looper
import android.view.View
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.network.RetrofitGenerator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The app object with the backend pointed at a closed loopback port before the config service
 * starts loading, so its calls fail at once instead of waiting on a real host.
 */
class LoopbackMvpApp : MvpApp() {
    override fun onCreate() {
        RetrofitGenerator.BASE_URL = "http://127.0.0.1:9/"
        RetrofitGenerator.REPO_URL = "http://127.0.0.1:9/"
        super.onCreate()
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = LoopbackMvpApp::class)
class MainActivityTest {

    private var server: HttpServer? = null

    @After
    fun stopServer() {
        server?.stop(0)
    }

    @Test
    fun loggedOutStartShowsStepOneAndTheGuestDrawer() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        // Nobody is logged in, so the drawer carries the guest menu.
        val menu = activity.activityMainBinding.navView.menu
        assertNotNull(menu.findItem(R.id.nav_login))
        assertNull(menu.findItem(R.id.nav_exit))

        // Step one: the centre marker shows and the searching text is filled in.
        assertEquals("1", activity.currentStep)
        val content = activity.activityMainBinding.appBarMain.contentMain
        assertEquals(View.VISIBLE, content.frameMarkerCenter.visibility)
        assertEquals(activity.getString(R.string.providing_a_car, "Rideville"), content.txtSearchingDriver.text.toString())
    }

    @Test
    fun currentLocationIsLookedUpAndShownAsTheOrigin() {
        // The repository answers GetGeocode with the address at the asked point.
        val geocode = "&lt;data&gt;&lt;status&gt;1&lt;/status&gt;&lt;nrLatitude&gt;-23.5&lt;/nrLatitude&gt;" +
            "&lt;nrLongitude&gt;-46.6&lt;/nrLongitude&gt;&lt;dsLogradouro&gt;Main St&lt;/dsLogradouro&gt;" +
            "&lt;nrNumero&gt;12&lt;/nrNumero&gt;&lt;dsBairro&gt;Centre&lt;/dsBairro&gt;&lt;/data&gt;"
        val reply = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">" +
            "<soap:Body><GetGeocodeResponse xmlns=\"http://tempuri.org/\"><GetGeocodeResult>$geocode</GetGeocodeResult>" +
            "</GetGeocodeResponse></soap:Body></soap:Envelope>"
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange ->
                val bytes = reply.toByteArray()
                exchange.responseHeaders.add("Content-Type", "text/xml; charset=utf-8")
                exchange.sendResponseHeaders(200, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            }
            start()
        }
        RetrofitGenerator.REPO_URL = "http://127.0.0.1:${server!!.address.port}/"
        RetrofitGenerator.repoInterfaceApi = null

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.mapHelper.currentLocation = Location("test").apply { latitude = -23.5; longitude = -46.6 }
        activity.mapHelper.moveToCurrentLocation()

        val street = activity.activityMainBinding.appBarMain.contentMain.txtAddressStreet
        val deadline = System.currentTimeMillis() + 10000
        while (street.text.toString() != "Main St, 12" && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals("Main St, 12", street.text.toString())
        assertEquals("Centre", activity.mapHelper.initAddressModel.neighborhood)
    }
}
