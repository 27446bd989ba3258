/*
 * Lazily creates one shared AppLifecycleHook, a LifecycleRegistrar. Double-checked locking on a
 * volatile field means concurrent first calls see a single instance.
 */
package app.ads;

/** @noinspection unused*/
public class LifecycleHookProvider {
    private static volatile AppLifecycleHook impl;

    private LifecycleHookProvider() {}

    /**
     * AppLifecycleHook 的工厂方法（双重检查锁定）
     * @return AppLifecycleHook 实例
     */
    public static AppLifecycleHook getImpl() {
        if (impl == null) {
            synchronized (LifecycleHookProvider.class) {
                if (impl == null) {
                    impl = new LifecycleRegistrar();
                }
            }
        }

        return impl;
    }
}
