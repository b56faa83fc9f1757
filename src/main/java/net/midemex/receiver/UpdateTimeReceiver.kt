/*
 * Shows the ride time sent by a timer broadcast. The seconds value in the TIMER_EXTRA extra is
 * stored in MainActivity's rideTime, with a default of 0.0, and written to the textTimer view as
 * minutes and seconds.
 */
package net.midemex.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.widget.TextView
import net.midemex.R
import net.midemex.service.TimerService
import net.midemex.ui.main.MainActivity
import kotlin.math.roundToInt

class UpdateTimeReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val main = MainActivity.getInstance()
        main.rideTime = intent.getDoubleExtra(TimerService.TIMER_EXTRA, 0.0)
        main.findViewById<TextView>(R.id.textTimer).text =
            getTimeStringFromDouble(main.rideTime)
    }

    private fun getTimeStringFromDouble(time: Double): String? {
        // Hours are dropped: 3725.4 rounds to 3725, and 3725 % 3600 = 125 gives 2 minutes and 5
        // seconds, shown as "02:05".
        val resultInt = (time.roundToInt()) % 86400
        val minutes = resultInt % 3600 / 60
        val seconds = resultInt % 3600 % 60
        return makeTimeString(minutes, seconds)
    }

    private fun makeTimeString(min: Int, sec: Int): String? {
        return String.format("%02d:%02d", min, sec)
    }

}
