package net.midemex.util

import android.app.Application
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import net.midemex.databinding.ActivityRecycleviewBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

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
    fun maskPutsInTheSeparators() {
        val edit = EditText(RuntimeEnvironment.getApplication())
        edit.addTextChangedListener(Mask.mask("#####-###", edit))
        edit.setText("12345678")
        assertEquals("12345-678", edit.text.toString())
    }
}
