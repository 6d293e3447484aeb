/*
 * Returns a SizedTintDrawable showing the default image at once and fetches the real image with
 * Glide on the IO scheduler. On the main thread it swaps the image into the wrapper and
 * invalidates the TextView. After a load only invalidate is called, which redraws the view without
 * measuring the text again. A failed load leaves the default image, sized and tinted the same way.
 */
package com.evdanix.qbank.view.richtext

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.evdanix.qbank.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

internal class TextViewImageLoader(private val textView:TextView, private val context:Context, private val width:Int, private val height:Int){

    fun loadDrawable(url:String):Drawable {
        return loadDrawableTinted(url, 0)
    }

    fun loadDrawableTinted(url:String, color:Int):Drawable {
        var defaultDrawable = context.resources.getDrawable(R.drawable.nqbank_richtext_default_img)
        val tintedDrawable = SizedTintDrawable(defaultDrawable, width, height, color)

        Observable.create(object: ObservableOnSubscribe<Drawable> {
            override fun subscribe(emitter:ObservableEmitter<Drawable>) {

                // a size of 0 loads the image at its original size
                val future = Glide.with(context).asDrawable().load(url).submit(
                        if (width == 0) Target.SIZE_ORIGINAL else width,
                        if (height == 0) Target.SIZE_ORIGINAL else height)

                try {
                    // Blocks until Glide finishes, and an exception rethrown below reaches onError
                    // on the main thread.
                    emitter.onNext(future.get())
                } catch (e: Exception) {
                    Glide.with(context).clear(future)
                    throw e
                }

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object: Observer<Drawable> {
            override fun onSubscribe(d:Disposable) {

            }

            override fun onNext(t:Drawable) {
                // The wrapper's bounds change here, but the span keeps the width it had at the
                // last layout until the text is laid out again.
                tintedDrawable.setDrawable(t)
                tintedDrawable.invalidateSelf()
                textView.invalidate()
            }

            override fun onError(e:Throwable) {
                // The default image goes back in through setDrawable, so it keeps the fixed size
                // and tint.
                tintedDrawable.setDrawable(context.resources.getDrawable(R.drawable.nqbank_richtext_default_img))
            }

            override fun onComplete() {
            }
        })
        return tintedDrawable
    }
}
