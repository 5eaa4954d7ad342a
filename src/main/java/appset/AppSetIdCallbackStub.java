package appset;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;

public abstract class AppSetIdCallbackStub extends CallbackStub implements AppSetIdCallback {
    public AppSetIdCallbackStub() {
        super("com.google.android.gms.appset.internal.IAppSetIdCallback");
    }

    @Override
    protected final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) {
        // Only transaction 1 is handled, and it carries a Status followed by an app set id. Any
        // other code returns false.
        if (i != 1) {
            return false;
        }
        onResult((Status) ParcelUtils.readParcelable(parcel, Status.CREATOR), (s4.e_2) ParcelUtils.readParcelable(parcel, s4.e_2.CREATOR));
        return true;
    }
}
