/*
 * Shares one HTTP client for GET requests to a fixed map REST host and hands the response text
 * back through optional callbacks. Callers get the single instance through companion.getApi(),
 * which builds it on first use through InstanceFactory; the constructor then sets up the OkHttp
 * client. get builds the URL from the shared baseUrl and enqueues the call. The body string or an
 * exception is reported on OkHttp's background thread, never on the caller's thread.
 */
package app.net;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;

import android.util.Log;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @className: AmpApi 高德地图链接
 */
public final class AmpApi {

    @NotNull
    private static final Lazy<AmpApi> apiLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, InstanceFactory.INSTANCE);
    @NotNull
    public static final Companion companion = new Companion();
    @NotNull
    private String baseUrl = "https://restapi.amap.com/";
    private OkHttpClient mOkHttpClient;

    public static final class Companion {

        private Companion() {
            super();
        }

        @NotNull
        public final AmpApi getApi() {
            return AmpApi.apiLazy.getValue();
        }
    }

    public static final class InstanceFactory extends Lambda<AmpApi> implements Function0<AmpApi> {

        public static final InstanceFactory INSTANCE = new InstanceFactory();

        public InstanceFactory() {
            super(0);
        }

        @Override
        @NotNull
        public final AmpApi invoke() {
            // The null marker only selects the public constructor, which delegates to the private
            // one that builds the client.
            return new AmpApi(null);
        }
    }

    private AmpApi() {
        super();
        this.initClient();
    }

    @NotNull
    public final String getBASE_API() {
        return this.baseUrl;
    }

    public final void setBASE_API(@NotNull String baseApi) {
        this.baseUrl = baseApi;
    }

    private final void initClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        TimeUnit unit = TimeUnit.SECONDS;

        // Each timeout is 10 seconds; retryOnConnectionFailure lets OkHttp retry certain
        // connection problems before onFailure is reported.
        builder.connectTimeout(10L, unit).readTimeout(10L, unit).writeTimeout(10L, unit).retryOnConnectionFailure(true);

        this.mOkHttpClient = builder.build();
    }

    // Default-argument entry point: bit 4 drops onSuccess, bit 8 drops onFail.
    public static void get$default(AmpApi api, String path, String location, Function1 onSuccess, Function1 onFail, int mask, Object marker) {
        if ((mask & 4) != 0) {
            onSuccess = null;
        }

        if ((mask & 8) != 0) {
            onFail = null;
        }

        api.get(path, location, onSuccess, onFail);
    }

    public final void get(@NotNull String path, @Nullable String location, @Nullable final Function1<? super String, Unit> onSuccess,
            @Nullable final Function1<? super Exception, Unit> onFail) {
        // location is appended without encoding, and a null location becomes the text "null"
        // through string concatenation.
        final String url = this.baseUrl + path + "?key=YOUR_AMAP_KEY&location=" + location;

        Request request = new Request.Builder().url(url).get().build();
        this.mOkHttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                // Reached both from OkHttp for network errors and from onResponse for non-2xx
                // codes, so onFail sees both kinds of failure.
                Log.e("TEST_API", "get onFailure " + e);
                if (onFail != null) {
                    onFail.invoke(e);
                }

            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                ResponseBody responseBody = response.body();
                String content = null;
                if (responseBody != null) {
                    // string() reads the whole body into memory and closes it, and it runs before
                    // the status check, so the body is consumed even when the response is then
                    // treated as a failure.
                    content = responseBody.string();
                }

                Log.e("TEST_API", "post onResponse " + response + "}");
                if (!response.isSuccessful()) {
                    // A status outside 200 to 299, for example 404, becomes IOException("HTTP
                    // 404") and goes through onFailure above, which logs it and calls onFail.
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // A successful response without a body calls neither callback.
                if (content != null) {
                    if (onSuccess != null) {
                        onSuccess.invoke(content);
                    }

                }

            }
        });

    }

    public AmpApi(DefaultConstructorMarker marker) {
        this();
    }
}
