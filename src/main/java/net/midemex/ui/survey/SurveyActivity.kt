/*
 * Builds the survey page by page from the item lists in SurveyService, creating one view per item
 * and storing it on the item, so refresh and next read the widgets back through the items. Every
 * check change calls refresh. OK collects the visible answers of the page and then either shows
 * the next page or, on the last one, sends every answer collected.
 */
package net.midemex.ui.survey

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.databinding.ActivitySurveyBinding
import net.midemex.model.SurveyModel
import net.midemex.service.SurveyService
import net.midemex.service.SurveyType
import net.midemex.util.Utils

/**
 * The survey of the chosen category, loaded by the caller into MvpApp's SurveyService: one page
 * per group, items shown by their SurveyType. An item whose parent (CdPai) is an option shows only
 * while that option is chosen. The answers go out with SetEnqueteRegistro, and result 39 carries
 * its id in "uiSurvey". Cancel leaves without a result.
 */
class SurveyActivity : AppCompatActivity() {

    lateinit var binding: ActivitySurveyBinding
    private lateinit var surveyService: SurveyService
    /**
     * Answers from every page, kept until the final send; items are held by reference, so their
     * response fields are what gets sent.
     */
    private val answers = ArrayList<SurveyModel>()
    private var page = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySurveyBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)

        surveyService = (application as MvpApp).surveyService

        binding.btnCancel.setOnClickListener { finish() }
        binding.btnOk.setOnClickListener { next() }

        showPage()
    }

    private fun showPage() {
        binding.surveyLayout.removeAllViews()
        // Button labels are reset on every page, so a CONFIRM or BACK label from the previous page
        // doesn't carry over.
        binding.btnOk.text = getString(R.string.ok)
        binding.btnCancel.text = getString(R.string.cancel)
        // The group open for the current run of single choices. Any item added to the layout
        // closes it, while skipped items do not. For example, SINGLECHOICE, SINGLECHOICE, TEXTBOX,
        // SINGLECHOICE gives a group of two buttons, then the text box, then a group of one.
        var radioGroup: RadioGroup? = null

        for (item in surveyService.arraySurvey[page]) {
            when (item.CdTipoEnqueteAcao) {
                SurveyType.NOTIFICATION.id, SurveyType.NOTIFICATIONINVALIDSURVEY.id -> {
                    item.view = TextView(this).apply { text = item.DsNotificacao }
                }
                SurveyType.SINGLECHOICE.id -> {
                    // Consecutive single choices share one group.
                    val group = radioGroup ?: RadioGroup(this).also {
                        radioGroup = it
                        binding.surveyLayout.addView(it)
                    }
                    item.view = RadioButton(this).apply { text = item.DsNotificacao }
                    group.addView(item.view)
                    (item.view as RadioButton).setOnCheckedChangeListener { _, _ -> refresh() }
                    // Skips the reset and addView below, because the button already sits in its
                    // group.
                    continue
                }
                SurveyType.MULTCHOICE.id -> {
                    item.view = CheckBox(this).apply { text = item.DsNotificacao }
                    (item.view as CheckBox).setOnCheckedChangeListener { _, _ -> refresh() }
                }
                SurveyType.TEXTBOX.id -> {
                    item.view = EditText(this).apply { hint = item.DsNotificacao }
                }
                SurveyType.CONFIRM.id, SurveyType.FOLLOW.id -> {
                    binding.btnOk.text = item.DsNotificacao
                    // These items only relabel the buttons and are not placed in the layout.
                    continue
                }
                SurveyType.BACK.id -> {
                    binding.btnCancel.text = item.DsNotificacao
                    continue
                }
                SurveyType.BUTTONINVALIDSURVEY.id -> {
                    item.view = Button(this).apply { text = item.DsNotificacao }
                    item.view.setOnClickListener { finish() }
                }
                else -> continue
            }
            radioGroup = null
            binding.surveyLayout.addView(item.view)
        }
        // Runs once after building, so items under unchosen options start hidden.
        refresh()
    }

    /**
     * Shows each item whose parent option is chosen, and holds the survey while a notice of an
     * invalid answer is showing.
     */
    private fun refresh() {
        val items = surveyService.arraySurvey[page]
        var invalid = false
        for (item in items) {
            val view = item.view ?: continue
            // The parent is searched for only among this page's items, by CdEnqueteItem equal to
            // CdPai, and an item is never its own parent. When no parent is found, the parent has
            // no view, or it is not a check box or radio button, the item stays visible. For
            // example, a text box with CdPai 5 stays hidden while the check box whose
            // CdEnqueteItem is 5 is unchecked.
            val parent = items.firstOrNull { it.CdEnqueteItem == item.CdPai && it !== item }?.view
            view.visibility = if (parent is CompoundButton && !parent.isChecked) View.GONE else View.VISIBLE
            // Only a visible notice blocks, so a notice placed under an unchosen option holds
            // nothing.
            if (view.visibility == View.VISIBLE && (item.CdTipoEnqueteAcao == SurveyType.NOTIFICATIONINVALIDSURVEY.id
                            || item.CdTipoEnqueteAcao == SurveyType.BUTTONINVALIDSURVEY.id)) {
                invalid = true
            }
        }
        binding.btnOk.isEnabled = !invalid
    }

    private fun next() {
        // Drops this page's earlier answers first, so pressing OK again on the last page after a
        // failed send does not add them twice.
        answers.removeAll { answer -> surveyService.arraySurvey[page].any { it === answer } }
        for (item in surveyService.arraySurvey[page]) {
            val view = item.view
            // Hidden items are skipped even when they are checked or filled in.
            if (view == null || view.visibility != View.VISIBLE) continue
            if (view is CompoundButton && view.isChecked) {
                item.response = item.DsNotificacao
                answers.add(item)
            } else if (view is EditText && view.text.toString() != "") {
                item.response = view.text.toString()
                answers.add(item)
            }
        }

        if (page < surveyService.arraySurvey.size - 1) {
            page++
            showPage()
            return
        }

        // Disabled while the send is pending, so a second tap can't start another send.
        binding.btnOk.isEnabled = false
        surveyService.setSurvey(answers) { returned ->
            if (returned.success) {
                val intent = Intent()
                intent.putExtra("uiSurvey", surveyService.uiEnqueteRegistro)
                setResult(39, intent)
                finish()
            } else {
                // Re-enabled so the user can retry, with the answers still collected.
                binding.btnOk.isEnabled = true
                Utils.showBasicDialog(this, getString(R.string.attention), returned.message) {}
            }
        }
    }
}
