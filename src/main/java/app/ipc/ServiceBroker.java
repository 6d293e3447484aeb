/*
 * Binder interface for a remote broker that registers AuthenticationListener callbacks and hands
 * out service binders, each call keyed by two strings. asInterface returns the local object when
 * the binder lives in this process; otherwise it wraps the binder in Proxy2. Proxy2 marshals each
 * call into a Parcel and sends it with transaction code 1 or 2. When transact returns false and a
 * default implementation is set, the proxy forwards the call to that default instead.
 */
package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ServiceBroker extends IInterface {

    public static abstract class Stub extends Binder implements ServiceBroker {
        public static ServiceBroker asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.coloros.ocs.base.IServiceBroker");
            // A null local interface, or one that is not a ServiceBroker, means the binder is
            // remote, so a new proxy is created on each call.
            return (queryLocalInterface == null || !(queryLocalInterface instanceof ServiceBroker)) ? new Proxy2(iBinder) : (ServiceBroker) queryLocalInterface;
        }

        public static ServiceBroker getDefaultImpl() {
            return Proxy2.instance;
        }

        static class Proxy2 implements ServiceBroker {
            /**
             * Fallback read by getDefaultImpl; the proxies only read this field and never assign
             * it.
             */
            public static ServiceBroker instance;
            private IBinder remote;

            Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void registerListener(String str, String str2, AuthenticationListener authenticationListener) throws RemoteException {
                // Both parcels come from the shared pool and are recycled in finally, whether the
                // call succeeds or throws.
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    // The interface token must come first so the receiving side's enforceInterface
                    // check passes. The order str then str2 must match the order the reader uses.
                    obtain.writeInterfaceToken("com.coloros.ocs.base.IServiceBroker");
                    obtain.writeString(str);
                    obtain.writeString(str2);
                    // A null listener is sent as a null binder.
                    obtain.writeStrongBinder(authenticationListener != null ? authenticationListener.asBinder() : null);
                    // transact returns false when the remote did not handle code 1; only then is
                    // the default implementation tried.
                    if (this.remote.transact(1, obtain, obtain2, 0) != true && getDefaultImpl() != null) {
                        getDefaultImpl().registerListener(str, str2, authenticationListener);
                        return;
                    }
                    // Rethrows any exception the remote side wrote into the reply.
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public IBinder queryService(String str, String str2) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                IBinder iBinder = null;
                try {
                    obtain.writeInterfaceToken("com.coloros.ocs.base.IServiceBroker");
                    obtain.writeString(str);
                    obtain.writeString(str2);
                    if (this.remote.transact(2, obtain, obtain2, 0) != true && getDefaultImpl() != null) {
                        iBinder = getDefaultImpl().queryService(str, str2);
                        return iBinder;
                    }
                    obtain2.readException();
                    // The remote's returned binder is read only after the exception check has
                    // passed.
                    iBinder = obtain2.readStrongBinder();
                    return iBinder;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }

    IBinder queryService(String str, String str2) throws RemoteException;

    void registerListener(String str, String str2, AuthenticationListener authenticationListener) throws RemoteException;
}
