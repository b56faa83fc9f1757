/*
 * Keeps the view only between onAttach and onDetach. getMvpView is null before attaching and after
 * detaching, so callers check it. The DataManager is fixed at construction.
 */
package net.midemex.ui.base;

import net.midemex.data.DataManager;

/**
 * Holds the attached view and the app's DataManager for every presenter.
 */
public class BasePresenter<V extends MvpView> implements MvpPresenter<V> {

	private final DataManager dataManager;
	private V mvpView;

	public BasePresenter(DataManager dataManager) {
		this.dataManager = dataManager;
	}

	@Override
	public void onAttach(V mvpView) {
		this.mvpView = mvpView;
	}

	@Override
	public void onDetach() {
		mvpView = null;
	}

	public V getMvpView() {
		return mvpView;
	}

	public DataManager getDataManager() {
		return dataManager;
	}
}
