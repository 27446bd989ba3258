package app.ads;

/**
 * One candidate of a request that gave no ad: the request's ad unit and placement, the
 * candidate's name and network, and the error.
 */
public final class AdLoadResult {
    public final String adUnitId;
    public final String label;
    public final String name;
    public final String network;
    public final AdLoadError error;
    public final int[] ids;

    /**
     * With varargs, passing no ids gives an empty array, and a passed array is stored as the same
     * reference.
     */
    public AdLoadResult(String adUnitId, String label, String name, String network, AdLoadError error, int... ids) {
        this.adUnitId = adUnitId;
        this.label = label;
        this.name = name;
        this.network = network;
        this.error = error;
        this.ids = ids;
    }
}
