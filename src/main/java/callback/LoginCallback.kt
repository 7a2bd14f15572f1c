package callback

import app.streaming.DnsInfoModel
import com.dorvobex.purplesdk.sdkmodels.VpnModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.CategoryModel
import java.io.InputStream
import java.util.ArrayList

/**
 * What StreamService reports back to a login or config request: the reply (as text, as a stream,
 * or with the DNS it came from), a token, categories, a VPN list, or an error.
 */
interface LoginCallback {
    fun onSdkResponse(o: Any?)
    fun onSdkError(throwable: Throwable)
    fun onSdkResponseWithDns(o: Any?, dnsInfoModel: DnsInfoModel)
    fun onSdkToken(token: String)
    fun onSdkResponseInInputStream(inputStream: InputStream)
    fun onSdkCategory(categories: ArrayList<CategoryModel>)
    fun onSdkVpnResponse(vpn: VpnModel)
}
