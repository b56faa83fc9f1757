// Stands in for View.find of org.jetbrains.anko (anko-commons), which no registry serves.
package org.jetbrains.anko

import android.view.View

/** findViewById typed by the caller; throws when no view has that id. */
inline fun <reified T : View> View.find(id: Int): T = findViewById<View>(id) as T
