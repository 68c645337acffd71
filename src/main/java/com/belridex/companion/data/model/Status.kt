package com.belridex.companion.data.model

/*
 * Generic status to indicate whether a data has succeeded, returned an error or is loading
 */
enum class Status {
    SUCCESS,
    ERROR,
    LOADING,
    /**
     * Resource.complete builds this status with null data.
     */
    COMPLETE

}
