/*
 * Turns an incoming transaction with code 1 into an onResult call. The Status is read first and
 * the s4.e_2 second, the same order the sender writes them. Any other code returns false, leaving
 * the transaction unhandled.
 */
package appset;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;

public abstract class AppSetIdCallbackStub extends CallbackStub implements AppSetIdCallback {
    public AppSetIdCallbackStub() {
        super("com.google.android.gms.appset.internal.IAppSetIdCallback");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        if (code != 1) {
            return false;
        }
        onResult((Status) ParcelUtils.readParcelable(data, Status.CREATOR), (s4.e_2) ParcelUtils.readParcelable(data, s4.e_2.CREATOR));
        return true;
    }
}
