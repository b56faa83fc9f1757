/*
 * View contract for the messages screen; adds nothing beyond MvpView.
 */
package net.midemex.ui.messages

import net.midemex.ui.base.MvpView

interface MessagesMvpView: MvpView
