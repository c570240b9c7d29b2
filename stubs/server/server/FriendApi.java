package server;

/** Endpoints of the backend stand-in (see StubServer). */
class FriendApi {
    static void register(StubServer s) {
    }
}
