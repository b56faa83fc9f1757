/*
 * Loads messages through MessageService and binds them to the activity's RecyclerView. getMessages
 * stores the activity, builds the service with the application's ConfigService and shows the
 * loading state. The service callback passes a ReturnModel to setMessages, which either appends
 * the entries, attaches a new adapter and shows the loaded state, or shows the no-data state.
 */
package net.midemex.ui.messages

import android.app.Activity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.adapter.MessagesAdapter
import net.midemex.data.DataManager
import net.midemex.model.MessageModel
import net.midemex.model.ReturnModel
import net.midemex.service.ConfigService
import net.midemex.service.MessageService
import net.midemex.ui.base.BasePresenter
import net.midemex.util.Utils

class MessagesPresenter<V: MessagesMvpView>(dataManager: DataManager)
    : BasePresenter<V>(dataManager), MessagesMvpPresenter<V>{

    /**
     * getMessages overwrites this with the live activity; setMessages uses it for view lookups and
     * loading states.
     */
    private var mActivity: Activity = MessagesActivity()
    /**
     * Never cleared here, so each later successful load appends to the entries already present.
     */
    private val messagesList: MutableList<MessageModel> = mutableListOf()
    lateinit var listAdapter: MessagesAdapter
    lateinit var messageService: MessageService
    lateinit var configService: ConfigService

    override fun getMessages(activity: MessagesActivity){
        mActivity = activity
        configService = (mActivity.application as MvpApp).configService
        messageService = MessageService(dataManager, configService)
        Utils.loading(mActivity)

        messageService.getMessages(activity){
            setMessages(it)
        }
    }

    private fun setMessages(returned: ReturnModel){
        // A success with an empty dataList still attaches an empty adapter and shows the loaded
        // state; only a failure reaches noData.
        if (returned.success){
            if (returned.dataList.isNotEmpty()) {
                for (obj in returned.dataList) {
                    // Every item must be a MessageModel; any other type throws ClassCastException.
                    messagesList.add(obj as MessageModel)
                }
            }

            // The activity's layout must contain list_recyclerview, or the lookup returns null and
            // the assignments below fail.
            val listRecyclerView = mActivity.findViewById<RecyclerView>(R.id.list_recyclerview)

            listAdapter = MessagesAdapter(messagesList)
            listRecyclerView.layoutManager = LinearLayoutManager(mActivity)
            listRecyclerView.adapter = listAdapter

            Utils.loaded(mActivity)

        } else {
            Utils.noData(mActivity)
        }
    }
}
