package app.net;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import ml.l_2;

import nl.n0_2;
import nl.w_2;

import ok.b0_2;
import ok.d0_2;
import ok.f0_2;
import ok.n2_2;

import android.util.Log;

/**
 * @className: AmpApi 高德地图链接
 */
public final class AmpApi {

    @vn.d_2
    private static final b0_2<AmpApi> apiLazy = d0_2.b(f0_2.SYNCHRONIZED, InstanceFactory.INSTANCE);
    @vn.d_2
    public static final Companion companion = new Companion();
    @vn.d_2
    private String baseUrl = "https://restapi.amap.com/";
    private sm.b0_2 mOkHttpClient;

    public static final class Companion {

        private Companion() {
            super();
        }

        @vn.d_2
        public final AmpApi getApi() {
            return AmpApi.apiLazy.getValue();
        }
    }

    public static final class InstanceFactory extends n0_2<AmpApi> implements ml.a_2<AmpApi> {

        public static final InstanceFactory INSTANCE = new InstanceFactory();

        public InstanceFactory() {
            super(0);
        }

        @Override
        @vn.d_2
        public final AmpApi invoke() {
            return new AmpApi((w_2) null);
        }
    }

    private AmpApi() {
        super();
        this.initClient();
    }

    private final void initClient() {
        sm.b0_2.a_2 builder = new sm.b0_2.a_2();

        TimeUnit unit = TimeUnit.SECONDS;

        builder.k(10L, unit).j0(10L, unit).R0(10L, unit).l0(true);

        this.mOkHttpClient = builder.f();
    }

    // Default-argument entry point: bit 4 drops onSuccess, bit 8 drops onFail.
    public static void get$default(AmpApi api, String path, String location, l_2 onSuccess, l_2 onFail, int mask, Object marker) {
        if ((mask & 4) != 0) {
            onSuccess = null;
        }

        if ((mask & 8) != 0) {
            onFail = null;
        }

        api.get(path, location, onSuccess, onFail);
    }

    public final void get(@vn.d_2 String path, @vn.e_2 String location, @vn.e_2 final l_2<? super String, n2_2> onSuccess,
            @vn.e_2 final l_2<? super Exception, n2_2> onFail) {
        final String url = this.baseUrl + path + "?key=YOUR_AMAP_KEY&location=" + location;

        sm.d0_2 request = new sm.d0_2.a_2().B(url).g().b();
        this.mOkHttpClient.a(request).S(new sm.f_2() {

            @Override
            public void onFailure(@vn.d_2 sm.e_2 call, @vn.d_2 IOException e) {
                Log.e("TEST_API", "get onFailure " + e);
                l_2<? super Exception, n2_2> callback = onFail;
                if (callback != null) {
                    callback.invoke(e);
                }

            }

            @Override
            public void onResponse(@vn.d_2 sm.e_2 call, @vn.d_2 sm.f0_2 response) throws IOException {
                sm.g0_2 responseBody = response.w();
                String content = null;
                if (responseBody != null) {
                    content = responseBody.H();
                }

                Log.e("TEST_API", "post onResponse " + response + "}");
                if (content != null) {
                    l_2<? super String, n2_2> callback = onSuccess;
                    if (callback != null) {
                        callback.invoke(content);
                    }

                }

            }
        });

    }

    public AmpApi(w_2 marker) {
        this();
    }
}
