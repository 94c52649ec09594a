package listener;

/**
 * Set on a ChargeStationMapView; nothing calls it yet.
 */
public interface MarkerClickListener {
}
