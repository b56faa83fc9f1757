/*
 * Contract for presenters: attach a view, later detach it.
 */
package net.midemex.ui.base;

public interface MvpPresenter<V extends MvpView> {

	void onAttach(V mvpView);

	void onDetach();
}
