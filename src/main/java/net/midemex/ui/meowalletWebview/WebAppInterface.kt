/*
 * Bridge object that the card page calls through the "Android" JavaScript name. sendCardData puts
 * the four card fields under MeowalletWebview's result keys, sets
 * RESULT_WEBVIEW_MEOWALLET_CARD_ADD_CODE and finishes the activity.
 */
package net.midemex.ui.meowalletWebview

import android.content.Intent
import android.webkit.JavascriptInterface
import net.midemex.util.Constants

class WebAppInterface(var activity: MeowalletWebview) {

    @JavascriptInterface
    fun sendCardData(number: String, name: String, vcode: String, valdate: String) {

        val intent = Intent()
        intent.putExtra(MeowalletWebview.EXTRA_RESULT_NUMBER, number)
        intent.putExtra(MeowalletWebview.EXTRA_RESULT_NAME, name)
        intent.putExtra(MeowalletWebview.EXTRA_RESULT_VCODE, vcode)
        intent.putExtra(MeowalletWebview.EXTRA_RESULT_VALDATE, valdate)

        activity.setResult(Constants.RESULT_WEBVIEW_MEOWALLET_CARD_ADD_CODE, intent)
        activity.finish()
    }
}
