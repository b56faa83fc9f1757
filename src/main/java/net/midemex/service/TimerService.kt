/*
 * A started service that broadcasts a running counter once per second. onStartCommand reads the
 * starting value and schedules a TimeTask on the single Timer. Each tick adds 1.0 and broadcasts
 * TIMER_UPDATED within this package, and onDestroy cancels the Timer.
 */
package net.midemex.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import java.util.Timer
import java.util.TimerTask

class TimerService : Service() {

    private val timer = Timer()

    override fun onBind(p0: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The counter starts from 0.0 when the extra is absent.
        val time = intent!!.getDoubleExtra(TIMER_EXTRA, 0.0)
        // Each start command schedules an additional task on the same Timer, so two starts give
        // two counters broadcasting independently.
        timer.scheduleAtFixedRate(TimeTask(time), 0, 1000)

        return START_NOT_STICKY
    }

    override fun onDestroy() {
        timer.cancel()
        super.onDestroy()
    }

    /**
     * The first tick runs immediately, so a start value of 5.0 broadcasts 6.0, then 7.0 one second
     * later.
     */
    private inner class TimeTask(private var time: Double) : TimerTask() {

        override fun run() {
            val intent = Intent(TIMER_UPDATED).apply {
                time += 1.0
                putExtra(TIMER_EXTRA, time)
                `package` = applicationContext.packageName
            }
            sendBroadcast(intent)
        }
    }

    companion object {
        const val TIMER_UPDATED = "timerUpdated"
        const val TIMER_EXTRA = "timerExtra"
    }
}
