/*
 * Stands in for the Flutter side in Robolectric tests. It is both the messenger and the view
 * registry handed to ChargeMapPlugin, so factories and channel handlers land in its maps and
 * messages the views send are recorded in received. Tests create views and call their methods by
 * view id. Each of those steps, and each simulated location, idles the main looper afterwards, so
 * work the views posted has finished before a test asserts.
 */
package app.chargemap;

import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

import org.robolectric.RuntimeEnvironment;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformViewFactory;
import io.flutter.plugin.platform.PlatformViewRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays the Flutter engine for the tests: attaches the plug-in, creates views, calls them over
 * their channels and keeps (and prints) what they send.
 */
public class FakeFlutterEngine implements BinaryMessenger, PlatformViewRegistry {
    /**
     * Kept in send order; tests clear it to look only at later messages.
     */
    public final List<MethodCall> received = new ArrayList<>();
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();
    /**
     * Keyed by channel name; a view's handler sits under com_flutter_map_ plus its view id.
     */
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

    public FakeFlutterEngine() {
        // Attaching here registers both view factories before any test creates a view.
        new ChargeMapPlugin().onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(this, this));
    }

    public static void setDeviceLocation(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // Robolectric's location manager shadow delivers this fix to registered listeners, and
        // idling the main looper runs their callbacks.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lists each marker's object in the map's order; tests compare these to expected lists of
     * tags.
     */
    public static List<Object> markerObjects(AMap aMap) {
        List<Object> objects = new ArrayList<>();
        for (Marker marker : aMap.getMapScreenMarkers()) {
            objects.add(marker.getObject());
        }
        return objects;
    }

    @SuppressWarnings("unchecked")
    public <V extends ChargeStationMapView> V create(String viewType, int viewId) {
        // Views are created with the test application and an empty parameter map; an unknown
        // viewType gives a NullPointerException.
        V view = (V) factories.get(viewType).create(RuntimeEnvironment.getApplication(), viewId, new HashMap<>());
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    public String call(int viewId, String method, Object arguments) {
        // A one-element array lets the anonymous Result record the reply; it stays null if neither
        // method is called.
        String[] answer = new String[1];
        // A view id with no registered handler throws NullPointerException.
        handlers.get("com_flutter_map_" + viewId).onMethodCall(new MethodCall(method, arguments), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answer[0] = "success";
            }

            @Override
            public void notImplemented() {
                answer[0] = "notImplemented";
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return answer[0];
    }

    @Override
    public void send(String channel, MethodCall message) {
        // Prints each outgoing message, then keeps it for assertions.
        System.out.println("to Flutter on " + channel + ": " + message.method + " " + message.arguments);
        received.add(message);
    }

    @Override
    public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        handlers.put(channel, handler);
    }

    @Override
    public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
        factories.put(viewTypeId, factory);
        return true;
    }
}
