package net.midemex.ui.classificators

import net.midemex.ui.base.MvpView

/**
 * Declares no members beyond the base view contract.
 */
interface ClassificatorsMvpView : MvpView
