/*
 * Screen that lists messages through an MVP presenter. onCreate inflates the layout, builds a
 * MessagesPresenter with the application's DataManager, attaches itself as the view and then asks
 * the presenter to load. The presenter fills the RecyclerView. Both back and up return
 * RESULT_MESSAGES_CODE with an empty intent.
 */
package net.midemex.ui.messages

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import net.midemex.MvpApp
import net.midemex.data.DataManager
import net.midemex.databinding.ActivityRecycleviewBinding
import net.midemex.util.Constants

class MessagesActivity : AppCompatActivity(), MessagesMvpView {

    private var mMessagesPresenter: MessagesPresenter<MessagesMvpView>? = null
    private lateinit var dataManager: DataManager

    lateinit var binding: ActivityRecycleviewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRecycleviewBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)

        // The cast requires the application class to be MvpApp; any other class throws here.
        dataManager = (application as MvpApp).dataManager

        mMessagesPresenter = MessagesPresenter(dataManager)
        // The view is attached before getMessages runs, so the presenter has it during the load.
        mMessagesPresenter!!.onAttach(this)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        getMessages()
    }

    private fun getMessages(){
        mMessagesPresenter!!.getMessages(this)
    }

    override fun onBackPressed() {
        val intent = Intent()
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives RESULT_MESSAGES_CODE.
        setResult(Constants.RESULT_MESSAGES_CODE, intent)
        super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            val intent = Intent()
            setResult(Constants.RESULT_MESSAGES_CODE, intent)
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
