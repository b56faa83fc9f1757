/*
 * Inflates the rating layout into a vertical LinearLayout and adds no behaviour of its own.
 */
package net.midemex.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import net.midemex.R

class ComponentRatingBloc : LinearLayout {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        // Both constructors inflate the layout and set the orientation the same way, so either
        // path gives the same view.
        LayoutInflater.from(context).inflate(R.layout.component_rating_bloc, this, true)
        orientation = VERTICAL
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        LayoutInflater.from(context).inflate(R.layout.component_rating_bloc, this, true)
        orientation = VERTICAL
    }
}
