/*
 * Lets the user filter rides by date range and status and asks the presenter to load them. The
 * date spinner and the dialog write initialDate and finalDate into the presenter. The status
 * spinner is read only when btnFilters is pressed, which maps its position through statusValues
 * and reloads. A ride details screen that reports a change also triggers a reload.
 */
package net.midemex.ui.completed

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.databinding.ActivityCompletedBinding
import net.midemex.databinding.FormSelectIntervalBinding
import net.midemex.util.Utils

/**
 * Completed rides of a date range (the current month by default) and status; the filters are
 * applied with btnFilters. A ride opens RideDetailsActivity (request 14).
 */
class CompletedActivity : AppCompatActivity(), CompletedMvpView {

    lateinit var binding: ActivityCompletedBinding
    private lateinit var mCompletedPresenter: CompletedPresenter<CompletedMvpView>

    // Values sent as cdStatus, in the order of the status spinner: all, completed, cancelled.
    private val statusValues = arrayOf("", "5", "0")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCompletedBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)

        mCompletedPresenter = CompletedPresenter((application as MvpApp).dataManager)
        // Attached before the first getCompletedRides, so the presenter has its view.
        mCompletedPresenter.onAttach(this)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        binding.dateSpinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item,
                arrayOf(getString(R.string.current_month), getString(R.string.choose_dates)))
        binding.dateSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (position == 0) {
                    // Both dates come from the same call and differ only in the day part of the
                    // pattern: a fixed 01 for the start and dd for the end.
                    mCompletedPresenter.initialDate = Utils.getDates(0, "01/MM/yyyy")
                    mCompletedPresenter.finalDate = Utils.getDates(0, "dd/MM/yyyy")
                } else {
                    // Only opens the dialog; nothing reloads until btnFilters is pressed.
                    selectInterval()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        binding.statusSpinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item,
                arrayOf(getString(R.string.all), getString(R.string.menu_completed), getString(R.string.canceled_ride)))

        binding.btnFilters.setOnClickListener {
            // The spinner position indexes statusValues, so the cancelled entry at position 2
            // sends "0".
            mCompletedPresenter.status = statusValues[binding.statusSpinner.selectedItemPosition]
            getCompletedRides()
        }

        // The first load uses whatever filters the presenter holds at this point.
        getCompletedRides()
    }

    private fun getCompletedRides() {
        mCompletedPresenter.getCompletedRides(this)
    }

    /**
     * Asks for the first and last day (dd/MM/yyyy) of the range; they are applied with btnFilters.
     */
    private fun selectInterval() {
        val form = FormSelectIntervalBinding.inflate(layoutInflater)
        // Prefilled with the current range, so the user edits it rather than starting blank.
        form.txtInitial.setText(mCompletedPresenter.initialDate)
        form.txtFinal.setText(mCompletedPresenter.finalDate)
        AlertDialog.Builder(this)
                .setTitle(R.string.choose_dates)
                .setView(form.root)
                .setPositiveButton(R.string.ok) { _, _ ->
                    mCompletedPresenter.initialDate = form.txtInitial.text.toString()
                    // Stored as typed; the format is not checked here.
                    mCompletedPresenter.finalDate = form.txtFinal.text.toString()
                }
                .setNegativeButton(R.string.cancel, null)
                .show()
    }

    fun updateListItensCount(count: Int) {
        // Shows the number of listed rides in the footer.
        binding.listFooter.showCount(count)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Ride details return 15 after the ride changed (cancelled), so the list is loaded again.
        if (requestCode == 14 && resultCode == 15) {
            // Any other result from the details screen leaves the list as it is.
            getCompletedRides()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
