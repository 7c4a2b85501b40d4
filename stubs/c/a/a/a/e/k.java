package c.a.a.a.e;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/** Stand-in for the task library's task factory. */
public final class k {
    /** A task already done with the result. */
    public static <T> h<T> e(T result) {
        h<T> task = new h<>(() -> result);
        task.run();
        return task;
    }

    /** A task that runs the callable on the executor and ends with its result or exception. */
    public static <T> h<T> c(Executor executor, Callable<T> callable) {
        h<T> task = new h<>(callable);
        executor.execute(task);
        return task;
    }
}
