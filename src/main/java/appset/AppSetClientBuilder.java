/*
 * Creates the AppSetServiceClient that AppSetClient's API connects through, passing on the
 * context, looper, settings and connection callbacks. An options object of another type fails the
 * cast.
 */
package appset;

import android.content.Context;
import android.os.Looper;

final class AppSetClientBuilder extends x4.a_2.a_3 {
    @Override
    public final x4.a_2.f_2 b(Context context, Looper looper, z4.e_2 clientSettings, Object options, y4.d_2 connectionCallbacks, y4.l_2 connectionFailedListener) {
        x4.a_2.d_2.a_3 extraOptions = (x4.a_2.d_2.a_3) options;
        return new AppSetServiceClient(context, looper, clientSettings, connectionCallbacks, connectionFailedListener);
    }
}
