/*
 * A Volley StringRequest fixed to GET. The URL is read from the shared reference once, when the
 * constructor runs, so later changes to the reference do not alter the request.
 */
package net.midemex.ui.main

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import kotlin.jvm.internal.Ref

class MakeCallApiRequest internal constructor(
    urlRef: Ref.ObjectRef<String>,
    listener: Response.Listener<String>,
    errorListener: Response.ErrorListener
) : StringRequest(Request.Method.GET, urlRef.element, listener, errorListener)
