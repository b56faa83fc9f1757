/*
 * Marker view type for the document screen, adding no members.
 */
package net.midemex.ui.document

import net.midemex.ui.base.MvpView

interface DocumentMvpView: MvpView
