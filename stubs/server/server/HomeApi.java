package server;

/** Endpoints of the backend stand-in (see StubServer). */
class HomeApi {
    static void register(StubServer s) {
    }
}
