package net.midemex.util

import android.app.Application
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import java.util.concurrent.TimeUnit
import net.midemex.R
import net.midemex.databinding.ActivityAskLocationBinding
import net.midemex.databinding.ActivityAskPermissionBinding
import net.midemex.databinding.ActivityClassificatorsBinding
import net.midemex.databinding.ActivityRecycleviewBinding
import net.midemex.databinding.ActivityRegisterBinding
import net.midemex.databinding.ActivityRideDetailsBinding
import net.midemex.databinding.ActivityShareRideBinding
import net.midemex.databinding.ActivitySplashBinding
import net.midemex.databinding.NavHeaderMainBinding
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UtilsTest {

    private val inflater get() = LayoutInflater.from(RuntimeEnvironment.getApplication())

    @Test
    fun listStatesShowOnePartEach() {
        val binding = ActivityRecycleviewBinding.inflate(inflater)
        Utils.loading(binding.root)
        assertEquals(View.VISIBLE, binding.progressBar.visibility)
        assertEquals(View.GONE, binding.listLayout.visibility)
        Utils.loaded(binding.root)
        assertEquals(View.GONE, binding.progressBar.visibility)
        assertEquals(View.VISIBLE, binding.listLayout.visibility)
        Utils.noData(binding.root)
        assertEquals(View.GONE, binding.listLayout.visibility)
        assertEquals(View.VISIBLE, binding.textStatus.visibility)
        assertTrue(binding.textStatus.text.isNotEmpty())
    }

    @Test
    fun countryCodes() {
        assertEquals("55", Utils.getCountryCode("pt"))
        assertEquals("55", Utils.getCountryCode("BR"))
        assertEquals("351", Utils.getCountryCode("PT"))
        assertEquals("BR", Utils.getCountryNameCode("55"))
        assertEquals("PT", Utils.getCountryNameCode("351"))
    }

    @Test
    fun smallHelpers() {
        assertEquals(15, Utils.randonString(15).length)
        assertTrue(Utils.isEmailValid("a@b.com"))
        assertEquals("14:05", Utils.formatDate("2024-05-01T14:05:30"))
        val moved = Utils.addDistanteToCoordinate(0.0, 0.0, 111320)
        assertEquals(1.0, moved.latitude, 0.01)
        assertEquals(CardType.VISA, CardType.detect("4111 1111 1111 1111"))
        assertEquals(CardType.MASTERCARD, CardType.detect("5555555555554444"))
    }

    @Test
    fun maskPutsInTheSeparators() {
        val edit = EditText(RuntimeEnvironment.getApplication())
        edit.addTextChangedListener(Mask.mask("#####-###", edit))
        edit.setText("12345678")
        assertEquals("12345-678", edit.text.toString())
    }

    @Test
    fun doAsyncRunsInTheBackgroundThenOnTheMainThread() {
        val mainThread = Thread.currentThread()
        var taskThread: Thread? = null
        var uiThreadRan: Thread? = null
        "receiver".doAsync {
            taskThread = Thread.currentThread()
            uiThread { uiThreadRan = Thread.currentThread() }
        }.get(5, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(taskThread != mainThread)
        assertEquals(mainThread, uiThreadRan)
        // A task object can be passed alone.
        var objectRan = false
        val task: (org.jetbrains.anko.AnkoAsyncContext<Any>) -> Unit = { objectRan = true }
        "receiver".doAsync(task).get(5, TimeUnit.SECONDS)
        assertTrue(objectRan)
        // An exception without a handler is swallowed.
        "receiver".doAsync { throw IllegalStateException("ignored") }.get(5, TimeUnit.SECONDS)
    }

    @Test
    fun bindingsInflate() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val themed = activity.layoutInflater
        ActivityRideDetailsBinding.inflate(themed)
        NavHeaderMainBinding.inflate(themed)
        ActivitySplashBinding.inflate(themed)
        ActivityShareRideBinding.inflate(themed)
        ActivityClassificatorsBinding.inflate(themed)
        ActivityAskPermissionBinding.inflate(themed)
        ActivityAskLocationBinding.inflate(themed)
        ActivityRegisterBinding.inflate(themed)
        // The Places search box stand-in is declared in this layout and offers the ids the
        // address screen looks up.
        activity.setContentView(R.layout.activity_address)
        assertTrue(activity.findViewById<View>(R.id.places_autocomplete_search_input) is EditText)
    }

    @Test
    fun dialogsAndTooltipShow() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var confirmed = false
        Utils.showConfirmDialog(activity, "t", "m", { confirmed = true }, {})
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        dialog.getButton(androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(confirmed)

        var charge: String? = null
        Utils.showDollarAuthDialog(activity, "R$") { ok, value -> if (ok) charge = value }
        val auth = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        auth.getButton(androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(auth.isShowing)
        auth.findViewById<EditText>(R.id.vlConfirmacaoCartao)!!.setText("1,23")
        auth.getButton(androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals("1,23", charge)

        val target = android.widget.TextView(activity)
        activity.setContentView(target)
        val guide = tourguide.tourguide.TourGuide.create(activity) {
            toolTip { title { "title" } }
        }
        guide.playOn(target)
        guide.cleanUp()
    }
}
