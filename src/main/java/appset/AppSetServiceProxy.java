/*
 * Calls the app set service. requestAppSetId writes the request parcelable and then the callback
 * binder, in the order the service reads them, and sends them as transaction 1. The result arrives
 * through the callback.
 */
package appset;

import android.os.IBinder;
import android.os.Parcel;

public final class AppSetServiceProxy extends AppSetProxy {
    AppSetServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.appset.internal.IAppSetService");
    }

    public final void requestAppSetId(s4.c_2 appSetRequest, AppSetIdCallback appSetIdCallback) {
        Parcel request = obtainRequestParcel();
        ParcelUtils.writeParcelable(request, appSetRequest);
        ParcelUtils.writeBinder(request, appSetIdCallback);
        transactAndRead(1, request);
    }
}
