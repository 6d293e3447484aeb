// What the Kotlin Android Extensions plugin generated for layout activity_update_pwd (the plugin is gone).
package kotlinx.android.synthetic.main.activity_update_pwd

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import duia.duiaapp.login.R

/**
 * The lookup needs the activity to have set a layout containing R.id.btn_update_pwd_Done;
 * otherwise the read throws.
 */
val Activity.btn_update_pwd_Done: Button
    get() = findViewById<Button>(R.id.btn_update_pwd_Done)!!

val Activity.cl_update_pwd: ConstraintLayout
    get() = findViewById<ConstraintLayout>(R.id.cl_update_pwd)!!

/**
 * Both text fields are looked up on every read; keep a local when reading and clearing one in the
 * same step.
 */
val Activity.et_update_new_pwd: EditText
    get() = findViewById<EditText>(R.id.et_update_new_pwd)!!

val Activity.et_update_pwd_ver: EditText
    get() = findViewById<EditText>(R.id.et_update_pwd_ver)!!

val Activity.iv_update_new_pwd_clean: ImageView
    get() = findViewById<ImageView>(R.id.iv_update_new_pwd_clean)!!

val Activity.iv_update_new_pwd_show: ImageView
    get() = findViewById<ImageView>(R.id.iv_update_new_pwd_show)!!

val Activity.iv_update_pwd_back: ImageView
    get() = findViewById<ImageView>(R.id.iv_update_pwd_back)!!

val Activity.iv_update_pwd_clean: ImageView
    get() = findViewById<ImageView>(R.id.iv_update_pwd_clean)!!

val Activity.tv_update_pwd_count_down: TextView
    get() = findViewById<TextView>(R.id.tv_update_pwd_count_down)!!

/**
 * The activity_device_verify package declares tv_verify_hint too, with the same
 * R.id.tv_verify_hint. Whichever package a file imports, the read finds the view if the current
 * layout has that id.
 */
val Activity.tv_verify_hint: TextView
    get() = findViewById<TextView>(R.id.tv_verify_hint)!!
