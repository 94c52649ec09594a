/*
 * Shares one OkHttp client for a JSON backend and offers asynchronous GET and POST calls whose
 * results come back through optional callbacks. companion.getApi() builds the instance once
 * through InstanceFactory, the constructor configures the client, and get and post both join the
 * shared baseUrl with a path. get hands the raw Response to its success callback, which must read
 * and close it, while post reads the body itself and passes a string. Callbacks run on OkHttp's
 * background thread, and exceptions thrown inside the handlers are caught and printed instead of
 * propagating.
 */
package app.net;

import java.io.IOException;
import java.util.Map;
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

import com.google.gson.Gson;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Api {

    @NotNull
    private static final Lazy<Api> apiLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, InstanceFactory.INSTANCE);
    @NotNull
    public static final Companion companion = new Companion();
    @NotNull
    private String baseUrl = "https://service.example/api/";
    private OkHttpClient mOkHttpClient;

    public static final class Companion {

        private Companion() {
            super();
        }

        @NotNull
        public final Api getApi() {
            return Api.apiLazy.getValue();
        }
    }

    public static final class InstanceFactory extends Lambda<Api> implements Function0<Api> {

        public static final InstanceFactory INSTANCE = new InstanceFactory();

        public InstanceFactory() {
            super(0);
        }

        @Override
        @NotNull
        public final Api invoke() {
            // The null marker only selects the public constructor, which delegates to the private
            // one that builds the client.
            return new Api(null);
        }
    }

    private Api() {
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
        // connection problems before onFailure runs.
        builder.connectTimeout(10L, unit).readTimeout(10L, unit).writeTimeout(10L, unit).retryOnConnectionFailure(true);

        this.mOkHttpClient = builder.build();
    }

    // Default-argument entry point: bit 2 drops onSuccess, bit 4 drops onFail.
    public static void get$default(Api api, String path, Function1 onSuccess, Function1 onFail, int mask, Object marker) {
        if ((mask & 2) != 0) {
            onSuccess = null;
        }

        if ((mask & 4) != 0) {
            onFail = null;
        }

        api.get(path, onSuccess, onFail);
    }

    // Default-argument entry point: bit 2 drops body, bit 4 onSuccess, bit 8 onFail.
    public static void post$default(Api api, String path, Map body, Function1 onSuccess, Function1 onFail, int mask, Object marker) {
        if ((mask & 2) != 0) {
            body = null;
        }

        if ((mask & 4) != 0) {
            onSuccess = null;
        }

        if ((mask & 8) != 0) {
            onFail = null;
        }

        api.post(path, body, onSuccess, onFail);
    }

    public final void get(@NotNull String path, @Nullable final Function1<? super Response, Unit> onSuccess,
            @Nullable final Function1<? super Exception, Unit> onFail) {
        // No query string is added, so any parameters must already be part of path.
        final String url = this.baseUrl + path;

        Request request = new Request.Builder().url(url).get().build();
        this.mOkHttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                // An exception thrown by onFail is printed here and does not reach OkHttp's
                // thread.
                try {
                    Log.e("TEST_API", "get onFailure " + e);
                    if (onFail != null) {
                        onFail.invoke(e);
                    }
                } catch (Exception error) {
                    error.printStackTrace();
                }

            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) {
                try {
                    Log.e("TEST_API", "get onResponse " + response);
                    if (onSuccess != null) {
                        onSuccess.invoke(response);
                    } else {
                        // With no callback the response is closed here so its connection is
                        // released.
                        response.close();
                    }
                } catch (Exception error) {
                    error.printStackTrace();
                    // If onSuccess throws, the response is closed, and onFail is not called.
                    response.close();
                }

            }
        });

    }

    public final void post(@NotNull String path, @Nullable Map<String, ? extends Object> body,
            @Nullable final Function1<? super String, Unit> onSuccess, @Nullable final Function1<? super Exception, Unit> onFail) {
        MediaType mediaType = MediaType.get("application/json; charset=utf-8");
        // A map such as {"id": 1} becomes {"id":1}; the request is always sent with the JSON media
        // type above.
        String json = new Gson().toJson(body);
        final RequestBody requestBody = RequestBody.create(json, mediaType);

        Request request = new Request.Builder().url(this.baseUrl + path).post(requestBody).build();
        this.mOkHttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                try {
                    Log.e("TEST_API", "post onFailure " + e);
                    if (onFail != null) {
                        onFail.invoke(e);
                    }
                } catch (Exception error) {
                    error.printStackTrace();
                }

            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) {
                ResponseBody responseBody;
                String content;
                try {
                    responseBody = response.body();
                    // string() reads the body and closes it before the status is checked, so the
                    // body is consumed on failures too.
                    content = responseBody != null ? responseBody.string() : null;
                    Log.e("TEST_API", "post onResponse " + response + "}");
                    if (!response.isSuccessful()) {
                        // A non-2xx status such as 500 is thrown as IOException("HTTP 500") so
                        // that the catch below reports it through onFail, the same way as a read
                        // error.
                        throw new IOException("HTTP " + response.code());
                    }
                    // A successful response without a body calls neither callback.
                    if (content != null) {
                        if (onSuccess != null) {
                            onSuccess.invoke(content);
                        }
                    }
                } catch (Exception error) {
                    error.printStackTrace();
                    if (onFail != null) {
                        // An exception thrown from inside onSuccess also lands here, so onFail can
                        // run after onSuccess has started.
                        onFail.invoke(error);
                    }
                }

            }
        });

    }

    public Api(DefaultConstructorMarker marker) {
        this();
    }
}
