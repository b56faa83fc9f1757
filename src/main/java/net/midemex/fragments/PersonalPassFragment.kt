/*
 * Shows a password-change form with an optional HTML help text and submits it through UserService.
 * onCreateView picks the help text by type and wires the button to checkFields, which validates
 * the fields in order and stops at the first problem. Only when all checks pass does updateData
 * show a progress dialog and send the current, new and repeated password with the type. The
 * callback hides the dialog, then either shows a toast and clears the form or shows an attention
 * dialog with the returned message.
 */
package net.midemex.fragments

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputEditText
import net.midemex.R
import net.midemex.helpers.ProgressDialog
import net.midemex.model.PersonalDataModel
import net.midemex.service.UserService
import net.midemex.util.Utils

/**
 * activity is reassigned in onAttach; type selects both the help text and the type value sent with
 * the request.
 */
class PersonalPassFragment(private var activity: Activity,private val userData: PersonalDataModel, private val userService: UserService,private val type: String) : Fragment() {

    lateinit var textPassword: TextView
    lateinit var formPassword: TextInputEditText
    lateinit var formNewPassword: TextInputEditText
    lateinit var formRepeatPassword: TextInputEditText

    private val TAG = "TAG_PERSONAL_FRAG"

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is Activity) activity = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_personal_password, container, false)

        textPassword = view.findViewById(R.id.text_password)

        formPassword = view.findViewById(R.id.form_password)
        formNewPassword = view.findViewById(R.id.form_new_password)
        formRepeatPassword = view.findViewById(R.id.form_repeat_password)

        val btnUpdate: Button = view.findViewById(R.id.btnUpdate)

        // For "aut" the text comes from dsTextoSenhaPortal, otherwise from dsTextoSenhaAut; a null
        // or empty value hides the TextView instead.
        if (type == "aut"){
            if (userData.dsTextoSenhaPortal != "" && userData.dsTextoSenhaPortal != null){
                Utils.textViewHtml(textPassword, userData.dsTextoSenhaPortal!!)
            }else{
                textPassword.visibility = View.GONE
            }
        }else{
            if (userData.dsTextoSenhaAut != "" && userData.dsTextoSenhaAut != null) {
                Utils.textViewHtml(textPassword, userData.dsTextoSenhaAut!!)
            } else {
                textPassword.visibility = View.GONE
            }
        }

        btnUpdate.setOnClickListener {
            checkFields()
        }

        return view
    }

    private fun checkFields(){
        // Only the first failing field gets an error, and nothing is sent until every check
        // passes.
        if (formPassword.text.toString().count() == 0){
            formPassword.error = getString(R.string.field_required)
            return
        }

        if (formNewPassword.text.toString().count() == 0){
            formNewPassword.error = getString(R.string.field_required)
            return
        }

        if (formRepeatPassword.text.toString().count() == 0){
            formRepeatPassword.error = getString(R.string.field_required)
            return
        }

        // The comparison is exact and case-sensitive, so "Abc" and "abc" count as different.
        if (formNewPassword.text.toString() != formRepeatPassword.text.toString()){
            formRepeatPassword.error = activity.resources.getString(R.string.password_not_match)
            return
        }

        updateData()
    }

    private fun updateData(){
        // The dialog is hidden in the callback on both success and failure.
        val progressDialog = ProgressDialog.progressDialog(activity)
        progressDialog.show()
        val jsonBody = mapOf(
            "newPassword" to formNewPassword.text.toString(),
            "repeatPassword" to formRepeatPassword.text.toString(),
            "password" to formPassword.text.toString(),
            "type" to type
        )
        userService.changePassword(activity,jsonBody,
        callback = {
            progressDialog.hide()
            if (it.success) {
                Toast.makeText(activity, it.message, Toast.LENGTH_SHORT).show()
                // The fields are cleared only on success; after a failure the entries stay so the
                // user can correct them.
                formNewPassword.setText("")
                formRepeatPassword.setText("")
                formPassword.setText("")
            }else{
                // The empty clickHandler means closing the dialog triggers no further action.
                Utils.showBasicDialog(
                        activity,
                        activity.getString(R.string.attention),
                        it.message,
                        clickHandler = {}
                )
            }
        })
    }
}
