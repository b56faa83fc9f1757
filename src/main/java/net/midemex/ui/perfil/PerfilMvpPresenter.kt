package net.midemex.ui.perfil

import net.midemex.ui.base.MvpPresenter

/**
 * Perfil presenter implementation
 *
 * @param <V> tipo de view para ser preso
 */
interface PerfilMvpPresenter<V : PerfilMvpView> : MvpPresenter<V>
