package com.dordavel.channel.plugin.android.bind

import kotlinx.coroutines.Job

/**
 * Binder class control binding job actively.
 */
internal class JobBinder(private val job: Job) : Binder() {

    override val isRunning: Boolean
        get() = job.isActive

    /**
     * After cancel the job is no longer active, so isRunning reads false.
     */
    override fun unbind() {
        job.cancel()
    }
}
