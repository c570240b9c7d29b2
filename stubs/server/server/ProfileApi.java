package server;

/** Endpoints of the backend stand-in (see StubServer). */
class ProfileApi {
    static void register(StubServer s) {
    }
}
