package app.network;

/**
 * The answer of one Instagram request: every request calls exactly one of these methods.
 */
public interface ApiCallback {
    // an answer with status "ok"
    void onSuccess(String response);

    // any other answer, with its raw body
    void onFailure(String response);

    // an answer that isn't JSON
    void onParseError();

    // no answer
    void onConnectionError();
}
