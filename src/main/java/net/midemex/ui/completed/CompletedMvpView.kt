/*
 * Marker view type for the completed rides screen; adds nothing to MvpView.
 */
package net.midemex.ui.completed

import net.midemex.ui.base.MvpView

interface CompletedMvpView : MvpView
