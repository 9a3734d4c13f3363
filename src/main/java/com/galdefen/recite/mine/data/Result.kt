package com.galdefen.recite.mine.data

/**
 * Holds either a successful value or the exception that occurred.
 * @param T type of the successful value
 */
sealed class Result<out T> {

    data class Success<out T>(val data: T) : Result<T>()
    /**
     * Error is a Result<Nothing>, so through covariance it fits wherever any Result<T> is
     * expected.
     */
    data class Error(val exception: Exception) : Result<Nothing>()

    override fun toString(): String {
        return when (this) {
            is Success<*> -> "Success[data=$data]"
            is Error -> "Error[exception=$exception]"
        }
    }
}
