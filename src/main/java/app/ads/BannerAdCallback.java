/*
 * Marker for AdLoader: banner callbacks receive a LoadedContent, not a ScreenContent.
 */
package app.ads;

public interface BannerAdCallback extends AdLoader.Callback {
}
