/*
 * Returns a placeholder drawable at once and swaps in the real image when a background Glide load
 * finishes. loadDrawableTinted wraps the default image in a SizedTintDrawable. It then starts a
 * load on the IO scheduler that blocks on the Glide future, and delivers the result on the main
 * thread. There the wrapper's inner drawable is replaced and the EditText is laid out again. If
 * the load fails, the wrapper keeps the default image.
 */
package com.evdanix.qbank.view.richtext

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.appcompat.widget.AppCompatEditText
import com.bumptech.glide.Glide
import com.evdanix.qbank.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

internal class EditTextImageLoader(private val editText:AppCompatEditText, private val context:Context, private val width:Int, private val height:Int){

    /**
     * Same as loadDrawableTinted with color 0, which SizedTintDrawable treats as no tint.
     */
    fun loadDrawable(url:String):Drawable {
        return loadDrawableTinted(url, 0)
    }

    fun loadDrawableTinted(url:String, color:Int):Drawable {

        val defaultDrawable = context.resources.getDrawable(R.drawable.nqbank_richtext_default_img)
        // A width or height of 0 makes the wrapper use the drawable's intrinsic size, while the
        // Glide request below receives the raw values.
        val tintedDrawable = SizedTintDrawable(defaultDrawable, width, height, color)

        Observable.create(object: ObservableOnSubscribe<Drawable> {
            override fun subscribe(emitter:ObservableEmitter<Drawable>) {
                val future = Glide.with(context).asDrawable().load(url).submit(width, height)
                // Only a failed load clears the future; a loaded drawable is not released while shown.
                try {
                    // future.get() blocks this IO thread until Glide finishes or fails, and the
                    // rethrown exception reaches onError.
                    emitter.onNext(future.get())
                } catch (e: Exception) {
                    Glide.with(context).clear(future)
                    throw e
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Drawable> {
            override fun onSubscribe(d:Disposable) {

            }

            override fun onNext(t:Drawable) {
                tintedDrawable.setDrawable(t)
                tintedDrawable.invalidateSelf()
                editText.invalidate()
                val text = editText.text
                val selStart = editText.selectionStart
                val selEnd = editText.selectionEnd
                // Setting the same text again makes the EditText rebuild its layout, so spans are
                // measured with the new bounds. setText moves the cursor, so the saved selection
                // is restored after it; this is skipped when either end is -1.
                editText.setText(text)
                if (selStart >= 0 && selEnd >= 0) editText.setSelection(selStart, selEnd)
            }

            override fun onError(e:Throwable) {
                // A fresh default image goes through setDrawable, so the size and tint are applied
                // to it as well.
                tintedDrawable.setDrawable(context.resources.getDrawable(R.drawable.nqbank_richtext_default_img))
            }

            override fun onComplete() {
            }
        })

        return tintedDrawable
    }

}
