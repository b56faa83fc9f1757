/*
 * View holder for one authorization row: it inflates the row layout, caches its four text views
 * and select button in init, and bind fills client name, CNPJ, profile and branch from an
 * AutorizationsModel. Pressing the select button passes that model to the callback supplied by the
 * list adapter.
 */
package net.midemex.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import net.midemex.R
import net.midemex.model.AutorizationsModel

class AuthorizationItemAdapter(inflater: LayoutInflater, parent: ViewGroup) :
    RecyclerView.ViewHolder(inflater.inflate(R.layout.fragment_authorization_item, parent, false)) {
    private var textClient: TextView? = null
    private var textCnpj: TextView? = null
    private var textPerfil: TextView? = null
    private var textConta: TextView? = null
    private var buttonSelect: ImageButton? = null

    init {
        this.textClient = itemView.findViewById(R.id.textClient)
        this.textCnpj = itemView.findViewById(R.id.textCnpj)
        this.textPerfil = itemView.findViewById(R.id.textPerfil)
        this.textConta = itemView.findViewById(R.id.textConta)
        this.buttonSelect = itemView.findViewById(R.id.buttonSelect)
    }

    fun bind(authorization: AutorizationsModel, onClickListener: (AutorizationsModel) -> Unit) {
        textClient?.setText(authorization.dsNomeCliente)
        textCnpj?.setText(authorization.nrCNPJ)
        textPerfil?.setText(authorization.dsPerfil)
        textConta?.setText(authorization.dsFilial)
        // The listener is replaced on each bind, so a recycled holder reports the model it was
        // last bound to.
        buttonSelect?.setOnClickListener { onClickListener(authorization) }
    }
}
