package app.net;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import ml.l_2;

import nl.n0_2;
import nl.w_2;

import ok.b0_2;
import ok.d0_2;
import ok.f0_2;
import ok.n2_2;

import android.util.Log;

import sm.e0_2;
import sm.x_2;

public final class Api {

    @vn.d_2
    private static final b0_2<Api> apiLazy = d0_2.b(f0_2.SYNCHRONIZED, InstanceFactory.INSTANCE);
    @vn.d_2
    public static final Companion companion = new Companion();
    @vn.d_2
    private String baseUrl = "https://service.example/api/";
    private sm.b0_2 mOkHttpClient;

    public static final class Companion {

        private Companion() {
            super();
        }

        @vn.d_2
        public final Api getApi() {
            return Api.apiLazy.getValue();
        }
    }

    public static final class InstanceFactory extends n0_2<Api> implements ml.a_2<Api> {

        public static final InstanceFactory INSTANCE = new InstanceFactory();

        public InstanceFactory() {
            super(0);
        }

        @Override
        @vn.d_2
        public final Api invoke() {
            return new Api((w_2) null);
        }
    }

    private Api() {
        super();
        this.initClient();
    }

    @vn.d_2
    public final String getBASE_API() {
        return this.baseUrl;
    }

    public final void setBASE_API(@vn.d_2 String baseApi) {
        this.baseUrl = baseApi;
    }

    private final void initClient() {
        sm.b0_2.a_2 builder = new sm.b0_2.a_2();

        TimeUnit unit = TimeUnit.SECONDS;

        builder.k(10L, unit).j0(10L, unit).R0(10L, unit).l0(true);

        this.mOkHttpClient = builder.f();
    }

    // Default-argument entry point: bit 2 drops onSuccess, bit 4 drops onFail.
    public static void get$default(Api api, String path, l_2 onSuccess, l_2 onFail, int mask, Object marker) {
        if ((mask & 2) != 0) {
            onSuccess = null;
        }

        if ((mask & 4) != 0) {
            onFail = null;
        }

        api.get(path, onSuccess, onFail);
    }

    // Default-argument entry point: bit 2 drops body, bit 4 onSuccess, bit 8 onFail.
    public static void post$default(Api api, String path, Map body, l_2 onSuccess, l_2 onFail, int mask, Object marker) {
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

    public final void get(@vn.d_2 String path, @vn.e_2 final l_2<? super sm.f0_2, n2_2> onSuccess,
            @vn.e_2 final l_2<? super Exception, n2_2> onFail) {
        final String url = this.baseUrl + path;

        sm.d0_2 request = new sm.d0_2.a_2().B(url).g().b();
        this.mOkHttpClient.a(request).S(new sm.f_2() {

            @Override
            public void onFailure(@vn.d_2 sm.e_2 call, @vn.d_2 IOException e) {
                try {
                    Log.e("TEST_API", "get onFailure " + e);
                    l_2<? super Exception, n2_2> callback = onFail;
                    if (callback != null) {
                        callback.invoke(e);
                    }
                } catch (Exception error) {
                    error.printStackTrace();
                }

            }

            @Override
            public void onResponse(@vn.d_2 sm.e_2 call, @vn.d_2 sm.f0_2 response) {
                try {
                    Log.e("TEST_API", "get onResponse " + response);
                    l_2<? super sm.f0_2, n2_2> callback = onSuccess;
                    if (callback != null) {
                        callback.invoke(response);
                    }
                } catch (Exception error) {
                    error.printStackTrace();
                }

            }
        });

    }

    public final void post(@vn.d_2 String path, @vn.e_2 Map<String, ? extends Object> body,
            @vn.e_2 final l_2<? super String, n2_2> onSuccess, @vn.e_2 final l_2<? super Exception, n2_2> onFail) {
        x_2 mediaType = x_2.e.d("application/json; charset=utf-8");
        e0_2.a_2 bodyFactory = e0_2.a;
        String json = (new qe.f_2()).z(body);
        final e0_2 requestBody = bodyFactory.b(json, mediaType);

        sm.d0_2 request = new sm.d0_2.a_2().B(this.baseUrl + path).r(requestBody).b();
        this.mOkHttpClient.a(request).S(new sm.f_2() {

            @Override
            public void onFailure(@vn.d_2 sm.e_2 call, @vn.d_2 IOException e) {
                try {
                    Log.e("TEST_API", "post onFailure " + e);
                    l_2<? super Exception, n2_2> callback = onFail;
                    if (callback != null) {
                        callback.invoke(e);
                    }
                } catch (Exception error) {
                    error.printStackTrace();
                }

            }

            @Override
            public void onResponse(@vn.d_2 sm.e_2 call, @vn.d_2 sm.f0_2 response) {
                sm.g0_2 responseBody;
                String content;
                try {
                    responseBody = response.w();
                    content = responseBody != null ? responseBody.H() : null;
                    Log.e("TEST_API", "post onResponse " + response + "}");
                    if (content != null) {
                        l_2<? super String, n2_2> callback = onSuccess;
                        if (callback != null) {
                            callback.invoke(content);
                        }
                    }
                } catch (Exception error) {
                    error.printStackTrace();
                    l_2<? super Exception, n2_2> callback = onFail;
                    if (callback != null) {
                        callback.invoke(error);
                    }
                }

            }
        });

    }

    public Api(w_2 marker) {
        this();
    }
}
