package app.auth

import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * Turns Umeng's sign-in callbacks into the three outcomes the screens handle: the profile, a
 * failure message, or a cancel.
 */
class UmengAuthListener(
    private val onDone: (UserInfo) -> Unit,
    private val onFail: (String) -> Unit,
    private val onCancel: () -> Unit
) : UMAuthListener {

    override fun onStart(platform: SHARE_MEDIA) {
    }

    override fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>) {
        onDone(
            UserInfo(
                data["uid"] ?: "",
                data["name"] ?: "",
                data["iconurl"] ?: "",
                data["unionid"] ?: ""
            )
        )
    }

    override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
        onFail(t.message ?: "")
    }

    override fun onCancel(platform: SHARE_MEDIA, action: Int) {
        onCancel()
    }
}
