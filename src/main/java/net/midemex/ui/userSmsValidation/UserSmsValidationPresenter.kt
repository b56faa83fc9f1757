package net.midemex.ui.userSmsValidation

import net.midemex.data.DataManager
import net.midemex.ui.base.BasePresenter

/**
 * The screen sends and checks the token through AccountValidationService itself.
 */
class UserSmsValidationPresenter<V : UserSmsValidationMvpView>(dataManager: DataManager) : BasePresenter<V>(dataManager), UserSmsValidationMvpPresenter<V>
