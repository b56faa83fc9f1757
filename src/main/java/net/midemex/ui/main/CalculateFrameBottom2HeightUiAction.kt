/*
 * Main-thread step that has the captured presenter recalculate the bottom frame's child heights
 * and ignores the presenter argument it receives.
 */
package net.midemex.ui.main

internal class CalculateFrameBottom2HeightUiAction(
    private val mainPresenter: MainPresenter<*>
) : Function1<MainPresenter<*>, Unit> {
    override fun invoke(
        it: MainPresenter<*>
    ) {
        mainPresenter.calculateFrameBottom2ChildrenHeight()
    }
}
