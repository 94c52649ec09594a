/*
 * Shows short toasts, either a fixed string resource or the route error text formatted with a
 * numeric code, as in "Route search failed, error code 1802".
 */
package util;

import android.content.Context;
import android.widget.Toast;

import res.R;

public class ToastUtil {
    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showError(Context context, int errorCode) {
        Toast.makeText(context, context.getString(R.string.route_error, errorCode), Toast.LENGTH_SHORT).show();
    }
}
