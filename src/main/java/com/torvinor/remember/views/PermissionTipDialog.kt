/*
 * Shows a 320dp-wide dialog that must be answered before the app continues, asking the user to
 * accept the terms of use and the privacy policy. The notice is built from four styled text
 * segments, and the two middle ones are tinted links that open an in-app web page. Declining
 * closes every tracked activity. Accepting records the agreement in the settings.
 */
package com.torvinor.remember.views

import android.os.Bundle
import android.view.View
import app.main.ActivityStack
import app.repository.Repositories
import app.ui.effect.ImageParams
import app.ui.effect.StyledTextBuilder
import app.ui.effect.setSpannableString
import com.torvinor.countdownday.R
import com.torvinor.metro.Metro
import com.torvinor.ui.core.dialog.BaseDialog
import com.torvinor.ui.ktx.click
import common.util.ktx.setShapeBackground
import common.ktx.view.dp2px
import common.ktx.view.getAttrColor
import kotlinx.android.synthetic.main.dialog_permission_tip.*

class PermissionTipDialog : BaseDialog() {

    // Resolved lazily on first access, which happens only in the confirm handler.
    private val settingsDao by lazy { Repositories.instance.getSettingsDao() }



    override fun getLayoutId() = R.layout.dialog_permission_tip

    override fun getDialogName() = "PermissionTipDialog"

    override fun getWidth() = requireContext().dp2px(320f)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Back presses and outside taps cannot close the dialog, so the two buttons are the only
        // ways out.
        isCancelable = false
        // Rounded background: colour from the theme, 16dp corners
        mContainer.setShapeBackground(ImageParams().apply {
            width = requireContext().getAttrColor(R.attr.colorBg)
            aspectRatio = requireContext().dp2px(16f)
        })
        // Segments are joined in argument order: prefix, terms link, policy link, suffix. The link
        // texts are wrapped in 《》 brackets.
        tvPrivacy.setSpannableString(
            StyledTextBuilder(getString(R.string.module_main_privacy_agreement_prefix))
            , StyledTextBuilder("《${getString(R.string.module_terms_of_user)}》").also { sb ->
                sb.addForegroundColor(requireContext().getAttrColor(com.torvinor.metro.R.attr.colorPrimary))
                // A tap routes to "/app/web" and passes the page title and address as extras.
                sb.addClickable {
                    Metro.with(this)
                        .path("/app/web")
                        .put("title", getString(R.string.module_terms_of_user))
                        .put("url", "https://www.appsite.example/remember/termOfUserMD")
                        .go()
                }
            }
            , StyledTextBuilder("《${getString(R.string.module_privacy_policy)}》").also { sb ->
                sb.addForegroundColor(requireContext().getAttrColor(com.torvinor.metro.R.attr.colorPrimary))
                sb.addClickable {
                    Metro.with(this)
                        .path("/app/web")
                        .put("title", getString(R.string.module_privacy_policy))
                        .put("url", "https://www.appsite.example/remember/privacyPolicyMD")
                        .go()
                }
            }
            , StyledTextBuilder(getString(R.string.module_login_privacy_agreement_suffix))


        )



        tvCancel.click {
            dismiss()
            // Declining is treated as refusing the app, so every activity tracked by ActivityStack
            // is finished.
            ActivityStack.finishAll()
        }
        tvConfirm.click {
            dismiss()
            // Sets isAgreeAgreement to true. Nothing is written when the user declines.
            settingsDao.editAppShare {
                isAgreeAgreement = true
            }
        }

    }


}
