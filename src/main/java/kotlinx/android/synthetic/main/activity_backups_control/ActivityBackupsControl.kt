package kotlinx.android.synthetic.main.activity_backups_control

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.widget.CompoundButton
import com.meldetro.countdown.R

/**
 * Views of layout activity_backups_control, looked up by id in the activity's content view.
 */
val Activity.recyclerview: RecyclerView get() = findViewById(R.id.recyclerview)

val Activity.sw_auto_backups: CompoundButton get() = findViewById(R.id.sw_auto_backups)
