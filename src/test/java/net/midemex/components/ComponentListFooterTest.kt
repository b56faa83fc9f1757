package net.midemex.components

import android.app.Application
import android.view.LayoutInflater
import net.midemex.databinding.ActivityCompletedBinding
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ComponentListFooterTest {

    @Test
    fun completedListFooterShowsTheItemCount() {
        val context = RuntimeEnvironment.getApplication()
        val binding = ActivityCompletedBinding.inflate(LayoutInflater.from(context))
        binding.listFooter.updateTotalItens("7")
        val label = binding.listFooter.findViewById<android.widget.TextView>(net.midemex.R.id.lblTotalItens)
        assertTrue(label.text.toString(), label.text.contains("7"))
    }
}
