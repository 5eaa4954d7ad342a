/*
 * Receives the status and the optional s4.e_2 result of one app set ID request.
 */
package appset;

import android.os.IInterface;

import com.google.android.gms.common.api.Status;

public interface AppSetIdCallback extends IInterface {
    void onResult(Status status, s4.e_2 appSetId);
}
