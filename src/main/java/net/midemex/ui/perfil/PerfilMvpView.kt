package net.midemex.ui.perfil

import net.midemex.ui.base.MvpView

/**
 * Perfil view implementation
 *
 */
interface PerfilMvpView : MvpView
