/*
 * Provides a vertical address input row whose markers, hint, icon and action button depend on its
 * AddressType, and which searches as the user types. setField must be called first: it stores the
 * type and address, configures the views, fills in the text and attaches the click and text
 * listeners. Each counted text change stamps lastCharTime and starts a background wait of
 * searchCoolDownMs. After the wait, canSearch lets the search run only if no later keystroke moved
 * the stamp. The executeSearch flag lets one text change pass without starting a search.
 */
package net.midemex.components

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import java.util.Date
import net.midemex.R
import net.midemex.databinding.ComponentAddressFieldBinding
import net.midemex.model.AddressModel
import net.midemex.util.Utils
import org.jetbrains.anko.doAsync

class ComponentAddressField : LinearLayout {
    /**
     * Inflated in both constructors with this view as parent, so the layout's children live inside
     * this LinearLayout.
     */
    val binding: ComponentAddressFieldBinding
    /**
     * Time of the latest text change that started a wait; while it is null, canSearch returns
     * true.
     */
    var lastCharTime:Date? = null
    var type:AddressType = AddressType.INITIAL
    var address:AddressModel = AddressModel("")
    /**
     * The check uses a strict greater-than, so at least four characters are needed: "Rua" does not
     * search, "Ruas" does.
     */
    val MIN_LENGTH_TO_SEARCH:Int = 3
    var searchCoolDownMs:Long = 700
    /**
     * One-shot switch: when false, the next text change starts no search and sets the flag back to
     * true.
     */
    var executeSearch = true

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, searchCoolDownMs: Long = 700) : super(context, attrs, defStyleAttr) {
        binding = ComponentAddressFieldBinding.inflate(LayoutInflater.from(context), this)
        orientation = VERTICAL
        this.searchCoolDownMs = searchCoolDownMs
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int, searchCoolDownMs: Long = 700) : super(context, attrs, defStyleAttr, defStyleRes) {
        binding = ComponentAddressFieldBinding.inflate(LayoutInflater.from(context), this)
        orientation = VERTICAL
        this.searchCoolDownMs = searchCoolDownMs
    }

    fun setField(type: AddressType
                 , address: AddressModel
                 , funcEdit: ((AddressModel, ComponentAddressField) -> Unit)?
                 , funcAction: (ComponentAddressField) -> Unit
                 , funcSearch: (String, AddressType) -> Unit) {
        this@ComponentAddressField.type = type
        this@ComponentAddressField.address = address
        binding.addressColorGreen.visibility = View.INVISIBLE
        binding.addressColorRed.visibility = View.INVISIBLE
        // The cast requires addressDots to sit inside a FrameLayout; the margins set below take
        // effect only when params is assigned back at the end of setField.
        val params = binding.addressDots.layoutParams as FrameLayout.LayoutParams

        when(type){
            AddressType.INITIAL -> {
                binding.addressAction.visibility = View.INVISIBLE
                binding.addressColorGreen.visibility = View.VISIBLE
                binding.addressField.hint = context.resources.getString(R.string.initial_address)

                binding.addressIcon.setImageResource(R.drawable.icon_marker_position)
                params.setMargins(0,20,0,0)
            }

            AddressType.DESTINY -> {
                binding.addressColorRed.visibility = View.VISIBLE
                binding.addressAction.setText("+")
                binding.addressField.hint = context.resources.getString(R.string.where_going)

                binding.addressAction.visibility = View.VISIBLE
                binding.addressIcon.setImageResource(R.drawable.icon_marker_position)
                params.setMargins(0,0,0,20)
                binding.addressAction.setOnClickListener { funcAction(this) }
            }

            // POINTS keeps the dots' existing margins and shows no coloured marker, since both
            // markers were hidden above.
            AddressType.POINTS -> {
                binding.addressField.hint = context.resources.getString(R.string.add_stop)
                binding.addressAction.setText("x")
                binding.addressAction.visibility = View.VISIBLE

                binding.addressIcon.setImageResource(R.drawable.icon_marker_dot)
                binding.addressAction.setOnClickListener { funcAction(this) }
            }
        }

        setAddressName(address.completeAddress)

        binding.addressField.setOnClickListener {
            // Passes the address given to this call, not whatever the address property holds
            // later.
            funcEdit?.invoke(address, this@ComponentAddressField)
        }

        binding.addressField.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
            override fun afterTextChanged(text: Editable?) {
                if(executeSearch) {
                    // Example with a 700 ms cool-down: keys at 0 and 300 ms start two waits; the
                    // first wakes at 700, sees only 400 ms since the latest key and skips; the
                    // second wakes at 1000, sees 700 ms and searches.
                    lastCharTime = Date()
                    // Waits for the cool-down and searches only if no newer keystroke arrived meanwhile
                    doAsync {
                        Thread.sleep(searchCoolDownMs)
                        if (text != null  && text.length > MIN_LENGTH_TO_SEARCH && canSearch()) {
                            Log.d("PESQUISAR", "Pesquisou...")
                            // Runs on the doAsync background thread, not the main thread.
                            funcSearch(text.toString(),type)
                        }
                    }
                }else{
                    executeSearch = true
                }
            }
        })
        binding.addressDots.layoutParams = params
    }

    fun hideAction(){
        binding.addressAction.visibility = View.INVISIBLE
    }

    fun setAddressName(name:String){
        binding.addressField.setText(name)
    }

    fun selectWholeText(){
        binding.addressField.setSelection(0,binding.addressField.text.length)
    }

    /**
     * Replaces the action label and click handler without changing the button's visibility.
     */
    fun setLastField(func: (ComponentAddressField) -> Unit){
        binding.addressAction.setText("x")
        binding.addressAction.setOnClickListener { func(this) }
    }

    fun setFieldSelected(hasFocus:Boolean){
        if(hasFocus){
            binding.addressField.setBackgroundResource(R.drawable.field_all_bordered)
        }else{
            binding.addressField.setBackgroundResource(R.color.quantum_grey200)
        }
    }

    fun setFieldOnFocusChange(onFocus: OnFocusChangeListener){
        binding.addressField.onFocusChangeListener = onFocus
    }

    internal fun canSearch():Boolean {
        lastCharTime?.let {
            return Utils.dateDiffMilliSeconds(Date(),it) >= searchCoolDownMs
        }
        return true
    }



}
