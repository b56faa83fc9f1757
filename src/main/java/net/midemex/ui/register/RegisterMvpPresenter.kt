package net.midemex.ui.document

import net.midemex.ui.base.MvpPresenter
import net.midemex.ui.register.RegisterMvpView

/**
 * Bound to RegisterMvpView although declared in the document package.
 */
interface ForgotMvpPresenter<V : RegisterMvpView> : MvpPresenter<V>
