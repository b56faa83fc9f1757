/*
 * Runs the whole app under Robolectric. StandInMvpApp points the app's Retrofit clients at a local
 * backend and creates the manifest providers before the app starts, and AppRun then steps through
 * the screens as a user would. Every wait goes through waitFor, which advances the main looper
 * while real time passes so that background replies can arrive. nextScreen, returnResult and
 * grantRequestedPermissions play the system's part between screens, and launch chains them from
 * the splash screen to the first screen past permissions and terms.
 */
package net.midemex

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendStandIn
import com.facebook.internal.FacebookInitProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.provider.FirebaseInitProvider
import com.squareup.picasso.PicassoProvider
import net.midemex.network.RetrofitGenerator
import net.midemex.ui.askPermission.AskPermission
import net.midemex.ui.splash.SplashScreenActivity
import net.midemex.ui.termsOfUse.TermsOfUseActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The app object for runs and tests: the backend stand-in starts and the app points at it
 * before the config service starts loading.
 */
open class StandInMvpApp : MvpApp() {
    val backend = BackendStandIn()

    override fun onCreate() {
        // Retrofit picks its platform from the VM's name: as on a device, its answers are then
        // handed to the main looper rather than run on OkHttp's threads.
        val vm = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        try {
            // Loading with initialize set to true runs the class's static setup now, while the
            // property reads Dalvik; the finally block restores the real name even if loading
            // fails.
            Class.forName("retrofit2.Platform", true, javaClass.classLoader)
        } finally {
            System.setProperty("java.vm.name", vm)
        }
        val base = backend.start()
        RetrofitGenerator.BASE_URL = base
        RetrofitGenerator.REPO_URL = base
        RetrofitGenerator.baseInterfaceApi = null
        RetrofitGenerator.repoInterfaceApi = null
        // A device creates the manifest's providers before the app; Robolectric only when one is resolved.
        FirebaseApp.clearInstancesForTest()
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java)
        Robolectric.setupContentProvider(FacebookInitProvider::class.java)
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        super.onCreate()
    }
}

/** Drives the app under Robolectric, as a person would, for the start command and the tests. */
object AppRun {

    val app: StandInMvpApp get() = RuntimeEnvironment.getApplication() as StandInMvpApp

    /** Runs the main looper (its clock moving on) while background calls answer, until [done]. */
    fun waitFor(timeoutMs: Long = 10000, done: () -> Boolean): Boolean {
        // The timeout counts real time, not the looper's clock, which moves 100 ms per round and
        // can run ahead of it. A timeout returns false rather than throwing, and the call returns
        // true at once if done already holds.
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            if (System.currentTimeMillis() > end) return false
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // The short real sleep gives OkHttp's threads time to answer and post their results to
            // the main looper.
            Thread.sleep(10)
        }
        return true
    }

    /** The screen that [from] starts next, created as the system would. */
    fun nextScreen(from: Activity, timeoutMs: Long = 10000): Activity {
        var intent: Intent? = null
        // nextStartedActivity removes the intent it returns, so each call sees the next start; on
        // timeout check throws IllegalStateException with this message.
        check(waitFor(timeoutMs) { intent = shadowOf(from).nextStartedActivity; intent != null }) {
            "${from.javaClass.simpleName} opened no screen"
        }
        val type = Class.forName(intent!!.component!!.className).asSubclass(Activity::class.java)
        // setup() takes the activity through create, start, resume and visible, as a real start
        // would.
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Hands [child]'s result to [parent] as the system does when the child finishes. */
    fun returnResult(parent: Activity, child: Activity) {
        val result = shadowOf(child)
        // Robolectric matches the parent's pending startActivityForResult by the child's intent,
        // so child must be the activity that parent started for a result.
        shadowOf(parent).receiveResult(child.intent, result.resultCode, result.resultIntent)
    }

    /** Grants what [activity] asked for, and answers its permission request. */
    fun grantRequestedPermissions(activity: Activity) {
        // An activity that asked for nothing is left alone. Granting at app level makes later
        // checkSelfPermission calls pass, such as the one in Utils.isPermissionGranted.
        val request = shadowOf(activity).lastRequestedPermission ?: return
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
    }

    /**
     * Starts the app as the launcher does and goes on as a person would: each permission asked
     * is accepted and granted, the terms of use are accepted. Returns the screen it reaches;
     * [seen] gets each screen on the way.
     */
    fun launch(seen: (Activity) -> Unit = {}): Activity {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName(app, SplashScreenActivity::class.java.name)
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java, intent).setup().get()
        seen(splash)
        var screen = nextScreen(splash, 20000)
        // Every permission screen is started by splash and reports back to it, so several in a row
        // are handled before splash moves on. The terms screen, by contrast, starts the next
        // screen itself.
        while (screen is AskPermission) {
            seen(screen)
            screen.findViewById<View>(R.id.btnAccept).performClick()
            grantRequestedPermissions(screen)
            returnResult(splash, screen)
            screen = nextScreen(splash)
        }
        if (screen is TermsOfUseActivity) {
            seen(screen)
            screen.findViewById<View>(R.id.btnAccept).performClick()
            screen = nextScreen(screen)
        }
        return screen
    }

    /** The texts that [activity] shows, one line each. */
    fun screenText(activity: Activity): String {
        val lines = mutableListOf<String>()
        fun walk(view: View) {
            // A hidden view skips its whole subtree, because isShown also needs every parent to be
            // visible; lines come out in depth-first view order.
            if (!view.isShown) return
            if (view is TextView && view.text.isNotBlank()) lines += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        return lines.joinToString("\n")
    }
}
