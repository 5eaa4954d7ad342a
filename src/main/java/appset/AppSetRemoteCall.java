package appset;

public final class AppSetRemoteCall implements y4.o_2 {

    public final AppSetClient client;

    public AppSetRemoteCall(AppSetClient client) {
        this.client = client;
    }

    /**
     * serviceClient must be an AppSetServiceClient and taskSource a v5.l_2, else the casts throw.
     */
    @Override
    public final void a(Object serviceClient, Object taskSource) {
        ((AppSetServiceProxy) ((AppSetServiceClient) serviceClient).D()).requestAppSetId(new s4.c_2(null, null), new AppSetIdCallbackImpl(client, (v5.l_2) taskSource));
    }
}
