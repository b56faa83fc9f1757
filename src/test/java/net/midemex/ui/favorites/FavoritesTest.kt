/*
 * Robolectric tests drive the favourites flow through the real activities: a signed-in passenger
 * opens favourites from the drawer, adds one through the add screen and the address search, and
 * then edits it, deletes it or picks it as the destination. Every test starts with favoritesScreen
 * and most then call addGym, which relies on the list being empty so that its wait for one item
 * means the new favourite arrived. Screens are handed over with AppRun.nextScreen and results are
 * pushed back with AppRun.returnResult. Each asynchronous change is awaited with AppRun.waitFor
 * before it is read.
 */
package net.midemex.ui.favorites

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import host.LocationStandIn
import net.midemex.AppRun
import net.midemex.R
import net.midemex.StandInMvpApp
import net.midemex.fragments.FavoritesFragment
import net.midemex.host.ShadowLocationServices
import net.midemex.host.ShadowSupportMapFragment
import net.midemex.ui.addFavoriteEdit.AddFavoriteActivity
import net.midemex.ui.address.AddressActivity
import net.midemex.ui.address.row
import net.midemex.ui.main.MainActivity
import net.midemex.ui.main.mainScreen
import net.midemex.ui.main.SignedIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Favourite addresses, from the drawer. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInMvpApp::class, shadows = [ShadowLocationServices::class, ShadowSupportMapFragment::class])
class FavoritesTest {

    /**
     * Runs after every test, pass or fail, so the backend does not keep running into the next
     * test.
     */
    @After
    fun stopBackend() = AppRun.app.backend.stop()

    /**
     * The order matters: the passenger is signed in and the location set before mainScreen
     * launches, and the drawer item is chosen only once the origin address is set. Both screens
     * are returned because the destination test needs main to receive the favourites' result.
     */
    private fun favoritesScreen(): Pair<MainActivity, FavoritesActivity> {
        SignedIn.passenger()
        LocationStandIn.setLocation(-23.5505, -46.6333)
        val main = mainScreen()
        assertTrue(AppRun.waitFor { main.mapHelper.initAddressModel.isSet })
        main.onNavigationItemSelected(main.activityMainBinding.navView.menu.findItem(R.id.nav_favorite))
        val favorites = AppRun.nextScreen(main) as FavoritesActivity
        // The status text is what the screen shows with no favourites; the delete test expects it
        // again once the list empties. That makes it the ready signal for an empty list here.
        assertTrue(AppRun.waitFor { favorites.findViewById<View>(R.id.textStatus).visibility == View.VISIBLE })
        return main to favorites
    }

    /**
     * The view is looked up again on each call, so callers always see the current list after a
     * result or a recreate.
     */
    private fun list(favorites: FavoritesActivity) = favorites.findViewById<RecyclerView>(R.id.list_recyclerview)

    /**
     * Reads only row 0, which is enough while the tests keep a single favourite.
     */
    private fun title(favorites: FavoritesActivity) = row(list(favorites), 0).findViewById<TextView>(R.id.list_title).text.toString()

    /** Saves "Gym" at the address found for "Central Park", from the favourites' add button. */
    private fun addGym(favorites: FavoritesActivity) {
        // The add button is a menu item, so the shadow clicks it rather than a view.
        shadowOf(favorites).clickMenuItem(R.id.menu_add)
        val add = AppRun.nextScreen(favorites) as AddFavoriteActivity
        add.activityAddressEditBinding.formAddress.performClick()
        val search = AppRun.nextScreen(add) as AddressActivity
        // The search screen must have been opened in its "favorite" mode, carried in the "type"
        // extra.
        assertEquals("favorite", search.intent.getStringExtra("type"))
        search.binding.searchView.setQuery("Central Park", false)
        // Picking the first result finishes the search screen; its result exists only once it
        // finishes, hence the wait before returnResult.
        row(search.binding.recyclerViewAddress, 0).performClick()
        assertTrue(AppRun.waitFor { search.isFinishing })
        AppRun.returnResult(add, search)
        // The address field is filled asynchronously after the result is delivered, so the test
        // waits for "Central Park" before typing the rest.
        assertTrue(AppRun.waitFor { add.activityAddressEditBinding.formAddress.text.toString() == "Central Park" })
        // Number and nickname are required, like the address (see the empty-form test); the
        // reference is optional and is checked again when editing.
        add.activityAddressEditBinding.formNumber.setText("100")
        add.activityAddressEditBinding.formNickname.setText("Gym")
        add.activityAddressEditBinding.formReference.setText("Blue door")
        add.activityAddressEditBinding.btnDefineAddress.performClick()
        assertTrue(AppRun.waitFor { add.isFinishing })
        AppRun.returnResult(favorites, add)
        // Both conditions are needed: the adapter can hold the item before the list view is made
        // visible.
        assertTrue(AppRun.waitFor { list(favorites).adapter?.itemCount == 1 && list(favorites).visibility == View.VISIBLE })
    }

    @Test
    fun addEditAndChooseAFavouriteAsTheDestination() {
        val (main, favorites) = favoritesScreen()
        addGym(favorites)
        assertEquals("Gym", title(favorites))
        // Kept to compare with the destination that main receives at the end.
        val saved = row(list(favorites), 0).findViewById<TextView>(R.id.list_description).text.toString()

        row(list(favorites), 0).findViewById<View>(R.id.btnEditFav).performClick()
        val edit = AppRun.nextScreen(favorites) as AddFavoriteActivity
        // The edit screen fills its form asynchronously, so the nickname is awaited before the
        // reference is read.
        assertTrue(AppRun.waitFor { edit.activityAddressEditBinding.formNickname.text.toString() == "Gym" })
        assertEquals("Blue door", edit.activityAddressEditBinding.formReference.text.toString())
        edit.activityAddressEditBinding.formNickname.setText("Gym downtown")
        edit.activityAddressEditBinding.btnDefineAddress.performClick()
        assertTrue(AppRun.waitFor { edit.isFinishing })
        AppRun.returnResult(favorites, edit)
        // The count stays at 1 because saving an edit replaces the favourite instead of adding a
        // second one.
        assertTrue(AppRun.waitFor { list(favorites).adapter?.itemCount == 1 && title(favorites) == "Gym downtown" })

        // Chosen as the destination, it goes back to the map as an address.
        row(list(favorites), 0).performClick()
        // Clicking a row opens a dialog; the test takes its negative button, and that choice
        // finishes the screen with a result.
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        assertTrue(AppRun.waitFor { favorites.isFinishing })
        // Result code 5 and source "F" are the values main receives from this screen.
        assertEquals(5, shadowOf(favorites).resultCode)
        assertEquals("F", shadowOf(favorites).resultIntent.getStringExtra("source"))
        // Once main takes the result it moves to step "2" and its destination's completeAddress
        // equals the description saved earlier.
        AppRun.returnResult(main, favorites)
        assertEquals("2", main.currentStep)
        assertEquals(saved, main.mapHelper.destinationAddressModel.completeAddress)
        assertTrue(main.mapHelper.destinationAddressModel.isSet)
    }

    @Test
    fun aDeletedFavouriteLeavesTheList() {
        val (_, favorites) = favoritesScreen()
        addGym(favorites)
        // The remove button asks for confirmation, and only the positive button deletes.
        row(list(favorites), 0).findViewById<View>(R.id.btnRemoveFav).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(AppRun.waitFor { favorites.findViewById<View>(R.id.textStatus).visibility == View.VISIBLE })
        // With the list empty, the status text comes back and the whole list layout is hidden.
        assertEquals(View.GONE, favorites.findViewById<View>(R.id.list_layout).visibility)
    }

    @Test
    fun aFavouriteWithoutAddressNumberOrNameIsNotSent() {
        val (_, favorites) = favoritesScreen()
        shadowOf(favorites).clickMenuItem(R.id.menu_add)
        val add = AppRun.nextScreen(favorites) as AddFavoriteActivity
        // Saving an empty form sets the field_required error on address, number and nickname at
        // once.
        add.activityAddressEditBinding.btnDefineAddress.performClick()
        val required = add.getString(R.string.field_required)
        assertEquals(required, add.activityAddressEditBinding.formAddress.error)
        assertEquals(required, add.activityAddressEditBinding.formNumber.error)
        assertEquals(required, add.activityAddressEditBinding.formNickname.error)
        // The condition never holds, so this only lets a second pass; a late finish of the screen
        // would then show in the next assertion.
        AppRun.waitFor(1000) { false }
        assertTrue(!add.isFinishing)
    }

    @Test
    fun rotatedTheAddressScreensFavouritesTabListsEachOnceAndItsChoiceReachesTheNewScreen() {
        val (_, favorites) = favoritesScreen()
        addGym(favorites)
        // AddressActivity is built directly with type "init" so that its favourites tab is
        // present.
        val screen = Robolectric.buildActivity(AddressActivity::class.java, Intent(favorites, AddressActivity::class.java).putExtra("type", "init")).setup()
        // The fragment is looked up on every call because recreate replaces the activity and its
        // fragments. single() fails if the rotated screen holds two FavoritesFragment instances.
        val tab = { screen.get().supportFragmentManager.fragments.filterIsInstance<FavoritesFragment>().single().binding.listNear }
        assertTrue(AppRun.waitFor { tab().adapter?.itemCount == 1 })
        screen.recreate()
        // After rotation the list still has one item, not a second copy of it.
        assertTrue(AppRun.waitFor { tab().adapter?.itemCount == 1 })
        // In this tab a row click finishes the screen at once, with no dialog, and sets the same
        // result code and source as the favourites screen.
        row(tab(), 0).performClick()
        assertTrue(screen.get().isFinishing)
        assertEquals(5, shadowOf(screen.get()).resultCode)
        assertEquals("F", shadowOf(screen.get()).resultIntent.getStringExtra("source"))
    }
}
