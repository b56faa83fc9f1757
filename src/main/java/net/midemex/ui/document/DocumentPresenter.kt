/*
 * Presenter for the document screen that builds its own UserService from the data manager and
 * config service it receives.
 */
package net.midemex.ui.document

import net.midemex.data.DataManager
import net.midemex.service.ConfigService
import net.midemex.service.UserService
import net.midemex.ui.base.BasePresenter

class DocumentPresenter<V : DocumentMvpView>(
        dataManager: DataManager,
        configService: ConfigService) : BasePresenter<V>(dataManager) {

    private val userService: UserService = UserService(dataManager, configService)

}
