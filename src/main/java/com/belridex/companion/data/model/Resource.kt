/*
 * Wraps a result with a Status, optional data and a message. The companion factories build each
 * state: loading and complete carry no data, and error carries either a caller's message or a
 * throwable's message.
 */
package com.belridex.companion.data.model

/*
 * Generic class to hold a resource that may come from either success, error or loading states
 */
class Resource<out T> (val status: Status, val data: T?, val message: String="") {


    companion object {

        fun <T> success(data: T): Resource<T> {
            return Resource(
                Status.SUCCESS,
                data
            )
        }

        fun <T> error(msg: String, data: T?): Resource<T> {
            return Resource(
                Status.ERROR,
                data,
                msg
            )
        }

        /**
         * A throwable with no message gives an empty message rather than null, and data is always
         * null.
         */
        fun <T> error(t: Throwable): Resource<T> {
            return Resource(
                    Status.ERROR,
                    null,
                    t.message ?: ""
            )
        }

        fun <T> loading(): Resource<T> {
            return Resource(
                Status.LOADING,
                null
            )
        }

        fun <T> complete(): Resource<T> {
            return Resource(
                Status.COMPLETE,
                null
            )
        }

    }

    override fun toString(): String {
        return "Resource(status=$status, data=$data, message='$message')"
    }


}
