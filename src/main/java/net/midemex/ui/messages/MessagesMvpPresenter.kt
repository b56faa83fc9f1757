/*
 * Contract for the messages presenter: one load call bound to MessagesActivity.
 */
package net.midemex.ui.messages

import net.midemex.ui.base.MvpPresenter

interface MessagesMvpPresenter<V: MessagesMvpView>: MvpPresenter<V> {

    fun getMessages(activity: MessagesActivity)
}
