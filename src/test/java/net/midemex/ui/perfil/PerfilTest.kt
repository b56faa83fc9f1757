/*
 * Drives the profile screen, opened by clicking the drawer header, against the app's backend:
 * saving the data and a camera photo, changing the password, deleting the account and logging out.
 * start creates and logs in a user before every test. openPerfil first empties main's queue of
 * started screens, so the next screen taken is the profile screen. The tests check the result
 * codes the profile screen returns, the stored login in dataManager and the XMPP users started,
 * and reopen the screen to see what was kept.
 */
package net.midemex.ui.perfil

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import net.midemex.AppRun
import net.midemex.R
import net.midemex.StandInMvpApp
import net.midemex.fragments.PersonalInfFragment
import net.midemex.fragments.PersonalPassFragment
import net.midemex.host.ShadowLocationServices
import net.midemex.host.ShadowSupportMapFragment
import net.midemex.ui.login.AccountRun
import net.midemex.ui.login.LoginActivity
import net.midemex.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The profile screen, opened from the drawer's header, and leaving the account. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInMvpApp::class, shadows = [ShadowLocationServices::class, ShadowSupportMapFragment::class])
class PerfilTest {

    /**
     * Set in start before every test and shared by the helpers, which open the profile from it.
     */
    private lateinit var main: MainActivity

    @Before
    fun start() {
        AccountRun.createPlainUser("ana@mail.example", "secret1")
        main = AccountRun.launch()
        AccountRun.logIn(main, "ana@mail.example", "secret1")
    }

    @After
    fun stopBackend() = AppRun.app.backend.stop()

    @Test
    fun profileSavesTheDataAndThePhotoAndReadsThemBack() {
        var perfil = openPerfil()
        var info = fragment<PersonalInfFragment>(perfil)
        assertEquals("Ana Souza", info.field(R.id.form_name).text.toString())
        assertEquals(listOf("Personal info", "App password"), tabs(perfil))

        info.field(R.id.form_name).setText("Ana Maria Souza")
        info.requireView().findViewById<View>(R.id.btnUpdate).performClick()
        assertTrue(AppRun.waitFor { perfil.isFinishing })
        // Saving ends the profile screen with 25, and by then the stored login already holds the
        // new name.
        assertEquals(25, shadowOf(perfil).resultCode)
        assertEquals("Ana Maria Souza", AppRun.app.dataManager.getDataLogin().nome)

        perfil = openPerfil()
        info = fragment(perfil)
        assertEquals("Ana Maria Souza", info.field(R.id.form_name).text.toString())
        // A fresh account has no photo URL; ifEmpty turns an empty URL into null, so both count as
        // none.
        assertNull(perfil.userData.dsURLFoto?.ifEmpty { null })

        // The photo: from the camera, after the two permissions.
        shadowOf(AppRun.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        info.requireView().findViewById<View>(R.id.profileImage).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        var camera: Intent? = null
        assertTrue(AppRun.waitFor { camera = shadowOf(perfil).nextStartedActivity; camera != null })
        val photo = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888)
        // The camera's answer is faked with a 60x60 bitmap under the "data" extra; the profile
        // screen then finishes with 25, just as it does for the text data.
        shadowOf(perfil).receiveResult(camera, Activity.RESULT_OK, Intent().putExtra("data", photo))
        assertTrue(AppRun.waitFor { perfil.isFinishing })
        assertEquals(25, shadowOf(perfil).resultCode)

        perfil = openPerfil()
        // The kept photo URL must now contain GetByIdAndTipo; the !! fails the test if no URL was
        // kept.
        assertTrue(perfil.userData.dsURLFoto!!, perfil.userData.dsURLFoto!!.contains("GetByIdAndTipo"))
    }

    @Test
    fun passwordChangeChecksTheRepeatAndTheOldPassword() {
        val perfil = openPerfil()
        val pass = fragment<PersonalPassFragment>(perfil)

        // A repeat that differs stops on the form.
        pass.formPassword.setText("secret1")
        pass.formNewPassword.setText("newpass1")
        pass.formRepeatPassword.setText("newpass2")
        pass.requireView().findViewById<View>(R.id.btnUpdate).performClick()
        // The form stops before any request is sent, and the error is set on the repeat field.
        assertEquals(perfil.getString(R.string.password_not_match), pass.formRepeatPassword.error.toString())

        // A wrong old password gets the stand-in's answer.
        pass.formPassword.setText("wrong")
        pass.formRepeatPassword.setText("newpass1")
        pass.requireView().findViewById<View>(R.id.btnUpdate).performClick()
        assertTrue(AppRun.waitFor { AccountRun.dialogMessage() == "The current password is incorrect." })

        pass.formPassword.setText("secret1")
        pass.requireView().findViewById<View>(R.id.btnUpdate).performClick()
        assertTrue(AppRun.waitFor { ShadowToast.getTextOfLatestToast() == perfil.getString(R.string.success_password) })
        assertEquals("", pass.formPassword.text.toString())

        // The new password is the one that logs in now.
        main.onNavigationItemSelected(main.activityMainBinding.navView.menu.findItem(R.id.nav_exit))
        // Waits for the drawer to show the login item again before logging in with the new
        // password.
        AppRun.waitFor { main.activityMainBinding.navView.menu.findItem(R.id.nav_login) != null }
        AccountRun.logIn(main, "ana@mail.example", "newpass1")
        assertTrue(AppRun.app.dataManager.getLoggedInMode()!!)
    }

    @Test
    fun deletingTheAccountLogsOutToTheLoginScreen() {
        val perfil = openPerfil()
        val info = fragment<PersonalInfFragment>(perfil)
        info.btnDeleteAccount.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(AppRun.waitFor { perfil.isFinishing })
        // Deleting ends the profile screen with 55; the logged-out state is checked only after
        // main has received that result.
        assertEquals(55, shadowOf(perfil).resultCode)

        AppRun.returnResult(main, perfil)
        assertFalse(AppRun.app.dataManager.getLoggedInMode()!!)
        val login = AccountRun.nextScreenOf(main, LoginActivity::class.java)
        login.requestLogin("ana@mail.example", "secret1")
        // The old credentials are refused afterwards, which shows the account is gone from the
        // backend.
        assertTrue(AppRun.waitFor { AccountRun.dialogMessage() == "E-mail or password is incorrect." })
    }

    @Test
    fun logoutFromTheDrawerClearsTheStoredLogin() {
        // The main screen redoes the kept login after the login; its answer connects that user first.
        assertTrue(AppRun.waitFor { AccountRun.startedXmppUsers().any { it.endsWith("@xmpp.service.example/7.69") } })
        main.onNavigationItemSelected(main.activityMainBinding.navView.menu.findItem(R.id.nav_exit))
        assertTrue(AppRun.waitFor { main.activityMainBinding.navView.menu.findItem(R.id.nav_login) != null })
        assertFalse(AppRun.app.dataManager.getLoggedInMode()!!)
        // Logging out clears the stored login's id as well as the logged-in flag.
        assertNull(AppRun.app.dataManager.getDataLogin().id)

        // The next start stays logged out: no login is redone for the XMPP channel.
        AccountRun.startedXmppUsers()
        val next = AccountRun.launch()
        assertNotNull(next.activityMainBinding.navView.menu.findItem(R.id.nav_login))
        // No entry containing @ means this launch started no XMPP user for an account.
        assertTrue(AccountRun.startedXmppUsers().none { it.contains("@") })
    }

    private fun openPerfil(): PerfilActivity {
        // Empties main's queue of started screens, so the next screen taken is the one the header
        // click starts.
        while (shadowOf(main).nextStartedActivity != null) Unit
        main.activityMainBinding.navView.getHeaderView(0).findViewById<View>(R.id.bloc_info_perfil).performClick()
        val perfil = AccountRun.nextScreenOf(main, PerfilActivity::class.java)
        // Waits until the info fragment has a view, since the tests read its fields at once; check
        // throws if it never gets one.
        check(AppRun.waitFor { perfil.supportFragmentManager.fragments.any { it is PersonalInfFragment && it.view != null } })
        return perfil
    }

    private inline fun <reified T : Fragment> fragment(perfil: PerfilActivity): T =
        perfil.supportFragmentManager.fragments.filterIsInstance<T>().first()

    private fun Fragment.field(id: Int): EditText = requireView().findViewById(id)

    private fun tabs(perfil: PerfilActivity): List<String> =
        (0 until perfil.binding.tabsRide.tabCount).map { perfil.binding.tabsRide.getTabAt(it)!!.text.toString() }
}
