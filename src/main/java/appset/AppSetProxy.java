/*
 * Serves as the base for client-side binder proxies. A subclass calls obtainRequestParcel, writes
 * its arguments, then calls transactAndRead, which sends the parcel and surfaces any exception the
 * remote side reported.
 */
package appset;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public abstract class AppSetProxy implements IInterface {

    private final IBinder binder;
    private final String descriptor;

    protected AppSetProxy(IBinder binder, String descriptor) {
        this.binder = binder;
        // The token written is always this fixed service name, whatever descriptor is passed in.
        this.descriptor = "com.google.android.gms.appset.internal.IAppSetService";
    }

    protected final void transactAndRead(int code, Parcel data) {
        try {
            Parcel reply = Parcel.obtain();
            try {
                // Sends transaction code 1 with flags 0, a blocking call that waits for the reply
                // parcel.
                this.binder.transact(1, data, reply, 0);
                // Rethrows an exception that the remote side wrote into the reply.
                reply.readException();
            } finally {
                // Both parcels are recycled in the finally block, so the caller must not touch
                // data after this call.
                data.recycle();
                reply.recycle();
            }
        } catch (Throwable thrown) {
            // Any Throwable, including a checked RemoteException, leaves this method unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this.binder;
    }

    protected final Parcel obtainRequestParcel() {
        Parcel request = Parcel.obtain();
        request.writeInterfaceToken(this.descriptor);
        return request;
    }

    // rethrows checked exceptions such as RemoteException without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
