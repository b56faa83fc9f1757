/*
 * Stateless helpers the screens call directly: dialog builders that report the chosen button
 * through callbacks, and a switch between the progress, list and no-data views of a shared list
 * layout. There are also phone country code lookups, slide animations, and conversions for dates,
 * pixels, bitmaps and coordinates. Both country lookups read phoneCodes, whose insertion order
 * decides the reverse lookup. The list-state functions find their views by id under the activity's
 * decor view or a given root, so they work on any screen whose layout uses those ids.
 */
package net.midemex.util

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Base64
import android.util.Patterns
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.google.android.gms.maps.model.LatLng
import java.io.ByteArrayOutputStream
import java.security.SecureRandom
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import net.midemex.R
import net.midemex.databinding.DialogDollarAuthBinding

/**
 * Helpers shared by the screens: dialogs, the loading / loaded / no-data states of the list
 * layouts, locale and country codes, slide animations and small conversions.
 */
object Utils {

    /** Phone country code by ISO country code, for the countries the app knows. */
    private val phoneCodes = linkedMapOf(
        "BR" to "55", "PT" to "351", "ES" to "34", "US" to "1", "AR" to "54", "UY" to "598",
        "PY" to "595", "CL" to "56", "CO" to "57", "MX" to "52", "PE" to "51", "BO" to "591",
        "AO" to "244", "MZ" to "258"
    )

    /** The country whose code a language maps to. */
    private val languageCountries = mapOf("pt" to "BR", "es" to "ES", "en" to "US")

    /**
     * addDistanteToCoordinate treats the earth as a sphere of this radius, so its offsets are
     * approximate.
     */
    private const val EARTH_RADIUS_METERS = 6378137.0

    private const val SLIDE_DURATION_MS = 300L

    /**
     * Not cancelable, so the OK button is the only way a person can close it, and clickHandler
     * runs then.
     */
    fun showBasicDialog(context: Context, title: String, message: String?, clickHandler: () -> Unit) {
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(R.string.ok) { _, _ -> clickHandler() }
            .show()
    }

    /**
     * Not cancelable, so exactly one of confirm or cancel runs when a person closes the dialog.
     */
    fun showConfirmDialog(context: Context, title: String, message: String?, confirm: () -> Unit, cancel: () -> Unit) {
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(R.string.confirm) { _, _ -> confirm() }
            .setNegativeButton(R.string.cancel) { _, _ -> cancel() }
            .show()
    }

    /**
     * A dialog holding view under an optional icon and message. An empty message or negativeText
     * leaves that part out, so an empty negativeText gives a single-button dialog.
     */
    fun showViewDialog(
        activity: Activity,
        title: String,
        message: String,
        icon: Int?,
        view: View?,
        positiveText: String,
        negativeText: String,
        confirm: () -> Unit,
        cancel: () -> Unit
    ) {
        val builder = AlertDialog.Builder(activity)
            .setTitle(title)
            .setCancelable(false)
            .setPositiveButton(positiveText) { _, _ -> confirm() }
        // Compared with "" rather than blank, so a message of spaces is still shown.
        if (message != "") builder.setMessage(message)
        icon?.let { builder.setIcon(it) }
        view?.let { builder.setView(it) }
        if (negativeText != "") builder.setNegativeButton(negativeText) { _, _ -> cancel() }
        builder.show()
    }

    /**
     * Asks for the amount charged to a card to confirm it. An empty or zero amount shows the
     * invalid-value line and keeps the dialog open; the amount goes back as typed.
     */
    fun showDollarAuthDialog(activity: Activity, currencySymbol: String, callback: (ok: Boolean, value: String) -> Unit) {
        val binding = DialogDollarAuthBinding.inflate(activity.layoutInflater)
        binding.vlConfirmacaoCartao.hint = "$currencySymbol 0,00"
        val dialog = AlertDialog.Builder(activity)
            .setTitle(R.string.confirm_card)
            .setMessage(R.string.confirm_card_text)
            .setView(binding.root)
            .setCancelable(false)
            .setPositiveButton(R.string.confirm, null)
            .setNegativeButton(R.string.cancel) { _, _ -> callback(false, "") }
            .show()
        // The positive button was given a null listener and gets this one after show(), because
        // getButton returns the button only once the dialog is shown. A listener set this way runs
        // without the automatic dismiss, so an invalid amount leaves the dialog open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            val value = binding.vlConfirmacaoCartao.text.toString()
            // A decimal comma is read as a point: "12,50" gives 12.5 and passes. "0,00" gives 0,
            // and "1.234,56" becomes "1.234.56", which does not parse, so both show the invalid
            // line.
            val amount = value.replace(",", ".").toDoubleOrNull()
            if (amount == null || amount <= 0) {
                binding.chargeValueInvalid.visibility = View.VISIBLE
            } else {
                dialog.dismiss()
                // The dialog closes before the callback runs, and the callback gets the typed
                // string, comma included, not the parsed number.
                callback(true, value)
            }
        }
    }

    /** Shows the progress bar of the list layout and hides its list and status text. */
    fun loading(activity: Activity) = loading(activity.window.decorView)

    fun loading(view: View) = showListState(view, ListState.LOADING)

    /** Shows the list of the list layout and hides its progress bar and status text. */
    fun loaded(activity: Activity) = loaded(activity.window.decorView)

    fun loaded(view: View) = showListState(view, ListState.LOADED)

    /** Shows the no-data text of the list layout and hides its progress bar and list. */
    fun noData(activity: Activity) = noData(activity.window.decorView)

    fun noData(view: View) = showListState(view, ListState.NO_DATA)

    /**
     * showListState shows only the part that matches the state and hides the other two.
     */
    private enum class ListState { LOADING, LOADED, NO_DATA }

    /** Finds the parts of a list layout under root by id; a part root lacks is skipped. */
    private fun showListState(root: View, state: ListState) {
        root.findViewById<View>(R.id.progress_bar)?.visibility = if (state == ListState.LOADING) View.VISIBLE else View.GONE
        root.findViewById<View>(R.id.list_layout)?.visibility = if (state == ListState.LOADED) View.VISIBLE else View.GONE
        // A root without textStatus stops here, after the progress bar and list have already been
        // set.
        val textStatus = root.findViewById<TextView>(R.id.textStatus) ?: return
        textStatus.visibility = if (state == ListState.NO_DATA) View.VISIBLE else View.GONE
        // Other states leave the text as it was, since it is hidden then.
        if (state == ListState.NO_DATA) textStatus.setText(R.string.no_data)
    }

    fun getCurrentLocale(context: Context): Locale {
        val configuration = context.resources.configuration
        // From API 24 the configuration holds a locale list whose first entry is the preferred
        // one; earlier versions have only the single locale field.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) configuration.locales[0] else configuration.locale
    }

    /**
     * The phone country code ("55") for a language ("pt") or a country code ("BR"); "55" when
     * neither is known.
     */
    fun getCountryCode(language: String): String =
        phoneCodes[languageCountries[language] ?: language] ?: "55"

    /** The country code ("BR") for a phone country code ("55"); "BR" when it is not known. */
    fun getCountryNameCode(code: String): String =
        phoneCodes.entries.firstOrNull { it.value == code }?.key ?: "BR"

    /** Shows view sliding up into place from below. */
    fun slideUp(view: View) = slideIn(view, view.height.toFloat())

    /** Shows view sliding down into place from above. */
    fun slideDown(view: View) = slideIn(view, -view.height.toFloat())

    /** Hides view sliding it up out of place. */
    fun slidUpHide(view: View) = slideOut(view, -view.height.toFloat())

    /** Hides view sliding it down out of place. */
    fun slidDownHide(view: View) = slideOut(view, view.height.toFloat())

    private fun slideIn(view: View, fromY: Float) {
        // Cancelling first stops a running slideOut, whose end action would otherwise hide the
        // view after it is shown again; ViewPropertyAnimator skips an end action on cancel. Before
        // layout the height is 0, so the view just appears in place.
        view.animate().cancel()
        view.visibility = View.VISIBLE
        view.translationY = fromY
        view.animate().translationY(0f).setDuration(SLIDE_DURATION_MS)
    }

    private fun slideOut(view: View, toY: Float) {
        view.animate().cancel()
        // The view is hidden and its offset reset to 0 only when the slide ends normally, so a
        // view later made visible directly appears in place.
        view.animate().translationY(toY).setDuration(SLIDE_DURATION_MS).withEndAction {
            view.visibility = View.GONE
            view.translationY = 0f
        }
    }

    fun textViewHtml(textView: TextView, html: String) {
        // LEGACY mode puts blank lines between block elements such as paragraphs.
        textView.text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    /** True when permission is held; otherwise asks for it under requestCode and returns false. */
    fun isPermissionGranted(activity: Activity, permission: String, requestCode: Int): Boolean {
        // False only means the request went out. The answer arrives later in the activity's
        // onRequestPermissionsResult under requestCode, which AppRun.grantRequestedPermissions
        // drives in tests.
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) return true
        ActivityCompat.requestPermissions(activity, arrayOf(permission), requestCode)
        return false
    }

    /** Letters and digits drawn at random. */
    fun randonString(length: Int): String {
        val chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
        val random = SecureRandom()
        // Each of the 62 symbols is drawn on its own; a length of 0 or less makes an empty range
        // and so returns "".
        return (1..length).map { chars[random.nextInt(chars.length)] }.joinToString("")
    }

    /** The point meters north and meters east of lat/lng (south and west when negative). */
    fun addDistanteToCoordinate(lat: Double, lng: Double, meters: Int): LatLng {
        // 1000 m gives 1000 / 6378137 ≈ 0.000157 rad, about 0.009° of latitude.
        val newLat = lat + Math.toDegrees(meters / EARTH_RADIUS_METERS)
        // A degree of longitude shrinks with cos(lat), so the same meters give more degrees away
        // from the equator: at lat 60, cos is 0.5 and the 1000 m step becomes about 0.018°.
        val newLng = lng + Math.toDegrees(meters / (EARTH_RADIUS_METERS * Math.cos(Math.toRadians(lat))))
        return LatLng(newLat, newLng)
    }

    /** A white status bar with dark icons. */
    fun setLightStatusBar(window: Window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The flag is OR-ed in so that flags set elsewhere stay; below API 23 the bar is left
            // as it is.
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            window.statusBarColor = Color.WHITE
        }
    }

    /** The colour of a ride status class ("success", "danger", "warning", "info", "primary"). */
    fun getStatusColor(statusClass: String): Int = when {
        // Matched by substring in this order, so "btn-success" gives green and a string naming two
        // classes takes the first one listed. The result is a colour resource id, not a colour
        // value, and must be resolved, for example with ContextCompat.getColor.
        statusClass.contains("success") -> R.color.green
        statusClass.contains("danger") -> R.color.red
        statusClass.contains("warning") -> R.color.colorAccent
        statusClass.contains("info") -> R.color.blue
        statusClass.contains("primary") -> R.color.colorPrimary
        else -> R.color.quantum_grey500
    }

    /**
     * Read from the current display metrics, so the width follows the configuration the activity
     * has now.
     */
    fun getScreenWidth(activity: Activity): Int = activity.resources.displayMetrics.widthPixels

    /** The drawable with that name, or 0 when there is none. */
    fun getImageIdentifier(context: Context, name: String): Int =
        context.resources.getIdentifier(name, "drawable", context.packageName)

    /** Today plus offsetDays, formatted with pattern. */
    fun getDates(offsetDays: Int, pattern: String): String {
        val calendar = Calendar.getInstance()
        // add rolls over the ends of months and years; a negative offset goes back.
        calendar.add(Calendar.DAY_OF_MONTH, offsetDays)
        // Formatted in the device's default locale, so month and day names follow it.
        return SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.time)
    }

    /**
     * Truncates: 10 dp at density 2.625 gives 26.25, returned as 26.
     */
    fun convertDpToPixel(dp: Float, context: Context): Int =
        (dp * context.resources.displayMetrics.density).toInt()

    /** The bitmap as a JPEG, in Base64 on one line. */
    fun bitmapToBase64(bitmap: Bitmap): String {
        val stream = ByteArrayOutputStream()
        // Quality 100 is the least compressed JPEG, and any transparency is lost because JPEG has
        // no alpha.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
        // NO_WRAP leaves out the line breaks that the default flag adds every 76 characters.
        return Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP)
    }

    /** True while one of the app's processes runs in the foreground. */
    fun appInForeground(context: Context): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // A null list is read as not in the foreground.
        val processes = activityManager.runningAppProcesses ?: return false
        return processes.any {
            // Only the process named exactly after the package counts, and only at
            // IMPORTANCE_FOREGROUND, so a visible but not foreground process gives false.
            // PushMessagesTest marks that process as cached to take the background path.
            it.processName == context.packageName &&
                it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        }
    }

    fun vibrate(milliseconds: Long, context: Context) {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 a one-shot effect at the default amplitude; before that, the older call
            // that takes the duration directly.
            vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            vibrator.vibrate(milliseconds)
        }
    }

    fun isEmailValid(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email).matches()

    /**
     * The hour and minute ("14:05") of a date sent as "2024-05-01T14:05:30"; a date in another
     * form is returned unchanged.
     */
    fun formatDate(date: String): String {
        return try {
            // parse reads from the start and may stop before the end, so text after the seconds is
            // ignored. Both formats use the default time zone, so the hour comes out as written.
            val parsed = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(date) ?: return date
            SimpleDateFormat("HH:mm", Locale.getDefault()).format(parsed)
        } catch (e: ParseException) {
            date
        }
    }

    /** d1 minus d2, in milliseconds. */
    fun dateDiffMilliSeconds(d1: Date, d2: Date): Long = d1.time - d2.time
}
