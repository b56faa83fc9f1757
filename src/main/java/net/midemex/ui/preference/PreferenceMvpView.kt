package net.midemex.ui.preference

import net.midemex.ui.base.MvpView

/**
 * Preference view
 *
 */
interface PreferenceMvpView : MvpView
