/*
 * Single HTTP entry point: every backend call is a form POST through one Retrofit service that
 * adds a token header to each request. request decodes the raw JSON data into the caller's type
 * and turns any exception into an error BaseResp. ViewModel.request then posts the result to
 * LiveData.
 */
package com.beldera.app.net

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.beldera.app.BaseUrls
import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

interface ApiService {
    @FormUrlEncoded
    @POST
    suspend fun post(@Url url: String, @FieldMap params: Map<String, String>): BaseResp<JsonElement>
}

object ApiClient {
    /** The setting "beldera.base_url" points the app at another backend (runs and tests: this machine). */
    val baseUrl: String get() = System.getProperty("beldera.base_url") ?: BaseUrls.BASE_URL

    val gson = Gson()

    /**
     * The token is read from SPUtils on every request, so a new login takes effect without
     * rebuilding the client.
     */
    private val client = OkHttpClient.Builder().addInterceptor { chain ->
        chain.proceed(
            chain.request().newBuilder()
                .header("token", SPUtils.getInstance().getString("key_token")).build()
        )
    }.build()

    private var service: ApiService? = null
    private var serviceUrl = ""

    val api: ApiService
        @Synchronized get() {
            // The service is rebuilt when beldera.base_url changes, so switching backend at run
            // time needs no restart.
            if (service == null || serviceUrl != baseUrl) {
                serviceUrl = baseUrl
                service = Retrofit.Builder().baseUrl(serviceUrl).client(client)
                    .addConverterFactory(GsonConverterFactory.create(gson)).build()
                    .create(ApiService::class.java)
            }
            return service!!
        }

    /** Posts the form and reads data as T; a failure becomes a BaseResp with its message. */
    suspend inline fun <reified T> request(url: String, vararg params: Pair<String, Any?>): BaseResp<T> {
        return try {
            // Example: ("page" to 2, "task_id" to null) becomes {page="2"}.
            val fields = params.filter { it.second != null }.associate { it.first to it.second.toString() }
            val resp = api.post(url, fields)
            val data: T? = resp.data?.takeIf { !it.isJsonNull }
                ?.let { gson.fromJson(it, object : TypeToken<T>() {}.type) }
            BaseResp(resp.code, resp.msg, data)
        } catch (e: Exception) {
            // Code -1 marks a local failure, which never equals SUCCESS.
            BaseResp(-1, e.message ?: "网络异常")
        }
    }
}

/** Runs the request on the view model's scope and posts its answer to liveData. */
fun <T> ViewModel.request(liveData: MutableLiveData<BaseResp<T>>, block: suspend () -> BaseResp<T>) {
    viewModelScope.launch { liveData.value = block() }
}
