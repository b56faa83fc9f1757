/*
 * Hosts the favorites screen in a recycler view layout. On creation it builds a FavoritesPresenter
 * from the application's DataManager, attaches itself as the view and asks the presenter to load
 * favorites. The add menu item opens AddFavoriteActivity for a result, and a matching result
 * triggers another load through the same presenter call.
 */
package net.midemex.ui.favorites

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.databinding.ActivityRecycleviewBinding
import net.midemex.ui.addFavoriteEdit.AddFavoriteActivity

class FavoritesActivity : AppCompatActivity(), FavoritesMvpView {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRecycleviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // setPadding takes pixels, so the 28 on each side is not scaled by screen density.
        binding.listRecyclerview.setPadding(28, 28, 28, 28 )

        dataManager = (application as MvpApp).getDataManager()
        mFavoritesPresenter = FavoritesPresenter(dataManager)
        // The presenter is created and attached before getFavorites runs, because reading the
        // lateinit mFavoritesPresenter any earlier would throw.
        mFavoritesPresenter.onAttach(this)


        // Missing extras fall back to true and an empty string, which match the field defaults.
        showPopup = intent.getBooleanExtra("showPopup", true)
        type = intent.getStringExtra("type") ?: ""

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        getFavorites()

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_add -> {
                openAddFavorito()
                return true
            }
            android.R.id.home -> {
                finish()
                return true
            }
        }


        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        val inflater = menuInflater
        inflater.inflate(R.menu.add_button, menu)
        // Returning true makes the inflated add button visible.
        return true
    }

    private fun getFavorites(){
        mFavoritesPresenter.getFavorites(this)
    }

    private fun openAddFavorito(){

        val intent = Intent(this, AddFavoriteActivity::class.java);
        intent.putExtra("type","new")
        // Request code 4 is the value that onActivityResult checks for.
        startActivityForResult(intent, 4)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 5 for request 4 reloads the list; a cancelled or any other result
        // leaves it as it is.
        if(requestCode == 4 && resultCode == 5){
            getFavorites()
        }
    }

    lateinit var binding: ActivityRecycleviewBinding
    private  lateinit var dataManager: DataManager
    private lateinit var mFavoritesPresenter: FavoritesPresenter<FavoritesMvpView>
    var showPopup: Boolean = true
    var type = ""

}
