/*
 * Runs on a background thread and only posts ShowFrameBottom2UiAction to the main thread through
 * Anko's uiThread, because showing the bottom frame changes views.
 */
package net.midemex.ui.main

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class ShowFrameBottom2Async(
    private val mainPresenter: MainPresenter<*>
) : Function1<AnkoAsyncContext<MainPresenter<*>>, Unit> {
    override fun invoke(
        asyncContext: AnkoAsyncContext<MainPresenter<*>>
    ) {
        asyncContext.uiThread(
            ShowFrameBottom2UiAction(
                mainPresenter
            )
        )
    }
}
