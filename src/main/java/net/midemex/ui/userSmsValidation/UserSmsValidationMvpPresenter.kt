/*
 * Presenter contract for the SMS validation screen; it adds no methods to MvpPresenter.
 */
package net.midemex.ui.userSmsValidation

import net.midemex.ui.base.MvpPresenter

interface UserSmsValidationMvpPresenter<V : UserSmsValidationMvpView> : MvpPresenter<V> {
}
