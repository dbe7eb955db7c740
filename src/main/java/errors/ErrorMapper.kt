package errors

import com.android.base.net.exception.ApiException
import com.google.gson.JsonParseException
import org.json.JSONException
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/** Turns any failure of a call into an ApiException with the code ApiErrorHandler acts on. */
object ErrorMapper {
    const val UNKNOWN = 1000
    const val PARSE_ERROR = 1001
    const val NETWORK_ERROR = 1002
    const val HTTP_ERROR = 1003
    const val TIMEOUT = 1004

    @JvmStatic
    fun map(t: Throwable): ApiException = when (t) {
        is ApiException -> t
        is HttpException -> ApiException(if (t.code() == 401) 401 else HTTP_ERROR, t.message(), t)
        is JsonParseException, is JSONException -> ApiException(PARSE_ERROR, t.message, t)
        is ConnectException, is UnknownHostException -> ApiException(NETWORK_ERROR, t.message, t)
        is SocketTimeoutException -> ApiException(TIMEOUT, t.message, t)
        else -> ApiException(UNKNOWN, t.message, t)
    }
}
