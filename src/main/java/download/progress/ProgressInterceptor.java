package download.progress;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/** OkHttp interceptor that reports the bytes read of each response body to a {@link ProgressListener}. */
public class ProgressInterceptor implements Interceptor {

    private final ProgressListener listener;

    public ProgressInterceptor(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        return response.newBuilder().body(new ProgressResponseBody(response.body(), listener)).build();
    }
}
