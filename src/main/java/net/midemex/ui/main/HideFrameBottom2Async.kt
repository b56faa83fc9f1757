/*
 * Runs on a background thread and only posts HideFrameBottom2UiAction to the main thread through
 * Anko's uiThread, because hiding the bottom frame changes views.
 */
package net.midemex.ui.main

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class HideFrameBottom2Async(
    private val mainPresenter: MainPresenter<*>
) : Function1<AnkoAsyncContext<MainPresenter<*>>, Unit> {
    override fun invoke(
        asyncContext: AnkoAsyncContext<MainPresenter<*>>
    ) {
        asyncContext.uiThread(
            HideFrameBottom2UiAction(
                mainPresenter
            )
        )
    }
}
