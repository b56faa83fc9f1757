/*
 * Shows a list of Category records as selectable cards in a RecyclerView, either fixed-width
 * horizontal cards or full-width vertical ones. updateData replaces the list, and setSelectedItem
 * or setSelectedItemOnScroll moves the selected index and rebinds every row. On each bind the card
 * is dimmed or bordered by selection, gets a coin-level price row or a formatted price, a
 * promotion label, an icon chosen from the image name and config, and an optional info dialog
 * built from the description. The config values "moeda_padrao" and "cor_do_taxi" come from the
 * application's ConfigService. The most recently bound holder is kept so a selection can hand its
 * view to the click callback.
 */
package net.midemex.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import net.midemex.MvpApp
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.enums.CategoryLayoutOrientation
import net.midemex.model.Category
import net.midemex.service.ConfigService
import net.midemex.ui.main.MainActivity
import net.midemex.util.Utils

/**
 * width is a card width in pixels that is applied only in horizontal orientation; setWidth
 * replaces it.
 */
class CategoryAdapter(
        orientation: CategoryLayoutOrientation,
        private val dataManager: DataManager,
        private val activity: MainActivity,
        private var width: Int,
        private val onClickListener: (View, Int) -> Unit)
    : RecyclerView.Adapter<CategoryAdapter.ViewHolder>() {

    /**
     * -1 means nothing is selected, so every card binds dimmed, and selectedCategory must not be
     * read until an index is set.
     */
    private var selectedIndex: Int = -1
    private var categories: ArrayList<Category> = arrayListOf()
    private var orientation = orientation
    private val configService: ConfigService = (activity.application as MvpApp).configService
    /**
     * Whichever holder onBindViewHolder received last; setSelectedItem passes its itemView to
     * onClickListener.
     */
    private var holder: ViewHolder? = null

    /**
     * The compact layout is inflated first and is discarded in favour of the full-width layout
     * when the orientation is vertical.
     */
    override fun onCreateViewHolder(layout: ViewGroup, viewType: Int): ViewHolder {

        var view = LayoutInflater.from(layout.context).inflate(R.layout.list_card_category, layout, false)
        if (orientation == CategoryLayoutOrientation.VERTICAL)
            view = LayoutInflater.from(layout.context).inflate(R.layout.list_card_category_full_width, layout, false)
        return ViewHolder(view, dataManager, activity)
    }

    class ViewHolder(itemView: View, val dataManager: DataManager, val activity: MainActivity)
        : RecyclerView.ViewHolder(itemView) {

        /**
         * These views are nullable and used through ?., so either card layout can leave them out
         * without a crash.
         */
        val name: TextView? = itemView.findViewById(R.id.category_name)
        val boarding: TextView? = itemView.findViewById(R.id.boarding_time)
        val coin1: TextView? = itemView.findViewById(R.id.coin1)
        val coin2: TextView? = itemView.findViewById(R.id.coin2)
        val coin3: TextView? = itemView.findViewById(R.id.coin3)
        val coin4: TextView? = itemView.findViewById(R.id.coin4)
        val coin5: TextView? = itemView.findViewById(R.id.coin5)
        val card: CardView = itemView.findViewById(R.id.cardCategory)
        var cardLayout: LinearLayout = itemView.findViewById(R.id.cardLayout)
        var layoutPrice: LinearLayout = itemView.findViewById(R.id.category_layout_price)
        var categoryPrice: TextView = itemView.findViewById(R.id.category_price)
        var promotionText: TextView = itemView.findViewById(R.id.promotionText)
        var layoutInform: LinearLayout = itemView.findViewById(R.id.layoutInform)
        var cardBackground: LinearLayout = itemView.findViewById(R.id.cardBackground)
        var imageCard: ImageView = itemView.findViewById(R.id.imageCard)
        /**
         * Each coin's inflated colour list is captured once, when the holder is created, so
         * setPrice can restore it before lighting a new level.
         */
        val coinColors = listOf(coin1, coin2, coin3, coin4, coin5).map { it?.textColors }
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    override fun onBindViewHolder(holder: CategoryAdapter.ViewHolder, position: Int) {
        this.holder = holder

        val category = categories[position]

        //card
        if (orientation == CategoryLayoutOrientation.HORIZONTAL) {
            // Horizontal cards take the width field, so after setWidth(1080) each card is 510 px
            // wide.
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            params.width = width
            holder.card.layoutParams = params
        }

        holder.name?.text = category.name
        // Overwrites the view id with the numeric category code; the holder keeps its own
        // reference, so later binds still reach the view.
        holder.name?.id = category.CdAtendimentoCategoria.toInt()
        holder.boarding?.text = activity.resources.getString(R.string.board_on) + " " + category.NrEmbarqueMinuto + " min"

        // The selected card is fully opaque with a bordered background; all others get a plain
        // white background at 30% alpha.
        if (position == selectedIndex) {
            holder.card.alpha = 1f
            holder.cardBackground.background = ContextCompat.getDrawable(activity, R.drawable.all_bordered)
        } else {
            holder.cardBackground.background = null
            holder.cardBackground.setBackgroundColor(Color.WHITE)
            holder.card.alpha = 0.3f
        }

        var configCurrency = configService.getConfigWithName("moeda_padrao")
        if (configCurrency == null) {
            // Used when the config has no currency entry.
            configCurrency = "R$"
        }

        // PRICE
        if (category.VlEstimado == "0,00" || category.VlEstimado == "" || category.StMostraValor != "1") {
            // The coin row replaces the price when the estimate is "0,00" or empty, or when
            // StMostraValor is anything other than "1".
            holder.categoryPrice.visibility = View.GONE
            holder.layoutPrice.visibility = View.VISIBLE

            var currency = configCurrency
            // Coins are reset to their inflated colour before the level is lit, so a recycled
            // holder does not keep green coins from an earlier category.
            setPrice(holder, category.CdTipoValorNivel.toInt())
            // Only the symbol drawn on the coins is shortened from "R$" to "$"; any other
            // configured symbol is used unchanged.
            if (currency == "R$") {
                currency = "$"
            }
            setPriceCoin(holder, currency)

        } else {
            holder.layoutPrice.visibility = View.GONE
            holder.categoryPrice.visibility = View.VISIBLE
            // With currency "R$" and VlEstimado "25,00" this gives "R$ 25,00".
            var price = "$configCurrency ${category.VlEstimado}"

            // StPrecoFechado "0" marks an open price, giving "R$ 25,00 *".
            if (category.StPrecoFechado == "0") {
                price = "$price *"
            }
            holder.categoryPrice?.text = price
        }

        // PROMOTION
        if (category.hasPromotion()) {
            holder.promotionText.visibility = View.VISIBLE
            holder.promotionText.text = category.clearPromotionPrice()
        } else {
            // INVISIBLE rather than GONE keeps the label's space, so cards with and without
            // promotions keep the same layout.
            holder.promotionText.visibility = View.INVISIBLE
        }

        // Image
        if (category.DsImagemNome.contains("_off")) {
            // Names containing "_off" are resolved to a resource id by Utils.getImageIdentifier
            // and do not use the taxi colour config.
            val id = Utils.getImageIdentifier(activity, category.DsImagemNome)
            holder.imageCard.setImageResource(id)

        } else {
            // A null, "yellow" or empty colour keeps "icon_taxi"; any other value, such as "red",
            // becomes "icon_taxi_red" and is looked up by name at runtime.
            val configTaxiColor = configService.getConfigWithName("cor_do_taxi")
            var taxiDrawable = "icon_taxi"

            if (configTaxiColor != null) {
                when (configTaxiColor) {
                    "yellow" -> {
                    }
                    "" -> {
                    }
                    else -> taxiDrawable = "icon_taxi_$configTaxiColor"
                }
            }
            // Only these six image names set an icon in this branch.
            when (category.DsImagemNome) {
                "moto_icon" -> holder.imageCard.setImageResource(R.drawable.icon_mototaxi)
                "icon_private_car" -> holder.imageCard.setImageResource(R.drawable.icon_private_car)
                "ion-model-s" -> holder.imageCard.setImageResource(activity.resources.getIdentifier(taxiDrawable, "drawable", activity.packageName))
                "ion-star" -> holder.imageCard.setImageResource(R.drawable.icon_taxi_black)
                "icon_tow_truck" -> holder.imageCard.setImageResource(R.drawable.icon_tow_truck)
                "icon_taxi_delivery" -> holder.imageCard.setImageResource(R.drawable.icon_taxi_delivery)
            }
        }

        // A null description becomes empty, which hides the info button below.
        var description = category.DsCategoriaDescritivo ?: ""

        // The estimate notice is prefixed only once when the category is an estimate with an open
        // price; in every other case the same prefix is stripped, so rebinding never stacks it.
        if (category.isSetEstimate() && category.StPrecoFechado.equals("0")) {
            if (!description.contains(activity.resources.getString(R.string.estimate_text))) {
                description = "${activity.resources.getString(R.string.estimate_text)}<br><br>$description"
            }
        } else {
            description = description.replace("${activity.resources.getString(R.string.estimate_text)}<br><br>", "")
        }

        // The info button appears only when there is some description text to show.
        if (description != "") {
            holder.layoutInform.visibility = View.VISIBLE
            holder.layoutInform.setOnClickListener {
                openDialodInform(description)
            }
        } else {
            holder.layoutInform.visibility = View.INVISIBLE
        }

        // The click uses the position captured at bind time.
        holder.itemView.setOnClickListener {
            setSelectedItem(position)

        }
        // Both measure specs are 0, which is MeasureSpec.UNSPECIFIED with size 0.
        holder.itemView.measure(0, 0)
    }

    /**
     * Restores the original coin colours, then colours coins up to the level green: 3 lights coins
     * one to three, 0 or less lights none, and 6 lights four because the fifth coin needs exactly
     * 5.
     */
    private fun setPrice(holder: ViewHolder, pointer: Int) {
        listOf(holder.coin1, holder.coin2, holder.coin3, holder.coin4, holder.coin5).forEachIndexed { i, coin ->
            holder.coinColors[i]?.let { coin?.setTextColor(it) }
        }
        if (pointer >= 1) holder.coin1?.setTextColor(Color.GREEN)
        if (pointer >= 2) holder.coin2?.setTextColor(Color.GREEN)
        if (pointer >= 3) holder.coin3?.setTextColor(Color.GREEN)
        if (pointer >= 4) holder.coin4?.setTextColor(Color.GREEN)
        if (pointer == 5) holder.coin5?.setTextColor(Color.GREEN)
    }

    private fun setPriceCoin(holder: ViewHolder, symbol: String) {
        holder.coin1?.text = symbol
        holder.coin2?.text = symbol
        holder.coin3?.text = symbol
        holder.coin4?.text = symbol
        holder.coin5?.text = symbol
    }

    /**
     * An index at or past the list size becomes 0 and a negative one is kept. The callback gets
     * the argument exactly as passed, before this clamp, along with the last-bound holder's view.
     * A full refresh then redraws the selection state on every row.
     */
    fun setSelectedItem(selectedIndex: Int) {
        if (selectedIndex >= categories.size)
            this.selectedIndex = 0
        else
            this.selectedIndex = selectedIndex
        holder?.run {
            onClickListener(this.itemView, selectedIndex)
        }
        this.notifyDataSetChanged()
    }

    /**
     * Same clamp and refresh as setSelectedItem but without calling onClickListener.
     */
    fun setSelectedItemOnScroll(selectedIndex: Int) {
        if (selectedIndex >= categories.size)
            this.selectedIndex = 0
        else
            this.selectedIndex = selectedIndex
        this.notifyDataSetChanged()
    }

    /**
     * Reads categories[selectedIndex], so it throws while the index is -1 or lies outside the
     * current list.
     */
    val selectedCategory: Category
        get() {
            return categories[selectedIndex]
        }

    val selectedCategoryIndex: Int
        get() {
            return selectedIndex
        }

    /**
     * Copies into the adapter's own list, so later changes to the caller's list are not seen; the
     * selected index is left as it was.
     */
    fun updateData(newCategories: ArrayList<Category>) {
        categories.clear()
        categories.addAll(newCategories)
        this.notifyDataSetChanged()
    }

    /**
     * The message is rendered as HTML through Utils.textViewHtml, which is why the estimate notice
     * is joined with <br><br>. The dialog has only an "Ok" button, and both of its callbacks do
     * nothing.
     */
    private fun openDialodInform(message: String) {
        val inflater = activity.layoutInflater
        val alertLayout = inflater.inflate(R.layout.form_text, null)
        val textViewForm = alertLayout.findViewById<View>(R.id.textViewForm) as TextView

        Utils.textViewHtml(textViewForm, message)

        val title = activity.resources.getString(R.string.attention)
        Utils.showViewDialog(
                activity,
                title,
                "",
                R.drawable.ic_warning_black_24dp,
                alertLayout,
                "Ok",
                "",
                { },
                { })
    }

    /**
     * Subtracts 60 and halves the result, so 1080 gives 510. No refresh is triggered, so the new
     * width is applied only when rows are next bound.
     */
    fun setWidth(width: Int) {
        this.width = (width - 60) / 2
    }
}
