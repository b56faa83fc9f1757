/*
 * Binds a list of rides into RecyclerView rows, and the one RidesType fixed at construction
 * decides the layout, the fields shown and the click targets. onCreateViewHolder picks the
 * share-schedule layout for SHARE and the in-progress layout for every other type. ViewHolder
 * looks up the row views once, and onBindViewHolder fills them from each RidesModel. A status code
 * and a vehicle type become a localized status line. In SHARE mode a vacancy count decides whether
 * the row offers a join action, and taps go back through the three callbacks with the tapped item.
 */
package net.midemex.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import net.midemex.R
import net.midemex.enums.VehicleType
import net.midemex.model.RidesModel
import net.midemex.util.Utils

/**
 * The list is only read by index here. onClickListenerButton and onClickListenerAccept are invoked
 * only when type is SHARE, so other modes can pass null.
 */
class RidesListAdapter(
    private val ridesList: List<RidesModel>,
    private val activity: Activity,
    private val type: RidesType,
    private val onClickListener: (item: RidesModel) -> Unit,
    private val onClickListenerButton: ((item: RidesModel) -> Unit)?,
    private val onClickListenerAccept: ((item: RidesModel) -> Unit)?
) : RecyclerView.Adapter<RidesListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(layout: ViewGroup, viewType: Int): ViewHolder {
        // Every row has the same type, so one layout serves the whole list and viewType is
        // ignored.
        val view = if (type == RidesType.SHARE) {
            LayoutInflater.from(layout.context).inflate(R.layout.fragment_share_schedule, layout, false)
        } else LayoutInflater.from(layout.context).inflate(R.layout.fragment_in_progress_item, layout, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return ridesList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = ridesList[position]

        when (type) {
            // These modes show the ride date instead of the ride code and relabel the field with
            // the localized date string plus a colon. They also hide the see-ride button and make
            // the whole row clickable.
            RidesType.SCHEDULED, RidesType.COMPLETED, RidesType.SHARE -> {
                holder.buttonSeeRide.visibility = View.GONE
                holder.textRideId.text = item.dtCorrida
                holder.labelRideId.text = "${activity.resources.getString(R.string.date)}:"
                holder.itemView.setOnClickListener {
                    onClickListener.invoke(item)
                }
            }
            // Running rides show the numeric ride code, and only the see-ride button reacts to
            // taps. The label keeps the text the layout gives it.
            RidesType.RUNNING -> {
                holder.textRideId.text = item.cdCorrida.toString()
                holder.buttonSeeRide.setOnClickListener {
                    onClickListener.invoke(item)
                }
            }
            else -> {}
        }

        holder.textPassenger.text = item.dsNomePassageiro
        holder.textInit.text = item.dsLogradouroOrigem
        // A null destination street shows the not-informed text rather than an empty field.
        holder.textDestination.text =
            if (item.dsLogradouroDestino != null) item.dsLogradouroDestino else activity.resources.getString(
                R.string.not_informed
            )
        // Known status codes map to localized text, split by vehicle type where the wording
        // differs. Any other code falls back to the dsStatus text carried on the item. For
        // example, code 2 with the motorcycle type gives the moto-taxi on-the-way string, while
        // code 2 with an unlisted type gives the taxi one.
        holder.textStatus.text = when (item.cdStatus) {
            1 -> when (item.cdTipoVeiculo) {
                VehicleType.MOTORCYCLE.type -> {
                    activity.resources.getString(R.string.waiting_moto_taxi)
                }

                VehicleType.TOW_TRUCK.type -> {
                    activity.resources.getString(R.string.waiting_tow_truck)
                }

                VehicleType.PRIVATE_AUTOMOBILE.type -> {
                    activity.resources.getString(R.string.waiting_private_car)
                }

                else -> {
                    activity.resources.getString(R.string.waiting_taxi)
                }
            }

            // Codes 2 and 19 share the same on-the-way texts.
            2, 19 -> when (item.cdTipoVeiculo) {
                VehicleType.MOTORCYCLE.type -> {
                    activity.resources.getString(R.string.moto_taxi_on_the_way)
                }

                VehicleType.TOW_TRUCK.type -> {
                    activity.resources.getString(R.string.tow_truck_on_the_way)
                }

                VehicleType.PRIVATE_AUTOMOBILE.type -> {
                    activity.resources.getString(R.string.private_car_on_the_way)
                }

                else -> {
                    activity.resources.getString(R.string.taxi_on_the_way)
                }
            }

            // For code 3, the fallback vehicle type gets the taxi "on site" text and the three
            // named types the driver's arrival text.
            3 -> when (item.cdTipoVeiculo) {
                VehicleType.MOTORCYCLE.type, VehicleType.TOW_TRUCK.type, VehicleType.PRIVATE_AUTOMOBILE.type -> {
                    activity.resources.getString(R.string.driver_arrived)
                }

                else -> {
                    activity.resources.getString(R.string.taxi_on_site)
                }
            }

            4 -> {
                activity.resources.getString(R.string.passenger_took_ride)
            }

            else -> {
                item.dsStatus
            }

        }
        // The status background is colored through Utils.getStatusColor only when the status class
        // is present. When it is null, the background is left as it was.
        if (item.dsStatusClasse != null) holder.textStatus
            .setBackgroundColor(ContextCompat.getColor(activity, Utils.getStatusColor(item.dsStatusClasse)))

        if (type == RidesType.SHARE) {
            holder.btnShowPassengers?.setOnClickListener {
                onClickListenerButton!!.invoke(item)
            }

            // Restore the listener, background and text color captured when the holder was built.
            // The positive-vacancy branch below changes all three, and a recycled row would
            // otherwise keep them.
            holder.textShareStatus?.setOnClickListener(null)
            holder.textShareStatus?.background = holder.shareStatusBackground
            holder.shareStatusTextColors?.let { holder.textShareStatus?.setTextColor(it) }
            // An nrVaga of -1 or 0 shows plain text that does not react to taps. Any other value,
            // for example 3, formats join_job with "3", clears the background, uses the primary
            // color and routes taps to onClickListenerAccept.
            when (item.nrVaga) {
                -1 -> holder.textShareStatus?.text = activity.resources.getString(R.string.not_available)
                0 -> holder.textShareStatus?.text = activity.resources.getString(R.string.no_vacancies)
                else -> {
                    holder.textShareStatus?.text =
                        activity.resources.getString(R.string.join_job, item.nrVaga.toString())
                    holder.textShareStatus?.setBackgroundResource(android.R.color.transparent)
                    holder.textShareStatus?.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary))
                    holder.textShareStatus?.setOnClickListener {
                        onClickListenerAccept!!.invoke(item)
                    }
                }
            }
        }


    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textRideId = itemView.findViewById<TextView>(R.id.textRideId)
        val labelRideId = itemView.findViewById<TextView>(R.id.labelRideId)
        val textPassenger = itemView.findViewById<TextView>(R.id.textPassenger)
        val textInit = itemView.findViewById<TextView>(R.id.textInit)
        val textDestination = itemView.findViewById<TextView>(R.id.textDestination)
        val textStatus = itemView.findViewById<TextView>(R.id.textStatus)
        val buttonSeeRide = itemView.findViewById<TextView>(R.id.buttonSeeRide)
        /**
         * These two are nullable, so a layout without these ids yields null, and every use goes
         * through a safe call.
         */
        val btnShowPassengers = itemView.findViewById<TextView?>(R.id.btnShowPassengers)
        val textShareStatus = itemView.findViewById<TextView?>(R.id.textShareStatus)
        /**
         * These are read once at construction, before any binding restyles the view, so they hold
         * the layout's own background and colors for the SHARE-mode reset.
         */
        val shareStatusBackground = textShareStatus?.background
        val shareStatusTextColors = textShareStatus?.textColors
    }
}
