package appset;

import android.os.IBinder;
import android.os.Parcel;

public final class AppSetServiceProxy extends AppSetProxy {
    AppSetServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.appset.internal.IAppSetService");
    }

    /**
     * Writes the request before the callback binder. The answer arrives through appSetIdCallback,
     * not as a return value.
     */
    public final void requestAppSetId(s4.c_2 appSetRequest, AppSetIdCallback appSetIdCallback) {
        Parcel obtainRequestParcel = obtainRequestParcel();
        ParcelUtils.writeParcelable(obtainRequestParcel, appSetRequest);
        ParcelUtils.writeBinder(obtainRequestParcel, appSetIdCallback);
        transactAndRead(1, obtainRequestParcel);
    }
}
