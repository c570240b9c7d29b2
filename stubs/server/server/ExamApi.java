package server;

/** Endpoints of the backend stand-in (see StubServer). */
class ExamApi {
    static void register(StubServer s) {
    }
}
