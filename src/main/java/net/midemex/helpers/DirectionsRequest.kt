/*
 * A Volley StringRequest fixed to GET, passing the url and both listeners straight to its parent.
 */
package net.midemex.helpers

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

class DirectionsRequest(url: String, listener: Response.Listener<String>, errorListener: Response.ErrorListener) :
        StringRequest(Request.Method.GET, url, listener, errorListener) {
}
