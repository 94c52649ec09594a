/*
 * Connects the Flutter engine to the native map views. On attach it registers two platform view
 * factories that differ only in whether they build a RoutePlanMapView or a plain
 * ChargeStationMapView. Each new view gets its channel handler set here, so every call from
 * Flutter for that view id passes through onMethodCall. That method maps the method name onto a
 * view method and then answers success, or answers notImplemented for anything it does not handle.
 */
package app.chargemap;

import android.content.Context;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

/**
 * Registers a factory per map view type and routes each view's channel calls to its methods.
 */
public class ChargeMapPlugin implements FlutterPlugin {
    /**
     * These are the viewType keys in the platform view registry; views can only be created under
     * these exact strings, and the tests create them through these constants.
     */
    public static final String STATION_MAP_VIEW = "ChargeStationMapView";
    public static final String ROUTE_PLAN_MAP_VIEW = "RoutePlanMapView";

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        binding.getPlatformViewRegistry().registerViewFactory(STATION_MAP_VIEW, factory(binding.getBinaryMessenger(), false));
        binding.getPlatformViewRegistry().registerViewFactory(ROUTE_PLAN_MAP_VIEW, factory(binding.getBinaryMessenger(), true));
    }

    private static PlatformViewFactory factory(BinaryMessenger messenger, boolean routePlan) {
        return new PlatformViewFactory() {
            @Override
            @SuppressWarnings("unchecked")
            public PlatformView create(Context context, int viewId, Object args) {
                // Unchecked cast: the creation args must be a Map, or this throws
                // ClassCastException.
                Map<String, Object> params = (Map<String, Object>) args;
                ChargeStationMapView view = routePlan ? new RoutePlanMapView(context, messenger, viewId, params)
                        : new ChargeStationMapView(context, messenger, viewId, params);
                // The handler closes over this one view, so calls on one view's channel never
                // reach another view.
                view.channel.setMethodCallHandler((call, result) -> onMethodCall(view, call, result));
                return view;
            }
        };
    }

    private static void onMethodCall(ChargeStationMapView view, MethodCall call, MethodChannel.Result result) {
        // Each handled case breaks out to the shared success reply below; the default returns
        // early so no call is answered twice.
        switch (call.method) {
            case "moveCenterTo":
                view.moveCenterTo(call.argument("lat"), call.argument("lng"));
                break;
            case "updateStations":
                view.updateStations((String) call.arguments);
                break;
            case "startLocating":
                view.startLocating();
                break;
            case "startLocationTracking":
                view.startLocationTracking();
                break;
            case "clearMarkers":
                view.clearMarkers((Integer) call.arguments);
                break;
            case "planRoute":
                // Without the break inside the if, a view that is not a RoutePlanMapView falls
                // through to default, so a station view answers notImplemented, as the dispose
                // test checks.
                if (view instanceof RoutePlanMapView) {
                    ((RoutePlanMapView) view).planRoute((String) call.arguments);
                    break;
                }
            default:
                result.notImplemented();
                return;
        }
        // Success carries no value, so Flutter learns only that the call was handled.
        result.success(null);
    }
}
