// What the Kotlin Android Extensions plugin generated for layout activity_get_verify_code (the plugin is gone).
package kotlinx.android.synthetic.main.activity_get_verify_code

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import duia.duiaapp.login.R

/**
 * The receiver is Activity, so these accessors cannot be called on a fragment or a plain view. An
 * activity whose layout lacks the id throws on read.
 */
val Activity.btn_get_verify_code: Button
    get() = findViewById<Button>(R.id.btn_get_verify_code)!!

val Activity.cl_get_verify: ConstraintLayout
    get() = findViewById<ConstraintLayout>(R.id.cl_get_verify)!!

/**
 * The id resolves through duia.duiaapp.login.R, the same resource set the other login layouts here
 * use.
 */
val Activity.et_phone: EditText
    get() = findViewById<EditText>(R.id.et_phone)!!

val Activity.iv_get_verify_back: ImageView
    get() = findViewById<ImageView>(R.id.iv_get_verify_back)!!

val Activity.iv_phone_clean: ImageView
    get() = findViewById<ImageView>(R.id.iv_phone_clean)!!

/**
 * Like every accessor here, this is a fresh lookup per read, so a handler that toggles it several
 * times searches the tree each time.
 */
val Activity.iv_verify_read_state: ImageView
    get() = findViewById<ImageView>(R.id.iv_verify_read_state)!!

val Activity.tv_verify_changing_mode: TextView
    get() = findViewById<TextView>(R.id.tv_verify_changing_mode)!!

val Activity.tv_verify_read_hint1: TextView
    get() = findViewById<TextView>(R.id.tv_verify_read_hint1)!!

val Activity.tv_verify_read_hint2: TextView
    get() = findViewById<TextView>(R.id.tv_verify_read_hint2)!!

val Activity.tv_verify_read_hint4: TextView
    get() = findViewById<TextView>(R.id.tv_verify_read_hint4)!!
