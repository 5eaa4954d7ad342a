/*
 * Requests the app set ID through Google Play services, using an x4.e_2 client registered under
 * the API name "AppSet.API". a() first calls apiAvailability.h(context, 212800000). On a result of
 * 0, it schedules AppSetRemoteCall through e(...) with the built call settings. On any other
 * result, it returns an already-failed Task.
 */
package appset;

import android.content.Context;

import com.google.android.gms.common.api.Status;

import v5.Task;

import w4.h_2;

import y4.q_2;

public final class AppSetClient extends x4.e_2 implements s4.a_2 {
    private static final x4.a_2.g_2 CLIENT_KEY = new x4.a_2.g_2();
    private static final x4.a_2.a_3 CLIENT_BUILDER = new AppSetClientBuilder();

    private static final x4.a_2 API = new x4.a_2("AppSet.API", CLIENT_BUILDER, CLIENT_KEY);
    private final Context context;
    private final h_2 apiAvailability;

    AppSetClient(Context context, h_2 apiAvailability) {
      super(context, API, x4.a_2.d_2.a, x4.e_2.a_2.c);
      this.context = context;
      this.apiAvailability = apiAvailability;
    }

    @Override
    public final Task a() {
        if (apiAvailability.h(context, 212800000) == 0) {
            return e(q_2.a().d(s4.g_2.a).b(new AppSetRemoteCall(this)).c(false).e(27601).a());
        }
        // Status 17 wrapped in x4.b_2 is one of the codes that AppSetIdRetryClient answers by
        // calling its fallback client.
        return v5.n_2.d(new x4.b_2(new Status(17)));
    }
}
