package server;

/** Endpoints of the backend stand-in (see StubServer). */
class NoteApi {
    static void register(StubServer s) {
    }
}
