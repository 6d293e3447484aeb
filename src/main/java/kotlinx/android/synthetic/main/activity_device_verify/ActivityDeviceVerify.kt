// What the Kotlin Android Extensions plugin generated for layout activity_device_verify (the plugin is gone).
package kotlinx.android.synthetic.main.activity_device_verify

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import duia.duiaapp.login.R

/**
 * Each read runs findViewById again on the activity's current view tree, with no caching. The !!
 * turns a missing id into a NullPointerException, for example when read before setContentView.
 */
val Activity.btn_verity_login: Button
    get() = findViewById<Button>(R.id.btn_verity_login)!!

/**
 * The result is cast to ConstraintLayout, so a view of another class under this id fails with
 * ClassCastException.
 */
val Activity.cl_decive_verify: ConstraintLayout
    get() = findViewById<ConstraintLayout>(R.id.cl_decive_verify)!!

/**
 * Reading the code text twice does two lookups; keep the view in a local when reusing it.
 */
val Activity.et_verify_code: EditText
    get() = findViewById<EditText>(R.id.et_verify_code)!!

val Activity.iv_device_verify_back: ImageView
    get() = findViewById<ImageView>(R.id.iv_device_verify_back)!!

val Activity.iv_verify_clean: ImageView
    get() = findViewById<ImageView>(R.id.iv_verify_clean)!!

val Activity.tv_get_phone_ver: TextView
    get() = findViewById<TextView>(R.id.tv_get_phone_ver)!!

val Activity.tv_verify_count_down: TextView
    get() = findViewById<TextView>(R.id.tv_verify_count_down)!!

val Activity.tv_verify_hint: TextView
    get() = findViewById<TextView>(R.id.tv_verify_hint)!!
