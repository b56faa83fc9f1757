package net.midemex.ui.classificators

import net.midemex.data.DataManager
import net.midemex.ui.base.BasePresenter

/**
 * The screen loads and sends the forms through ClassificatorsFormService itself.
 */
class ClassificatorsPresenter<V : ClassificatorsMvpView>(dataManager: DataManager) : BasePresenter<V>(dataManager)
