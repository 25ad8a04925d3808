// Stand-in for androidx.work:work-multiprocess (RemoteWorkContinuation), which no registry serves.
// Wraps the WorkContinuation of the app's own WorkManager (work-runtime 2.8.1).
package androidx.work.multiprocess;

import androidx.annotation.NonNull;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkContinuation;

import com.google.common.util.concurrent.ListenableFuture;

public class RemoteWorkContinuation {

    private final WorkContinuation continuation;

    RemoteWorkContinuation(@NonNull WorkContinuation continuation) {
        this.continuation = continuation;
    }

    @NonNull
    public RemoteWorkContinuation then(@NonNull OneTimeWorkRequest work) {
        return new RemoteWorkContinuation(continuation.then(work));
    }

    @NonNull
    public ListenableFuture<Void> enqueue() {
        return RemoteWorkManager.done(continuation.enqueue());
    }
}
