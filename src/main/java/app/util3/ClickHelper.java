/*
 * Routes clicks on a view through RxView so that listener.onClick runs at most once per 1500 ms
 * window.
 */
package app.util3;

import android.view.View;

import com.tencent.mars.xlog.Log;

import java.util.concurrent.TimeUnit;

import com.jakewharton.rxbinding2.view.RxView;
import io.reactivex.functions.Consumer;

public class ClickHelper {

    public static void bindClick(final View view, final ViewClickListener listener) {
        // throttleFirst passes the first click and drops the rest until the window ends; clicks at
        // 0, 800 and 1600 ms call the listener at 0 and 1600. Stream errors are logged, not
        // rethrown.
        RxView.clicks(view)
                .throttleFirst(1500, TimeUnit.MILLISECONDS)// 防止点击间隔太快，反馈太多次
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object o) throws Exception {
                                   if (listener != null) {
                                       listener.onClick(view);
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Log.printErrStackTrace("BindingClickHelper>clicks", throwable, "UTF-8", "");
                            }
                        }
                );
    }

}
