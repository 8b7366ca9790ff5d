package com.stripe.jvmcore.batchdispatcher.orchestrator

import com.stripe.jvmcore.batchdispatcher.Dispatcher
import com.stripe.jvmcore.batchdispatcher.collectors.CollectorConfiguration
import com.stripe.jvmcore.batchdispatcher.dagger.DEFAULT_DISPATCH_INTERVAL_MILLIS
import com.stripe.jvmcore.batchdispatcher.schedulers.SchedulerConfiguration
import com.stripe.logwriter.LogWriter
import java.util.concurrent.atomic.AtomicInteger

/**
 * An implementation of a [LoggerOrchestrator] that provides a logger that supports being
 * dynamically changed based on the results of dispatching.
 *
 * This logger will listen for the result of each [Dispatcher] processing of a batch
 * and determine if an action needs to be taken. If so, it will adjust the batch sizes
 * (and schedule) accordingly.
 */
public class DynamicLoggerOrchestrator(private val logWriter: LogWriter): LoggerOrchestrator {

    public companion object {
        public val TAG: String = DynamicLoggerOrchestrator::class.java.simpleName

        // The default adjustment rate's band is [0, 1], with default value of 1.
        public const val DEFAULT_ADJUSTMENT_RATE = 1f

        // The factor to decrease the adjustment rate when the network error threshold is reached
        public const val DROP_FACTOR = 0.85f

        // The minimum adjustment rate factor that the rate can be dropped to
        public const val MINIMUM_ADJUSTMENT_FACTOR = 0.5f
    }

    private var isDynamicLoggerEnabled = false
    private var adjustmentRate = DEFAULT_ADJUSTMENT_RATE
    private var maxBatchBytes: Long = 3145728L
    private var maxEntryBytes: Long = 1048576L
    private var maxFileBytes: Long = 33554432L
    private var pruneFileBytes: Long = 31457280L
    private var schedulerIntervalMillis: Long = DEFAULT_DISPATCH_INTERVAL_MILLIS
    private var minimumAdjustmentFactor = MINIMUM_ADJUSTMENT_FACTOR

    // Counter to keep track of how many times that the dispatch
    // was not completed due to a network error.
    // Specifically, this counter will exclude counting network cable being disconnected.
    // This prevents from reducing the size of the payload
    // when it is due to a lost network connection.
    private val networkErrorCounter: AtomicInteger = AtomicInteger(0)

    // The adjustment rate in effect; the default rate while the dynamic logger is disabled.
    private val currentAdjustmentRate: Float
        get() = if (isDynamicLoggerEnabled) adjustmentRate else DEFAULT_ADJUSTMENT_RATE

    /**
     * Scaled by the current rate and truncated; at rate 0.85 the 3145728-byte default gives
     * 2673868 bytes.
     */
    private val effectiveMaxBatchBytes: Long
        get() = (maxBatchBytes * currentAdjustmentRate).toLong()

    private val effectiveMaxEntryBytes: Long
        get() = (maxEntryBytes * currentAdjustmentRate).toLong()

    /**
     * The interval shrinks with the rate too, so smaller batches are dispatched more often.
     */
    private val effectiveSchedulerIntervalMillis: Long
        get() = (schedulerIntervalMillis * currentAdjustmentRate).toLong()

    override fun toCollectorConfiguration(): CollectorConfiguration {
        return toOrchestratorContextSnapshot()
    }

    override fun toSchedulerConfiguration(): SchedulerConfiguration {
        return toOrchestratorContextSnapshot()
    }

    override fun onDispatchResult(dispatchResult: Dispatcher.Result) {
        // Only logs; counting and rate drops still happen while disabled, but
        // currentAdjustmentRate hides the stored rate until the logger is enabled.
        if (!isDynamicLoggerEnabled) {
            logWriter.d(TAG, "Flag is not enabled")
        }

        when {
            // Retries caused by NO_NETWORK are excluded so a lost connection never shrinks the
            // payload.
            dispatchResult is Dispatcher.Result.Retry
                    && dispatchResult.reason != Dispatcher.Result.RetryReason.NO_NETWORK -> {
                // Drop the rate after three consecutive network errors
                if (networkErrorCounter.addAndGet(1) >= 3) {
                    val oldDropValue = currentAdjustmentRate
                    // Compounds on the rate in effect and never goes below the minimum factor: 1 →
                    // 0.85 → 0.7225 → 0.614 → 0.522 → 0.5 with the 0.5 default. If the logger is
                    // disabled, the drop starts from 1 again.
                    adjustmentRate = (currentAdjustmentRate * DROP_FACTOR).coerceAtLeast(minimumAdjustmentFactor)
                    logWriter.d(TAG, "Decreasing by a factory of $DROP_FACTOR. old: $oldDropValue new: $currentAdjustmentRate")

                    // reset the network error count
                    networkErrorCounter.set(0)
                }
            }
            // Any success breaks the run, so three failures must be consecutive to trigger a drop.
            dispatchResult == Dispatcher.Result.Success -> {
                networkErrorCounter.set(0)
            }
            else -> {
                // skip
            }
        }
    }

    private fun toOrchestratorContextSnapshot(): OrchestratorContextSnapshot {
        // Only batch size, entry size and interval are scaled; file and prune limits stay fixed.
        return OrchestratorContextSnapshot(
            maxBatchBytes = effectiveMaxBatchBytes,
            maxEntryBytes = effectiveMaxEntryBytes,
            maxFileBytes = maxFileBytes, // file bytes should remain unchanged when adjusting for size
            pruneToBytes = pruneFileBytes,
            intervalMillis = effectiveSchedulerIntervalMillis
        )
    }

    override fun enableLogger(
        maximumBatchSizeBytes: Long,
        maximumBatchEntrySizeBytes: Long,
        maximumFileBytes: Long,
        pruneFileBytes: Long,
        schedulerIntervalMillis: Long,
        minAdjustmentRate: Float
    ) {
        isDynamicLoggerEnabled = true
        // Zero or negative inputs fall back to the defaults rather than being rejected.
        this.maxBatchBytes = if (maximumBatchSizeBytes <= 0L) 3145728L else maximumBatchSizeBytes
        this.maxEntryBytes = if (maximumBatchEntrySizeBytes <= 0L) 1048576L else maximumBatchEntrySizeBytes
        this.schedulerIntervalMillis = if (schedulerIntervalMillis <= 0L) DEFAULT_DISPATCH_INTERVAL_MILLIS else schedulerIntervalMillis
        // A zero or negative minimum falls back to 0.5. Values above 1 are accepted as given, in
        // which case the first drop raises the rate to that minimum.
        this.minimumAdjustmentFactor = if (minAdjustmentRate > 0f) minAdjustmentRate else MINIMUM_ADJUSTMENT_FACTOR
        this.maxFileBytes = if (maximumFileBytes <= 0L) 33554432L else maximumFileBytes
        this.pruneFileBytes = if (pruneFileBytes <= 0L) 31457280L else pruneFileBytes
    }

    /**
     * Disabling the logger is equivalent to resetting its values.
     */
    override fun disableLogger() {
        // The adjustment rate and error counter are left as they are. They are hidden while
        // disabled, but a later enableLogger resumes from the old rate.
        isDynamicLoggerEnabled = false
        maxBatchBytes = 3145728L
        maxEntryBytes = 1048576L
        schedulerIntervalMillis = DEFAULT_DISPATCH_INTERVAL_MILLIS
        minimumAdjustmentFactor = MINIMUM_ADJUSTMENT_FACTOR
        maxFileBytes = 33554432L
        pruneFileBytes = 31457280L
    }
}
