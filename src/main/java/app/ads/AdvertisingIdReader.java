/*
 * Reads the device advertising identifier by binding to the advertising-ID service by intent
 * action and package, waiting on a one-slot queue for the binder handed over in the connection
 * callback, and then making one raw binder transaction through a small IInterface wrapper. The
 * caller must be off the main thread, because the wait blocks until the service connects. The
 * connection is unbound in a finally block whether the read returns or throws.
 */
package app.ads;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.concurrent.LinkedBlockingQueue;

public final class AdvertisingIdReader {
    public static String getAdvertisingId(Context context) throws PackageManager.NameNotFoundException, RemoteException, InterruptedException {
        // The connection callback that fills the queue arrives on the main looper, so blocking on
        // the main thread would wait forever; the method returns an empty string instead.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            return "";
        }
        PackageManager pm = context.getPackageManager();
        // Throws NameNotFoundException when the store package is not installed, which ends the
        // call before any binding.
        pm.getPackageInfo("com.android.vending", 0);

        SingleShotConnection connection = new SingleShotConnection();
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            try {
                // A connection object serves one read; the flag marks it as taken before the
                // blocking take.
                if (connection.bound) {
                    throw new IllegalStateException();
                }
                connection.bound = true;
                // Blocks with no timeout until onServiceConnected puts the binder.
                IBinder binder = connection.binderQueue.take();
                AdvertisingIdBinder idBinder = new AdvertisingIdBinder(binder);
                return idBinder.getId();
            } finally {
                context.unbindService(connection);
            }
        } else {
            return "";
        }
    }

    static final class SingleShotConnection implements ServiceConnection {
        /**
         * With capacity one, only the first binder delivered is held for the single take.
         */
        final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>(1);
        boolean bound = false;
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                this.binderQueue.put(service);
            } catch (InterruptedException e) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    static final class AdvertisingIdBinder implements IInterface {
        private IBinder binder;
        public AdvertisingIdBinder(IBinder pBinder) {
            binder = pBinder;
        }

        @Override
        public IBinder asBinder() {
            return (binder);
        }

        public String getId() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String id;
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                // The reply carries an exception header and then the id string, so the two reads
                // below must stay in this order.
                binder.transact(1, data, reply, 0);
                reply.readException();
                id = reply.readString();
            } finally {
                // Both parcels go back to the pool even when transact or readException throws.
                reply.recycle();
                data.recycle();
            }
            return (id);
        }
    }
}
