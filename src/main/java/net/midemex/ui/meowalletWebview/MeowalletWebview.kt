/*
 * Hosts a WebView that loads either a caller-supplied URL or, when the add-card extra is set, a
 * fixed card page, and returns an outcome to the calling activity. The WebViewClient keeps every
 * navigation inside this WebView and sets the flags closeLoading, closePage and success.
 * onPageFinished reads those flags to swap the progress bar for the page, or to finish with a
 * result after a delay. On the card page it injects scripts with the wallet number and theme
 * colours, and the page can send card fields back through the object registered as "Android".
 */
package net.midemex.ui.meowalletWebview

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View.GONE
import android.view.View.VISIBLE
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import net.midemex.R
import net.midemex.databinding.ActivityIframeCardBinding
import net.midemex.util.Constants
import org.json.JSONObject

class MeowalletWebview: AppCompatActivity() {

    val TAG = "TAG_WEBVIEW"
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity; it runs
     * the delayed finish posted from onPageFinished.
     */
    var handler: Handler = Handler()
    /**
     * Set by any navigation that is not a "/Mensagem" URL, or by a card page; never reset, so once
     * true the progress bar stays hidden for all later pages.
     */
    var closeLoading = false
    /**
     * closePage and success are set only when a "/Mensagem" URL is intercepted.
     */
    var closePage = false
    var success = false

    lateinit var binding: ActivityIframeCardBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityIframeCardBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        val extras = intent.extras
        // The launching intent must carry extras, or the !! throws; a missing URL becomes an empty
        // string.
        var urlToLoad = extras!!.getString(EXTRA_URL) ?: ""
        val nrWallet = extras.getString(EXTRA_NR_WALLET) ?: ""

        // Add-card mode ignores any EXTRA_URL and loads the card page instead.
        if(extras.getBoolean(EXTRA_ADD_CARD, false)){
            supportActionBar?.title = getString(R.string.credit_card)
            urlToLoad = "https://portal.midemex.net/MeoWalletCardSecurePage/"
        }

        // Clearing history and cache and disabling caching makes each launch fetch pages fresh.
        binding.webview.clearHistory()
        binding.webview.clearCache(true)
        binding.webview.settings.cacheMode = WebSettings.LOAD_NO_CACHE

        binding.webview.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {

                // Example: ".../Mensagem?status=1" gives success true and closePage true;
                // ".../Mensagem?status=0" gives success false with closePage still true.
                if (url.contains("/Mensagem")) {
                    success = url.contains("status=1")
                    closePage = true
                } else {
                    closeLoading = true
                }

                if (url.lowercase().contains("cardsecure")) {
                    closeLoading = true
                }

                // Loading the URL here and returning true keeps navigation in this WebView after
                // the flags above are set.
                binding.webview.loadUrl(url)
                return true
            }

            override fun onPageFinished(view: WebView?, url: String) {
                super.onPageFinished(view, url)

                if (url.lowercase().contains("cardsecure")) {
                    closeLoading = true

                    // Example: an opaque colour 0xFF2196F3 gives "ff2196f3" from toHexString, and
                    // drop(2) strips the alpha to leave "2196f3", sent to the page as "#2196f3".
                    val primaryColor = Integer.toHexString(this@MeowalletWebview.getColor(R.color.colorPrimary)).drop(2)
                    val textPrimaryColor = Integer.toHexString(this@MeowalletWebview.getColor(R.color.textPrimaryColor)).drop(2)

                    // JSONObject.quote turns the wallet number into an escaped JavaScript string
                    // literal; the empty callbacks ignore script results.
                    view?.evaluateJavascript("javascript:init(${JSONObject.quote(nrWallet)}, false)", {

                    })

                    view?.evaluateJavascript("javascript:setButtonColor('#$primaryColor', '#$textPrimaryColor')", {

                    })

                    // The page runs prepareFields 1500 ms after this script executes.
                    view?.evaluateJavascript("javascript:setTimeout(()=>{prepareFields()}, 1500)", {

                    })
                }

                if(closeLoading){
                    binding.progressBar.visibility = GONE
                    binding.webview.visibility = VISIBLE
                }

                if(closePage){
                    // The finish runs 2500 ms after the message page loads, returning
                    // RESULT_WEBVIEW_MEOWALLET_CODE with success under EXTRA_ST_SUCESSO.
                    this@MeowalletWebview.handler.postDelayed(Runnable {
                        val intent = Intent()
                        this@MeowalletWebview.setResult(Constants.RESULT_WEBVIEW_MEOWALLET_CODE, intent)
                        intent.putExtra(EXTRA_ST_SUCESSO, this@MeowalletWebview.success)
                        this@MeowalletWebview.finish()
                    }, 2500)
                }
            }
        }

        binding.webview.settings.javaScriptEnabled = true
        // JavaScript is enabled before the first load, so page scripts can reach WebAppInterface
        // as window.Android.
        binding.webview.addJavascriptInterface(WebAppInterface(this), "Android")

        // Carregue a URL desejada
        binding.webview.loadUrl(urlToLoad)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The up button finishes without setting a result of its own.
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The extra keys are shared with WebAppInterface and with callers that build or read these
     * intents.
     */
    companion object {
        val EXTRA_URL = "url"
        val EXTRA_ADD_CARD = "addcard"
        val EXTRA_NR_WALLET = "nrWallet"
        val EXTRA_ST_SUCESSO = "stSucesso"
        val EXTRA_RESULT_NUMBER = "number"
        val EXTRA_RESULT_NAME = "name"
        val EXTRA_RESULT_VCODE = "vcode"
        val EXTRA_RESULT_VALDATE = "valdate"
    }
}
