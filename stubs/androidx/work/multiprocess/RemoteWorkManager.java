// Stand-in for androidx.work:work-multiprocess (RemoteWorkManager), which no registry serves.
// Hands every call on to the app's own WorkManager (work-runtime 2.8.1) in this process.
package androidx.work.multiprocess;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.Operation;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

public class RemoteWorkManager {

    private final WorkManager workManager;

    RemoteWorkManager(@NonNull WorkManager workManager) {
        this.workManager = workManager;
    }

    @NonNull
    public static RemoteWorkManager getInstance(@NonNull Context context) {
        // Makes a new wrapper on every call, whereas the library returns the single
        // RemoteWorkManager instance that WorkManager keeps.
        return new RemoteWorkManager(WorkManager.getInstance(context));
    }

    @NonNull
    public ListenableFuture<Void> enqueue(@NonNull WorkRequest request) {
        return done(workManager.enqueue(request));
    }

    @NonNull
    public ListenableFuture<Void> enqueueUniqueWork(@NonNull String uniqueWorkName,
            @NonNull ExistingWorkPolicy existingWorkPolicy, @NonNull OneTimeWorkRequest work) {
        return done(workManager.enqueueUniqueWork(uniqueWorkName, existingWorkPolicy, work));
    }

    @NonNull
    public ListenableFuture<Void> enqueueUniquePeriodicWork(@NonNull String uniqueWorkName,
            @NonNull ExistingPeriodicWorkPolicy existingPeriodicWorkPolicy,
            @NonNull PeriodicWorkRequest periodicWork) {
        return done(workManager.enqueueUniquePeriodicWork(uniqueWorkName, existingPeriodicWorkPolicy, periodicWork));
    }

    @NonNull
    public ListenableFuture<Void> cancelUniqueWork(@NonNull String uniqueWorkName) {
        return done(workManager.cancelUniqueWork(uniqueWorkName));
    }

    @NonNull
    public ListenableFuture<Void> cancelAllWorkByTag(@NonNull String tag) {
        return done(workManager.cancelAllWorkByTag(tag));
    }

    @NonNull
    public RemoteWorkContinuation beginWith(@NonNull OneTimeWorkRequest work) {
        return new RemoteWorkContinuation(workManager.beginWith(work));
    }

    static ListenableFuture<Void> done(Operation operation) {
        return Futures.transform(operation.getResult(), state -> null, MoreExecutors.directExecutor());
    }
}
