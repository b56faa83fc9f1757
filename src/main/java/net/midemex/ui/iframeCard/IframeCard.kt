/*
 * Shows a checkout page in a WebView for the logged-in user. The start URL comes from config, or a
 * fallback, plus the user's id. A WebViewClient matches each URL the page navigates to and sets
 * flags. When a page finishes loading, onPageFinished reads those flags: it reveals the WebView
 * once the payment page is reached, and it finishes with RESULT_IFRAME_CODE once a closing URL has
 * been seen.
 */
package net.midemex.ui.iframeCard

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import net.midemex.MvpApp
import net.midemex.data.DataManager
import net.midemex.databinding.ActivityIframeCardBinding
import net.midemex.model.LoginModel
import net.midemex.util.Constants

class IframeCard : AppCompatActivity() {

    lateinit var binding: ActivityIframeCardBinding
    private lateinit var dataManager: DataManager
    val TAG = "TAG_IFRAME_CARD"

    /**
     * These flags are set in shouldOverrideUrlLoading and read in onPageFinished. Nothing in this
     * class resets them, so once set they stay set.
     */
    var closeLoading = false
    var closePage = false
    var success = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityIframeCardBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        dataManager = (application as MvpApp).dataManager

        val configService = (application as MvpApp).configService
        val mDataLogin: LoginModel = dataManager.dataLogin_2
        val checkoutUrl = configService.getConfigWithName("url_my_pos")
                ?: "https://web.rideapp.example/suporte/php/MyPos/index_api.php"

        binding.webview.webViewClient = object : WebViewClient(){

            // checkout progress is tracked from the visited URLs
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                Log.d(TAG, url!!)

                // Matching uses exact string equality. A URL with a query string or a trailing
                // slash matches no branch and sets no flag.
                when (url) {
                    "https://mypos.eu/vmp/checkout/pmnt" -> {

                        closeLoading = true

                    }
                    "https://mypos.eu/vmp/checkout/userCancel" -> {
                        closePage = true
                    }
                    "https://mypos.eu/vmp/checkout/userOk" -> {
                        closePage = true
                    }
                    "https://mypos.eu/vmp/checkout/pmnt/paymentSuccess" -> {
                        success = true
                    }
                    "http://web.rideapp.example/suporte/handler/interacao/MyPosCallBack.ashx"
                    -> {
                        closePage = true
                    }
                }
                // Returning true tells the WebView not to handle the URL itself. Loading it here
                // keeps navigation inside this WebView after the flags have been updated.
                view?.loadUrl(url)

                return true
            }

            override fun onPageFinished(view: WebView?, url: String?) {

                super.onPageFinished(view, url)

                // Only after the payment URL has been seen are the progress bar hidden and the
                // WebView shown.
                if (closeLoading) {
                    binding.progressBar.visibility = View.GONE
                    binding.webview.visibility = View.VISIBLE
                }

                if (closePage) {
                    val intent = Intent()
                    // The result carries an empty Intent, so the caller can tell this outcome only
                    // by the result code.
                    setResult(Constants.RESULT_IFRAME_CODE, intent)
                    finish()
                }
            }
        }

        binding.webview.settings.javaScriptEnabled = true
        // For a user id of 42, this loads the checkout URL followed by "?id=42&filial=129".
        binding.webview.loadUrl(checkoutUrl + "?id=" + mDataLogin.id + "&filial=129")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Leaving through the toolbar's home button finishes without setting a result.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
