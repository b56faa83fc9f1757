/*
 * Marker view for the scheduled rides screen; it adds nothing to MvpView.
 */
package net.midemex.ui.scheduled

import net.midemex.ui.base.MvpView

interface ScheduledMvpView : MvpView
