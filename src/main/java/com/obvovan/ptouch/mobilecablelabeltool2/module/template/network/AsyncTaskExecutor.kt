package com.obvovan.ptouch.mobilecablelabeltool2.module.template.network

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import java.util.concurrent.BlockingQueue
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.Executor
import java.util.concurrent.ExecutionException
import java.util.concurrent.FutureTask
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.collections.ArrayDeque

/**
 * Runs doInBackground once on a pool thread and delivers progress and the result through a handler
 * on the main looper.
 */
abstract class AsyncTaskExecutor<Params, Progress, Result> {
    /**
     * Set by cancel. It decides whether finish calls onCancelled or onPostExecute, and it stops
     * progress from being published.
     */
    private val mCancelled = AtomicBoolean()
    /**
     * Set when call starts. If set, call has already posted the result and done must not post it
     * again.
     */
    private val mTaskInvoked = AtomicBoolean()

    private var mWorker: WorkerRunnable<Params, Result>? = null
    private var mFuture: FutureTask<Result?>? = null

    enum class Status {
        PENDING, RUNNING, FINISHED;
    }

    @Volatile
    var status = Status.PENDING

    fun isCancelled(): Boolean {
        return mCancelled.get()
    }

    /**
     * Marks the task cancelled even when the future has already completed and cancel returns
     * false.
     */
    fun cancel(mayInterruptIfRunning: Boolean): Boolean {
        mCancelled.set(true)
        return mFuture!!.cancel(mayInterruptIfRunning)
    }

    @Throws(InterruptedException::class, ExecutionException::class)
    fun get(): Result? {
        return mFuture!!.get()
    }

    @Throws(
        InterruptedException::class,
        ExecutionException::class,
        TimeoutException::class
    )
    operator fun get(timeout: Long, unit: TimeUnit?): Result? {
        return mFuture!![timeout, unit]
    }

    @JvmOverloads
    fun execute(params: ArrayList<Params?> = ArrayList()): AsyncTaskExecutor<Params, Progress, Result> {
        return executeOnExecutor(sDefaultExecutor, params)
    }

    @JvmOverloads
    fun executeOnExecutor(
        exec: Executor,
        params: ArrayList<Params?> = ArrayList()
    ): AsyncTaskExecutor<Params, Progress, Result> {
        // An instance runs at most once. Status only becomes FINISHED after the main thread
        // handles the result, so a second call before then sees RUNNING.
        if (status != Status.PENDING) {
            when (status) {
                Status.RUNNING -> throw IllegalStateException("Cannot execute task: the task is already running.")
                Status.FINISHED -> throw IllegalStateException(
                    "Cannot execute task: the task has already been executed "
                            + "(a task can be executed only once)"
                )
                else -> {
                }
            }
        }

        status = Status.RUNNING

        // Runs on the calling thread before the future is queued.
        onPreExecute()

        // Params must be set before the future reaches the executor, because call reads them on
        // the worker thread.
        mWorker!!.mParams = params
        exec.execute(mFuture)

        return this
    }

    /**
     * Runs on the calling thread before [.doInBackground].
     *
     * @see .onPostExecute
     *
     * @see .doInBackground
     */
    protected open fun onPreExecute() {}

    /**
     * Override this method to perform a computation on a background thread. The
     * specified parameters are the parameters passed to [.execute]
     * by the caller of this task.
     *
     * This method can call [.publishProgress] to publish updates
     * on the UI thread.
     *
     * @param params The parameters of the task.
     *
     * @return A result, defined by the subclass of this task.
     *
     * @see .onPreExecute
     * @see .onPostExecute
     * @see .publishProgress
     */
    protected abstract fun doInBackground(params: ArrayList<Params?>): Result?

    /**
     * Runs on the UI thread after [.publishProgress] is invoked.
     * The specified values are the values passed to [.publishProgress].
     *
     * @param values The values indicating progress.
     *
     * @see .publishProgress
     *
     * @see .doInBackground
     */
    protected open fun onProgressUpdate(values: ArrayList<*>) {}

    /**
     *
     * Runs on the UI thread after [.doInBackground]. The
     * specified result is the value returned by [.doInBackground].
     *
     * This method won't be invoked if the task was cancelled.
     *
     * @param result The result of the operation computed by [.doInBackground].
     *
     * @see .onPreExecute
     * @see .doInBackground
     * @see .onCancelled
     */
    protected open fun onPostExecute(result: Result?) {}

    /**
     *
     * Runs on the UI thread after [.cancel] is invoked and
     * [.doInBackground] has finished.
     *
     * @see .onCancelled
     *
     * @see .cancel
     * @see .isCancelled
     */
    protected open fun onCancelled() {}

    /**
     * Runs on the UI thread after [.cancel] is invoked and
     * [.doInBackground] has finished.
     *
     * The default implementation calls onCancelled().
     *
     * @see .onCancelled
     * @see .cancel
     * @see .isCancelled
     */
    protected open fun onCancelled(result: Result?) {
        onCancelled()
    }

    init {
        mWorker = object : WorkerRunnable<Params, Result>() {
            @Throws(Exception::class)
            override fun call(): Result? {
                mTaskInvoked.set(true)
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND)
                // Posts from the worker thread as soon as doInBackground returns.
                return postResult(doInBackground(mParams))
            }
        };

        mFuture = object : FutureTask<Result?>(mWorker) {
            @Suppress("UNCHECKED_CAST")
            override fun done() {
                try {
                    postResultIfNotInvoked(get())
                } catch (e: InterruptedException) {
                    Log.w(Tag, e)
                } catch (e: ExecutionException) {
                    // An exception from doInBackground is rethrown on the pool thread; neither
                    // onPostExecute nor onCancelled receives it.
                    throw RuntimeException(
                        "An error occured while executing doInBackground()",
                        e.cause
                    )
                } catch (e: CancellationException) {
                    // Cancelled before call ran: post null so onCancelled still fires on the main
                    // thread.
                    postResultIfNotInvoked(null)
                }
            }
        }
    }

    private fun postResultIfNotInvoked(result: Result?) {
        if (!mTaskInvoked.get()) {
            postResult(result)
        }
    }

    private fun postResult(result: Result?): Result? {
        // Wraps the single result in a list so results and progress share one message payload
        // type.
        val message = getHandler().obtainMessage(
            MessagePostResult,
            AsyncTaskExecutorResult<Result?>(
                this,
                arrayListOf(result)
            )
        )

        message.sendToTarget()
        return result
    }

    /**
     * This method can be invoked from [.doInBackground] to
     * publish updates on the UI thread while the background computation is
     * still running. Each call to this method will trigger the execution of
     * [.onProgressUpdate] on the UI thread.
     *
     * [.onProgressUpdate] will not be called if the task has been
     * canceled.
     *
     * @param values The progress values to update the UI with.
     *
     * @see .onProgressUpdate
     *
     * @see .doInBackground
     */
    protected fun publishProgress(values: ArrayList<Progress>) {
        // Progress published after cancel is dropped, but a message already queued is still
        // delivered.
        if (!isCancelled()) {
            getHandler().obtainMessage(
                MessagePostProgress,
                AsyncTaskExecutorResult(
                    this,
                    values
                )
            )
                .sendToTarget()
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> finish(result: T) {
        // Runs on the main looper. Exactly one of onCancelled or onPostExecute is called per task.
        if (isCancelled()) {
            onCancelled(result as Result)
        } else {
            onPostExecute(result as Result)
        }

        status = Status.FINISHED
    }

    private abstract class WorkerRunnable<Param, Result> : Callable<Result?> {
        lateinit var mParams: ArrayList<Param?>
    }

    private data class AsyncTaskExecutorResult<Data>(val task: AsyncTaskExecutor<*, *, *>, val data: ArrayList<Data>)

    /**
     * Bound to the main looper, so every callback after onPreExecute runs on the main thread
     * whatever thread started the task.
     */
    private class InternalHandler : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            val result = msg.obj as AsyncTaskExecutorResult<*>
            when (msg.what) {
                // Result messages always carry a one-element list.
                MessagePostResult -> result.task.finish(result.data.get(0))
                MessagePostProgress -> result.task.onProgressUpdate(result.data)
            }
        }
    }

    companion object {
        private const val Tag = "TaskExecutor"

        /**
         * Sized for 4 CPUs: 5 core threads and at most 9. Threads beyond the core are dropped
         * after 1 idle second.
         */
        private const val CPUCount = 4
        private const val CorePoolSize = CPUCount + 1
        private const val MaxPoolSize = CPUCount * 2 + 1
        private const val KeepAlive = 1L

        /**
         * Threads beyond the core 5 start only once 128 tasks are queued. With 9 busy threads and
         * a full queue, CallerRunsPolicy runs the task on the submitting thread.
         */
        private val sPoolWorkQueue: BlockingQueue<Runnable> = LinkedBlockingQueue(128)

        private val sThreadFactory: ThreadFactory = object : ThreadFactory {
            private val mCount = AtomicInteger(1)

            override fun newThread(runnable: Runnable): Thread {
                return Thread(runnable, "TaskExecutor #" + mCount.getAndIncrement())
            }
        }

        private val serialExecutor: Executor = SerialExecutor()

        val threadPoolExecutor: ThreadPoolExecutor = ThreadPoolExecutor(
            CorePoolSize, MaxPoolSize, KeepAlive,
            TimeUnit.SECONDS, sPoolWorkQueue, sThreadFactory, ThreadPoolExecutor.CallerRunsPolicy()
        )

        @Volatile
        private var sDefaultExecutor: Executor = serialExecutor

        private const val MessagePostResult = 1
        private const val MessagePostProgress = 2

        private var sHandler: InternalHandler? = null

        /**
         * Created lazily under the class lock and shared by every task.
         */
        private fun getHandler(): Handler {
            synchronized(AsyncTaskExecutor::class.java) {
                if (sHandler == null) {
                    sHandler = InternalHandler()
                }
                return sHandler!!
            }
        }
    }

    /**
     * Runs tasks one at a time, in submission order, on the thread pool. Each wrapper starts the
     * next task when it ends, even if it throws.
     */
    open class SerialExecutor : Executor {
        private val tasks = ArrayDeque<Runnable>()
        private var active: Runnable? = null

        @Synchronized
        override fun execute(r: Runnable) {
            tasks.addLast(Runnable {
                try {
                    r.run()
                } finally {
                    scheduleNext()
                }
            })

            // Starts the chain only when nothing is running. Otherwise the running wrapper's
            // finally picks up this task.
            if (active == null) {
                scheduleNext()
            }
        }

        @Synchronized
        protected fun scheduleNext() {
            active = tasks.removeFirstOrNull()
            if (active != null) {
                threadPoolExecutor.execute(active)
            }
        }
    }
}
