/*
 * Completes the v5.l_2 task source of one request once the service calls back; the client argument
 * is not kept.
 */
package appset;

import com.google.android.gms.common.api.Status;

final class AppSetIdCallbackImpl extends AppSetIdCallbackStub {

    final v5.l_2 callback;

    AppSetIdCallbackImpl(AppSetClient client, v5.l_2 taskSource) {
        super();
        this.callback = taskSource;
    }

    @Override
    public final void onResult(Status status, s4.e_2 appSetId) {
        s4.b_2 appSetResult;
        // A null appSetId gives a null result, which is still passed on with the status to
        // y4.r_2.a.
        if (appSetId != null) {
            appSetResult = new s4.b_2(appSetId.h(), appSetId.g());
        } else {
            appSetResult = null;
        }
        y4.r_2.a(status, appSetResult, callback);
    }
}
