/*
 * Shows a date picker and a 24-hour time picker preset to the stored schedule, or to now when
 * there is none, and on confirm writes the picked moment and the flag into the app's
 * AttendanceService before returning. One Calendar carries the preset into the pickers and later
 * collects their values, and answer is the single exit that sets a result; the up button leaves
 * without one, so the caller sees RESULT_CANCELED.
 */
package net.midemex.ui.schedule

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.DatePicker
import android.widget.TimePicker
import androidx.appcompat.app.AppCompatActivity
import java.util.Calendar
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.util.Constants

/**
 * Picks the date and time of a scheduled ride into AttendanceService (isSchedule, scheduledDate)
 * and answers result 9 with the Boolean "schedule"; an existing schedule can be removed.
 */
class ScheduleActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_schedule)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        val attendanceService = (application as MvpApp).attendanceService
        val datePicker = findViewById<DatePicker>(R.id.datePicker)
        val timePicker = findViewById<TimePicker>(R.id.timePicker)
        timePicker.setIs24HourView(true)

        val calendar = Calendar.getInstance()
        if (attendanceService.isSchedule) {
            // Only an existing schedule seeds the calendar and reveals the remove button;
            // otherwise the pickers open on the current date and time.
            calendar.time = attendanceService.scheduledDate
            findViewById<View>(R.id.btnRemoveSchedule).visibility = View.VISIBLE
        }
        // Calendar.MONTH and DatePicker both count months from 0, so the value passes through
        // unchanged; January is 0 in both.
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        timePicker.hour = calendar.get(Calendar.HOUR_OF_DAY)
        timePicker.minute = calendar.get(Calendar.MINUTE)

        findViewById<Button>(R.id.btnSchedule).setOnClickListener {
            // Seconds are zeroed, so a pick of 14:30 stores 14:30:00 on the chosen day.
            calendar.set(datePicker.year, datePicker.month, datePicker.dayOfMonth, timePicker.hour, timePicker.minute, 0)
            attendanceService.scheduledDate = calendar.time
            attendanceService.isSchedule = true
            answer(true)
        }

        findViewById<Button>(R.id.btnRemoveSchedule).setOnClickListener {
            // Only the flag is cleared; scheduledDate keeps its old value.
            attendanceService.isSchedule = false
            answer(false)
        }
    }

    private fun answer(schedule: Boolean) {
        val intent = Intent()
        intent.putExtra("schedule", schedule)
        setResult(Constants.RESULT_SCHEDULE_CODE, intent)
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
