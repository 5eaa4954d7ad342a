package appset;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

/**
 * Binder client for the app set service. Every request parcel starts with its interface token.
 */
public abstract class AppSetProxy implements IInterface {

    private final IBinder binder;
    private final String descriptor;

    protected AppSetProxy(IBinder iBinder, String str) {
        this.binder = iBinder;
        this.descriptor = "com.google.android.gms.appset.internal.IAppSetService";
    }

    /**
     * Sends parcel as transaction 1, and readException rethrows any error the service wrote back.
     * Both parcels are recycled in every case, so callers must not reuse parcel.
     */
    protected final void transactAndRead(int i, Parcel parcel) {
        try {
            Parcel obtain = Parcel.obtain();
            try {
                this.binder.transact(1, parcel, obtain, 0);
                obtain.readException();
            } finally {
                parcel.recycle();
                obtain.recycle();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this.binder;
    }

    protected final Parcel obtainRequestParcel() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(this.descriptor);
        return obtain;
    }

    // rethrows checked exceptions such as RemoteException without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
