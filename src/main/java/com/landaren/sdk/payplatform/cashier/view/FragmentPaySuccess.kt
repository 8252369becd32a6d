/*
 * Shows the payment-success screen, fills the current order's product name into the layout's text
 * template and reports that the screen was shown. Tapping the back-to-game button asks the
 * activity-scoped container view model to close the activity and reports the tap.
 */
package com.landaren.sdk.payplatform.cashier.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.landaren.sdk.payplatform.cashier.CashierConfig
import com.landaren.sdk.payplatform.cashier.viewmodel.VMContainer
import com.landaren.sdk.payplatform.lasion.databinding.FragmentLaisonPayResultSuccessBinding
import com.landaren.sdk.payplatform.report.EventTrack
import com.landaren.sdk.payplatform.utils.FontUtils
import com.landaren.sdk.payplatform.utils.LasionLog

internal class FragmentPaySuccess : Fragment() {

    private lateinit var resultSuccessFragment: FragmentLaisonPayResultSuccessBinding

    private val containerVM: VMContainer by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        LasionLog.d("onCreateView")
        // Not attached here; the fragment manager adds the returned root to the container.
        resultSuccessFragment = FragmentLaisonPayResultSuccessBinding.inflate(inflater, container, false)
        //渲染商品信息
        val itemInfoStr = resultSuccessFragment.itemInfoText.text.toString()
        // The layout text is used as the format string. For example, "Bought %s" with product
        // "Gems" becomes "Bought Gems". When there is no order info, the argument is null and %s
        // prints "null".
        val itemInfo = String.format(
            itemInfoStr, CashierConfig.currentOrderInfo?.productName
        )
        resultSuccessFragment.itemInfoText.text = itemInfo
        return resultSuccessFragment.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LasionLog.d("onViewCreated")
        EventTrack.reportPaySuccessShow()
        // The fragment only posts a close request to the shared container view model, and the
        // activity side acts on it.
        resultSuccessFragment.backToGameButton.setOnClickListener(
            object : OnSingleClickListener() {
                override fun onSingleClick(view: View) {
                    LasionLog.d("backToGameButton onSingleClick")
                    containerVM.closeActivity.postValue(true)
                    EventTrack.reportSuccessBackToGame()
                }
            }
        )
        //字体
        FontUtils.applyFont(resultSuccessFragment.root)
    }

}
