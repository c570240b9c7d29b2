package server;

/** Endpoints of the backend stand-in (see StubServer). */
class NoticeApi {
    static void register(StubServer s) {
    }
}
