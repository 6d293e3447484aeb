/*
 * A TextView subclass that adds no behavior; the one- and two-argument constructors chain into the
 * three-argument one, passing null attributes and a zero default style.
 */
package com.evdanix.qbank.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

class QbankSizeChangeTextView : TextView {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
