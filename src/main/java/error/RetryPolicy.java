package error;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * Retry rule of a file download ({@code retryWhen}): a failed request is tried again up to three
 * times, one second apart; a failure while writing the file ({@link DownloadException}) is not retried.
 */
public class RetryPolicy implements Function<Observable<Throwable>, ObservableSource<?>> {

    private static final int MAX_RETRIES = 3;
    private int retries;

    @Override
    public ObservableSource<?> apply(Observable<Throwable> errors) {
        return errors.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Throwable throwable) {
                if (throwable instanceof DownloadException || ++retries > MAX_RETRIES) {
                    return Observable.error(throwable);
                }
                return Observable.timer(1, TimeUnit.SECONDS);
            }
        });
    }
}
