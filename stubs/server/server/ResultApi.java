package server;

/** Endpoints of the backend stand-in (see StubServer). */
class ResultApi {
    static void register(StubServer s) {
    }
}
