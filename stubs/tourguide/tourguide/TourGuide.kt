// Stands in for the TourGuide library (tourguide.tourguide), which no registry serves: playOn
// shows the tooltip's title and description in a small popup under the target view, cleanUp
// removes it. Only the members the app calls.
package tourguide.tourguide

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

class TourGuide private constructor(private val activity: Activity) {
    private var toolTip: ToolTip? = null
    private var popup: PopupWindow? = null

    companion object {
        fun create(activity: Activity, block: TourGuide.() -> Unit): TourGuide =
            TourGuide(activity).apply(block)
    }

    fun toolTip(block: ToolTip.() -> Unit) {
        toolTip = ToolTip().apply(block)
    }

    /** The pointer is drawn by no one here; its settings are only kept. */
    fun pointer(block: Pointer.() -> Unit) {
        Pointer().apply(block)
    }

    fun playOn(view: View): TourGuide {
        val tip = toolTip ?: return this
        val box = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(24, 16, 24, 16)
            setBackgroundColor(tip.backgroundColor)
        }
        tip.title?.let { box.addView(TextView(activity).apply { text = it; setTextColor(tip.textColor) }) }
        tip.description?.let { box.addView(TextView(activity).apply { text = it; setTextColor(tip.textColor) }) }
        tip.onClickListener?.let { box.setOnClickListener(it) }
        tip.enterAnimation?.let { box.startAnimation(it) }
        // ToolTip gravity is never read: the popup always opens below the target view, whereas
        // TourGuide places the tooltip on the side its gravity names.
        popup = PopupWindow(box, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            if (tip.shadow) elevation = 8f
            showAsDropDown(view)
        }
        return this
    }

    fun cleanUp() {
        popup?.dismiss()
        popup = null
    }
}

class ToolTip {
    internal var title: String? = null
    internal var description: String? = null
    internal var textColor: Int = Color.WHITE
    internal var backgroundColor: Int = Color.DKGRAY
    internal var shadow: Boolean = false
    internal var gravity: Int = 0
    internal var enterAnimation: Animation? = null
    internal var onClickListener: View.OnClickListener? = null

    fun title(f: () -> String) { title = f() }
    fun description(f: () -> String) { description = f() }
    fun textColor(f: () -> Int) { textColor = f() }
    fun backgroundColor(f: () -> Int) { backgroundColor = f() }
    fun shadow(f: () -> Boolean) { shadow = f() }
    fun gravity(f: () -> Int) { gravity = f() }
    fun enterAnimation(f: () -> Animation) { enterAnimation = f() }

    fun setOnClickListener(l: View.OnClickListener): ToolTip {
        onClickListener = l
        return this
    }
}

class Pointer {
    internal var color: Int = Color.WHITE
    internal var gravity: Int = 0

    fun color(f: () -> Int) { color = f() }
    fun gravity(f: () -> Int) { gravity = f() }
}
