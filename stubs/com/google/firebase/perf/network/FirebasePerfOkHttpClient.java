// Stand-in for com.google.firebase:firebase-perf (FirebasePerfOkHttpClient), which no registry serves.
// Performance tracing is left out: the call simply runs.
package com.google.firebase.perf.network;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class FirebasePerfOkHttpClient {

    private FirebasePerfOkHttpClient() {
    }

    public static Response execute(Call call) throws IOException {
        return call.execute();
    }
}
