/*
 * Optional hooks for overlay window events; both do nothing unless overridden.
 */
package app.ads;

import android.view.WindowManager;

public abstract class WindowCallback {
    public void onLayoutParams(WindowManager.LayoutParams layoutParams){}
    public void onShown(){}
}
