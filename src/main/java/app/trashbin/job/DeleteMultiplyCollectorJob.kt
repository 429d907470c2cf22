package app.trashbin.job

import app.error.ErrorResponse

/**
 * Error callback of deleteMultiplyReal; does nothing.
 */
suspend fun scanDataJob(response: ErrorResponse) {}
