package net.midemex.service

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.sun.net.httpserver.HttpServer
import net.midemex.data.DataManager
import net.midemex.data.SharedPrefsHelper
import net.midemex.network.RetrofitGenerator
import net.midemex.util.Constants
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.InetSocketAddress
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConfigServiceTest {

    private lateinit var server: HttpServer
    private val requests = Collections.synchronizedList(mutableListOf<String>())
    private var minVersion = "7.10.0"

    @Before
    fun startServer() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            requests.add(body)
            val answer = when {
                body.contains("<GetLoginAPP") -> "<GetLoginAPPResponse xmlns=\"http://tempuri.org/\"><GetLoginAPPResult>" +
                        "<CdFilial>129</CdFilial><UiFilial>f-1</UiFilial><CdAPP>7</CdAPP></GetLoginAPPResult></GetLoginAPPResponse>"
                body.contains("<GetAPPParamIni") -> "<GetAPPParamIniResponse xmlns=\"http://tempuri.org/\"><GetAPPParamIniResult>" +
                        "<NrVersaoMin>$minVersion</NrVersaoMin><DsJsonIni>{\"lingua_padrao\":\"pt\",\"mostra_chat\":true}</DsJsonIni>" +
                        "</GetAPPParamIniResult></GetAPPParamIniResponse>"
                else -> ""
            }
            val xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">" +
                    "<soap:Body>$answer</soap:Body></soap:Envelope>"
            val bytes = xml.toByteArray(Charsets.UTF_8)
            exchange.responseHeaders.add("Content-Type", "text/xml; charset=utf-8")
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        RetrofitGenerator.BASE_URL = "http://127.0.0.1:${server.address.port}/"
        RetrofitGenerator.baseInterfaceApi = null
    }

    @After
    fun stopServer() {
        server.stop(0)
        RetrofitGenerator.baseInterfaceApi = null
    }

    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun loadsTheParametersAndAnnouncesThem() {
        val context = RuntimeEnvironment.getApplication()
        var broadcasts = 0
        LocalBroadcastManager.getInstance(context).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) { broadcasts++ }
        }, IntentFilter(Constants.INIT_PARAMS_LOADED_RECEIVER))

        val configService = ConfigService(context, DataManager(SharedPrefsHelper(context)))
        assertFalse(configService.isReady())
        idleUntil { broadcasts > 0 }

        assertTrue(configService.isReady())
        assertEquals(1, broadcasts)
        assertEquals("7", configService.cdApp)
        assertEquals("129", configService.cdFilial)
        assertEquals("pt", configService.getConfigWithName("lingua_padrao"))
        assertEquals(true, configService.getConfigWithName("mostra_chat")?.toBoolean())
        assertNull(configService.getConfigWithName("link_app"))
        assertTrue(configService.checkIsOldAppVersion())
        // GetAPPParamIni is asked with the codes GetLoginAPP gave.
        assertTrue(requests[1], requests[1].contains("&lt;cdApp&gt;7&lt;/cdApp&gt;"))
        assertTrue(requests[1], requests[1].contains("&lt;cdFilial&gt;129&lt;/cdFilial&gt;"))

        // A reload asks GetAPPParamIni again and then calls back.
        minVersion = "7.6.9"
        var reloaded = false
        configService.getInitialParameters { reloaded = true }
        idleUntil { reloaded }
        assertTrue(reloaded)
        assertEquals(3, requests.size)
        assertFalse(configService.checkIsOldAppVersion())
    }
}
