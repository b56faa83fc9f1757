/*
 * Builds one form page from the service's current FormAuthorization list, with one input row for
 * each visible entry, and keeps a per-page copy of that list in the service. onCreateView stores
 * that copy, then setField configures each row as a selection list, a locked field or free text.
 * Selection rows open SearchAutActivity, and onActivityResult writes the chosen value into the
 * page copy, refreshes the row and its balance button, and clears any child row. Both view lists
 * are looked up by form position, so they hold one slot for every entry, visible or not.
 */
package net.midemex.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import net.midemex.R
import net.midemex.model.FormAuthorization
import net.midemex.service.ClassificatorsFormService
import net.midemex.ui.searchAut.SearchAutActivity
import net.midemex.util.Constants

class ClassificatorFormFragment(private val classificatorsFormService: ClassificatorsFormService, private val currentPage: Int, private var activity: Activity, private val addByNewTab: Boolean): Fragment() {

    /**
     * Entry i's input and button sit at position i, and onActivityResult depends on this when it
     * indexes by the returned index and by campoFilho.
     */
    var arrayTextFields = ArrayList<TextInputEditText>();
    var arrayButtonFields = ArrayList<Button>();
    val TAG: String = "TAG_AUT_FRAG";

    companion object{
        fun newInstance(classificatorsFormService: ClassificatorsFormService, currentPage: Int, activity: Activity, addByNewTab: Boolean) =
            ClassificatorFormFragment(classificatorsFormService, currentPage, activity, addByNewTab);
    }

    override fun onAttach(context: Context) {
        super.onAttach(context);
        // Replaces the constructor's activity with the actual host, so later resource lookups,
        // colours and intents use the attached context.
        if (context is Activity) activity = context;
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Keeps this instance, and with it the constructor arguments, across configuration
        // changes, because those arguments are not kept in a Bundle.
        setRetainInstance(true);

        // Inflate the layout for this fragment
        val v = inflater.inflate(R.layout.fragment_classificator_form, container, false);

        val layout = v.findViewById<LinearLayout>(R.id.layoutForm);

        // formAut is only read to render the rows; selection results are written to the copy in
        // arrayFormAut, never to formAut.
        var formAut = classificatorsFormService.formAut;

        // A new tab appends its copy, so currentPage is expected to match the appended position;
        // otherwise the page's existing copy is replaced with a fresh one, which drops earlier
        // selections on that page.
        if(this.addByNewTab){
            classificatorsFormService.arrayFormAut.add(formAut.copy());
        } else {
            classificatorsFormService.arrayFormAut[currentPage] = formAut.copy();
        }

        // Cleared first because a retained fragment can recreate its view while keeping these
        // lists, and stale slots would shift every index.
        arrayTextFields.clear();
        arrayButtonFields.clear();
        // Only entries whose stVisualizaNaEmissao is exactly "1", "True" or "true" get a visible
        // row; any other value, including "TRUE", is hidden.
        formAut.forEachIndexed { index, aut ->
            if(aut.stVisualizaNaEmissao == "1" || aut.stVisualizaNaEmissao == "True" || aut.stVisualizaNaEmissao == "true"){
                val v2 = inflater.inflate(R.layout.component_form_field, container, false);
                layout.addView(v2);
                setField(v2, aut, index);
            } else {
                // Hidden fields still get placeholders so the lists stay aligned with the form indices
                arrayTextFields.add(TextInputEditText(activity));
                arrayButtonFields.add(Button(activity));
            }
        }

        return v;
    }

    /**
     * Deep-copies each element through a Gson JSON round trip, so edits to a page copy never reach
     * formAut; an empty list gives an empty list.
     */
    fun ArrayList<FormAuthorization>.copy(): ArrayList<FormAuthorization>{
        var arr = ArrayList<FormAuthorization>();
        this.forEach(){ fa ->
            var strFormAut = Gson().toJson(fa, FormAuthorization::class.java);
            arr.add(Gson().fromJson(strFormAut, FormAuthorization::class.java));
        }
        return arr;
    }

    private fun setField(field: View, form: FormAuthorization, index: Int){
        //Set form props
        var input = field.findViewById<TextInputEditText>(R.id.field_form);
        var label = field.findViewById<TextView>(R.id.field_label);
        var btn = field.findViewById<Button>(R.id.field_select_icon);

        var strLabel = "";
        form.dsCampo.let{
            strLabel = it;
        }

        // Required entries get an asterisk: "Name" becomes "Name  *" with two spaces, while other
        // entries become "Name " with a trailing space.
        strLabel = strLabel + " " + (if(form.stObrigatorioCorrida == 1) " *" else "");

        label.setText(strLabel);

        // A preselected value appears as text with the field name as hint; without one, selection
        // lists show the localized select hint and other rows show their name.
        if(form.dsPessoaCampoLista != ""){
            input.setText(form.dsPessoaCampoLista);
            input.setHint(form.dsCampo);
        } else {
            input.setHint(if(form.stListaSelecao == 1) activity.resources.getString(R.string.select) else form.dsCampo);
        }

        // Selection rows take no typing; both the input and the dropdown button open the search
        // screen for this index.
        if(form.stListaSelecao == 1){
            input.setFocusable(false);
            input.setTextIsSelectable(false);

            btn.visibility = View.VISIBLE;
            btn.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_arrow_drop_down_black_24dp, 0);

            // With stSaldo 1 the button shows vlSaldo, coloured by its sign once separators are
            // stripped: "-1.250,00" becomes -125000 and turns red, while zero or positive values
            // turn blue.
            if(form.stSaldo == 1){
                btn.text = form.vlSaldo;
                val vl = form.vlSaldo.replace(",", "").replace(".","");
                if(vl.toInt() < 0){
                    btn.setTextColor(ContextCompat.getColor(activity, R.color.red));
                } else {
                    btn.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                }
            }

            input.setOnClickListener{
                openModalSelection(index);
            }

            btn.setOnClickListener{
                openModalSelection(index);
            }
        } else {
            // stPreencher 0 gives a read-only row with a block icon and no listener; any other
            // value makes the row editable text.
            if(form.stPreencher == 0){
                input.setFocusable(false);
                input.setTextIsSelectable(false);

                btn.visibility = View.VISIBLE;
                btn.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_block_black_24dp, 0);
            } else {
                btn.visibility = View.GONE;
                // Every edit sends the full current text to the service for this page and index.
                input.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(p0: Editable?) {
                        classificatorsFormService.setArrayFormFieldValue(currentPage, index, p0.toString());
                    }

                    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                    }

                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    }

                })
            }
        }

        field.tag = index;

        // Rows are added in form order, so entry i's views land at position i.
        arrayTextFields.add(input);
        arrayButtonFields.add(btn);
    }

    /**
     * Page and index travel in the intent; onActivityResult reads index back from the result and
     * uses 0 when it is absent.
     */
    private fun openModalSelection(index: Int){
        var intent = Intent(activity, SearchAutActivity::class.java);
        intent.putExtra("currentPage", currentPage);
        intent.putExtra("index", index);
        startActivityForResult(intent, Constants.REQUEST_SEARCH_CODE);
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only this fragment's search request with the custom result code; a cancelled or
        // other result leaves the form unchanged.
        if(requestCode == Constants.REQUEST_SEARCH_CODE && resultCode == Constants.RESULT_SEARCH_CODE && data != null){

            val cdPessoaCampoLista = data.getIntExtra("cdPessoaCampoLista", 0);
            val dsPessoaCampoLista = data.getStringExtra("dsPessoaCampoLista");
            val stSaldo = data.getIntExtra("stSaldo", 0);
            val vlSaldo = data.getStringExtra("vlSaldo");

            val index = data.getIntExtra("index", 0);
            // Updates the stored page copy in place; the returned stSaldo only drives display and
            // is not saved on the entry.
            val autForm = classificatorsFormService.arrayFormAut[currentPage][index]
            autForm.cdPessoaCampoLista = cdPessoaCampoLista
            autForm.dsPessoaCampoLista = dsPessoaCampoLista
            autForm.vlSaldo = vlSaldo

            arrayTextFields[index].setText(dsPessoaCampoLista);

            if(stSaldo == 1){
                arrayButtonFields[index].setText(vlSaldo);
                // When stSaldo is 1, vlSaldo must be present here; its sign is checked the same
                // way as in setField.
                val vl = vlSaldo!!.replace(",", "").replace(".","");
                if(vl.toInt() < 0){
                    arrayButtonFields[index].setTextColor(ContextCompat.getColor(activity, R.color.red));
                } else {
                    arrayButtonFields[index].setTextColor(ContextCompat.getColor(activity, R.color.blue));
                }
            }

            // Changing a parent selection clears its child field
            val cdCampo = autForm.campoFilho
            // campoFilho is the child's position in the page list, with 0 meaning none; the
            // child's stored selection is reset, and its input is emptied and shows the select
            // hint again.
            if(cdCampo != 0){
                var autForm2 = classificatorsFormService.arrayFormAut[currentPage][cdCampo]
                autForm2.cdPessoaCampoLista = 0
                autForm2.dsPessoaCampoLista = ""

                arrayTextFields[cdCampo].setText("");
                arrayTextFields[cdCampo].setHint(activity.resources.getString(R.string.select));
            }
        }
    }
}
