/*
 * Binder interface for a listener that receives authentication results from another process:
 * onSuccess carries an optional CapabilityInfo and onError carries an int code. Stub unpacks
 * incoming transactions and dispatches them to these two abstract methods on the receiving side.
 */
package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.coloros.ocs.base.common.CapabilityInfo;

public interface AuthenticationListener extends IInterface {

    public static abstract class Stub extends Binder implements AuthenticationListener {
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        public Stub() {
            // Registers this object under the descriptor, so local queryLocalInterface lookups
            // return it directly.
            attachInterface(this, "com.coloros.ocs.base.IAuthenticationListener");
        }

        @Override // android.os.Binder
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // Transaction 1 maps to onSuccess and 2 to onError. Code 1598968902 answers with the
            // descriptor string, and any other code goes to Binder's default handling.
            if (i != 1) {
                if (i != 2) {
                    if (i == 1598968902) {
                        parcel2.writeString("com.coloros.ocs.base.IAuthenticationListener");
                        return true;
                    }
                    return super.onTransact(i, parcel, parcel2, i2);
                } else {
                    parcel.enforceInterface("com.coloros.ocs.base.IAuthenticationListener");
                    onError(parcel.readInt());
                }
            } else {
                parcel.enforceInterface("com.coloros.ocs.base.IAuthenticationListener");
                // A leading int flag says whether a CapabilityInfo follows; 0 means null is
                // passed.
                onSuccess(parcel.readInt() != 0 ? CapabilityInfo.CREATOR.createFromParcel(parcel) : null);
            }
            // Reached only after case 1 or 2, and writes the no-exception marker into the reply.
            parcel2.writeNoException();
            return true;
        }
    }

    void onError(int i) throws RemoteException;

    void onSuccess(CapabilityInfo capabilityInfo) throws RemoteException;
}
