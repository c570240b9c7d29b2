package server;

/** Endpoints of the backend stand-in (see StubServer). */
class PointsApi {
    static void register(StubServer s) {
    }
}
