package net.midemex.ui.base;

/**
 * Marker of the views (activities) that a presenter drives.
 */
public interface MvpView {
}
