/*
 * Serves as the base binder for callbacks that the service calls into. It registers itself as the
 * local interface and routes each user transaction to dispatchTransaction.
 */
package appset;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class CallbackStub extends Binder implements IInterface {

    protected CallbackStub(String descriptor) {
        // The interface is always attached under the fixed IAppSetIdCallback name; the descriptor
        // parameter is not used.
        attachInterface(this, "com.google.android.gms.appset.internal.IAppSetIdCallback");
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // 16777215 is 0x00FFFFFF, the last user transaction code. Higher system codes go to
        // Binder's own handling first. User codes must carry the matching interface token, or
        // enforceInterface throws.
        if (code > 16777215) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            data.enforceInterface(getInterfaceDescriptor());
        }
        return dispatchTransaction(code, data, reply, flags);
    }

    protected abstract boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags);
}
