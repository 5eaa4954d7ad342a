/*
 * Gets the app set ID from AppSetClient first and may switch to a fallback client built by
 * RetryOwner.create.
 */
package appset;

import android.content.Context;

import v5.Task;

import w4.h_2;

public final class AppSetIdRetryClient implements s4.a_2 {
    private final s4.a_2 primaryClient;
    private final s4.a_2 fallbackClient;

    public AppSetIdRetryClient(Context context) {
        h_2 apiAvailability = h_2.f();
        primaryClient = new AppSetClient(context, apiAvailability);
        fallbackClient = RetryOwner.create(context);
    }

    @Override
    public final Task a() {
        return primaryClient.a().j(task -> {
            // When neither p() nor n() holds and k() is an x4.b_2, its code b() decides what
            // happens. Codes 43001 to 43003, and 17 (set by AppSetClient when its availability
            // check fails), go to the fallback client. Codes 43000 and 15 give a failed task with
            // a fixed message. Every other case returns the original task unchanged.
            if (!task.p() && !task.n()) {
                Exception e = task.k();
                if (e instanceof x4.b_2) {
                    int code = ((x4.b_2) e).b();
                    if (code == 43001 || code == 43002 || code == 43003 || code == 17) {
                        return fallbackClient.a();
                    } else if (code == 43000) {
                        return v5.n_2.d(new Exception("Failed to get app set ID due to an internal error. Please try again later."));
                    } else if (code == 15) {
                        return v5.n_2.d(new Exception("The operation to get app set ID timed out. Please try again later."));
                    }
                }
            }
            return task;
        });
    }
}
