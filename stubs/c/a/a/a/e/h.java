package c.a.a.a.e;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/** Stand-in for the task library's task: a result to come, which the caller waits for with get(). */
public class h<T> extends FutureTask<T> {
    h(Callable<T> callable) {
        super(callable);
    }
}
