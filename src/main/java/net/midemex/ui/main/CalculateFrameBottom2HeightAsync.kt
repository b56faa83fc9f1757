/*
 * Runs on a background thread and only posts CalculateFrameBottom2HeightUiAction to the main
 * thread through Anko's uiThread, so the height calculation touches views on the UI thread.
 */
package net.midemex.ui.main

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class CalculateFrameBottom2HeightAsync(
    private val mainPresenter: MainPresenter<*>
) : Function1<AnkoAsyncContext<MainPresenter<*>>, Unit> {
    override fun invoke(
        asyncContext: AnkoAsyncContext<MainPresenter<*>>
    ) {
        asyncContext.uiThread(
            CalculateFrameBottom2HeightUiAction(
                mainPresenter
            )
        )
    }
}
