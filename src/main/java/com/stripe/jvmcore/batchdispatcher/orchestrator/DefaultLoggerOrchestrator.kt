/*
 * Supplies the collector and the scheduler with one snapshot of batch, entry and file size limits
 * and a dispatch interval. The snapshot is built from the constructor overrides, and each override
 * left null falls back to a fixed default. The overrides are read-only vals, so both
 * configurations always carry the same values.
 */
package com.stripe.jvmcore.batchdispatcher.orchestrator

import com.stripe.jvmcore.batchdispatcher.collectors.CollectorConfiguration
import com.stripe.jvmcore.batchdispatcher.dagger.DEFAULT_DISPATCH_INTERVAL_MILLIS
import com.stripe.jvmcore.batchdispatcher.schedulers.SchedulerConfiguration

/**
 * The default implementation of a [LoggerOrchestrator] that provides minimal configuration for a standard client.
 */
public class DefaultLoggerOrchestrator(
    // Collector Overrides
    private val overrideMaxBatchBytes: Long? = null,
    private val overrideMaxEntryBytes: Long? = null,
    private val overrideMaxFileBytes: Long? = null,
    private val overridePruneFileBytes: Long? = null,
    // Scheduler Overrides
    private val schedulerIntervalMillis: Long? = null,
) : LoggerOrchestrator {

    override fun toCollectorConfiguration(): CollectorConfiguration {
        return toOrchestratorContextSnapshot()
    }

    override fun toSchedulerConfiguration(): SchedulerConfiguration {
        return toOrchestratorContextSnapshot()
    }

    /**
     * Both interface methods return this one type, so OrchestratorContextSnapshot must implement
     * both CollectorConfiguration and SchedulerConfiguration. A new instance is built on each
     * call.
     */
    private fun toOrchestratorContextSnapshot(): OrchestratorContextSnapshot {
        return OrchestratorContextSnapshot(
            maxBatchBytes = overrideMaxBatchBytes ?: 3145728L,
            maxEntryBytes = overrideMaxEntryBytes ?: 1048576L,
            maxFileBytes = overrideMaxFileBytes ?: 33554432L,
            pruneToBytes = overridePruneFileBytes ?: 31457280L,
            intervalMillis = schedulerIntervalMillis ?: DEFAULT_DISPATCH_INTERVAL_MILLIS
        )
    }
}
