/*
 * Shows the native cashier screen. It inflates a view binding, wires observers on a
 * fragment-scoped VMNativeCashier, asks that view model for the pay list, and renders up to three
 * payment channel rows with an optional fold. User taps go into the view model (select, pay,
 * close), and the view model's LiveData flows back to update the rows, the toast and the loading
 * state. Loading, pay success, pay result and close are relayed to the activity-scoped
 * VMContainer, which the host activity shares. The binding exists only after onCreateView, so
 * every observer and listener is attached from onViewCreated onward.
 */
package com.landaren.sdk.payplatform.cashier.view

import android.animation.LayoutTransition
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.bumptech.glide.Glide
import com.landaren.sdk.payplatform.cashier.CashierConfig
import com.landaren.sdk.payplatform.cashier.viewmodel.VMContainer
import com.landaren.sdk.payplatform.cashier.viewmodel.VMNativeCashier
import com.landaren.sdk.payplatform.kibana.KibanaTrack
import com.landaren.sdk.payplatform.lasion.databinding.FragmentLasionPayNativeCashierBinding
import com.landaren.sdk.payplatform.report.EventTrack
import com.landaren.sdk.payplatform.report.ShowType
import com.landaren.sdk.payplatform.utils.FontUtils
import com.landaren.sdk.payplatform.utils.LasionLog
import org.json.JSONObject

//原生收银台
class FragmentNativeCashier : Fragment() {
    /**
     * Scoped to this fragment and recreated with it; containerVM below is scoped to the activity
     * and is the channel to the host.
     */
    private val nativeCashierVM by viewModels<VMNativeCashier>()
    /**
     * Assigned in onCreateView; any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var nativeCashierLayout: FragmentLasionPayNativeCashierBinding
    private val containerVM: VMContainer by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        LasionLog.d("onCreate")
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        LasionLog.d("onCreateView")
        nativeCashierLayout =
            FragmentLasionPayNativeCashierBinding.inflate(inflater, container, false)
        return nativeCashierLayout.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LasionLog.d("onViewCreated")
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered in initViewModel before requestPayList, so the first list,
        // loading or error result already has a handler when it is posted.
        CashierConfig.finalNativeCashier = true
        initViewModel()
        initView()
        nativeCashierVM.requestPayList()
        FontUtils.applyFont(nativeCashierLayout.root)
        KibanaTrack.kibanaRecord(
            mutableMapOf(
                "pay_platform_stage" to "show_native_cashier"
            )
        )
    }

    private fun initViewModel() {
        LasionLog.d("initViewModel")
        nativeCashierVM.loadingStatusLiveData.observe(viewLifecycleOwner) {
            LasionLog.d("loadingStatusLiveData $it")
            // Mirrors the loading state to the host and disables the pay button while loading, so
            // the pay button cannot be tapped during a pending request.
            containerVM.showLoading.postValue(it)
            nativeCashierLayout.payImmediately.isEnabled = !it
        }
        nativeCashierVM.payPlatList.observe(viewLifecycleOwner) {list ->
                LasionLog.d("nativeCashierConfig observe")
                // The root is made visible only here, once a pay list has arrived.
                nativeCashierLayout.root.visibility = View.VISIBLE
            nativeCashierLayout.cashierCommodityAmount.text = nativeCashierVM.getOrderAmount()
            nativeCashierLayout.cashierCommodityName.text =
                CashierConfig.currentOrderInfo?.productName
            // A TextView marquee scrolls only while the view is focused or selected, and a repeat
            // limit of -1 keeps it scrolling indefinitely.
            nativeCashierLayout.cashierCommodityName.requestFocus()
            nativeCashierLayout.cashierCommodityName.isSelected = true
            nativeCashierLayout.cashierCommodityName.ellipsize = TextUtils.TruncateAt.MARQUEE
            nativeCashierLayout.cashierCommodityName.marqueeRepeatLimit = -1
            // This listener is set again on every list emission; setOnClickListener replaces the
            // earlier one, so the captured list is always the latest.
            nativeCashierLayout.cashierPayChannelMore.root.setOnClickListener {
                EventTrack.reportSelectFoldPay()
                //选择展示更多支付方式需要wrapper内的动画
                nativeCashierLayout.cashierPayChannelMore.root.visibility = View.GONE
                // The transition is set just before the visibility changes so the rows appear with
                // a 300 ms animation. For example, with three or more plats folded, the tap reveals
                // rows two and three; with two plats, it reveals only row two.
                nativeCashierLayout.cashierPayChannels.layoutTransition = LayoutTransition().apply {
                    setDuration(300)
                }
                nativeCashierLayout.cashierPayChannelSecond.root.visibility = View.VISIBLE
                if (list.payPlats.size >= 3) {
                    nativeCashierLayout.cashierPayChannelThird.root.visibility = View.VISIBLE
                }
            }
            // Only indices 0 to 2 have rows, so a fourth or later plat maps to null and is
            // skipped. When needFoldPayChannel is true, only the first row and the More row are
            // shown, and rows two and three wait for the More click.
            list.payPlats.forEachIndexed { index, payPlat ->
                val payChannelBinding = when (index) {
                    0 -> nativeCashierLayout.cashierPayChannelFirst.also {
                        it.root.visibility = View.VISIBLE
                        if (list.needFoldPayChannel) {
                            nativeCashierLayout.cashierPayChannelMore.root.visibility = View.VISIBLE
                        }
                    }
                    1 -> nativeCashierLayout.cashierPayChannelSecond.also {
                        if (!list.needFoldPayChannel) {
                            it.root.visibility = View.VISIBLE
                        }
                    }
                    2 -> nativeCashierLayout.cashierPayChannelThird.also {
                        if (!list.needFoldPayChannel) {
                            it.root.visibility = View.VISIBLE
                        }
                    }
                    else -> null
                }
                payChannelBinding?.let { binding ->
                    Glide.with(this).load(payPlat.payTypeIconUrl)
                        .into(binding.payChannelIcon)
                    binding.payChannelName.text = payPlat.payTypeShowingName
                    // INVISIBLE rather than GONE keeps the tip's space, so every row has the same
                    // layout whether or not a tip shows.
                    binding.payChannelRecommendTip.visibility =
                        if (payPlat.isRecommend) View.VISIBLE else View.INVISIBLE
                    binding.payChannelMarketingTip.visibility =
                        if (payPlat.isMarketMessageShowing) View.VISIBLE else View.INVISIBLE
                    binding.payChannelMarketingTip.text = payPlat.marketWord

                    // The initial selection comes from the list. After that, taps and the
                    // selectPayType observer keep the checkboxes in step.
                    binding.payChannelCheckbox.isChecked =
                        index == list.selectedIndex

                    binding.root.setOnClickListener {
                        // Tapping the row that is already selected does nothing, so no duplicate
                        // selection events or reports are sent.
                        if (binding.payChannelCheckbox.isChecked) {
                            return@setOnClickListener
                        }
                        LasionLog.v("payChannelBinding $index checked")
                        // The row is checked at once for immediate feedback. The selectPayType
                        // observer then unchecks the other rows; for example, tapping index 2
                        // while 0 was selected leaves only the third checkbox checked.
                        binding.payChannelCheckbox.isChecked = true
                        nativeCashierVM.selectPayType.postValue(index)
                        nativeCashierVM.currentSelectPay = payPlat
                        EventTrack.setWechatUseType("")
                        EventTrack.setCurrentSelectPayType(
                            list.payPlats[index].payPlat,
                            list.payPlats[index].payTypeChannelName
                        )
                        EventTrack.reportSwitchPay(list.payPlats[index].payTypeChannelName)
                    }
                }
            }
            // Clears the loading overlay only after all rows are bound, then reports the first
            // cashier show.
            containerVM.showLoading.postValue(false)
            EventTrack.reportCashierShow(ShowType.FIRST)
            KibanaTrack.kibanaRecord(
                mutableMapOf(
                    "pay_platform_stage" to "show_native_cashier_success",
                    "stage_param" to JSONObject().apply {
                        put("native_cashier_fold", list.needFoldPayChannel)
                        put("select_pay_index", list.selectedIndex)
                    }
                )
            )
                }
                // This observer keeps exactly one of the three checkboxes checked; a value outside
                // 0..2 unchecks all three.
                nativeCashierVM.selectPayType.observe(viewLifecycleOwner) { payType ->
                    LasionLog.d("selectPayType observe $payType")
                    nativeCashierLayout.cashierPayChannelFirst.payChannelCheckbox.isChecked =
                        payType == 0
                    nativeCashierLayout.cashierPayChannelSecond.payChannelCheckbox.isChecked =
                        payType == 1
                    nativeCashierLayout.cashierPayChannelThird.payChannelCheckbox.isChecked =
                        payType == 2
                    KibanaTrack.kibanaRecord(
                        mutableMapOf(
                            "pay_platform_stage" to "native_cashier_change_select",
                            "stage_param" to JSONObject().apply {
                                put("select_pay_index", payType)
                            }
                        )
                    )
                }
                nativeCashierVM.toastShowLiveData.observe(viewLifecycleOwner) { text ->
                    LasionLog.d("toastShowLiveData observe $text")
                    nativeCashierLayout.cashierToastView.text = text
                    nativeCashierLayout.cashierToastView.visibility = View.VISIBLE
                    // The view model's timer later emits on toastHideLiveData, which the next
                    // observer uses to hide the toast.
                    nativeCashierVM.toastTimerStart()
                }
                nativeCashierVM.toastHideLiveData.observe(viewLifecycleOwner) {
                    LasionLog.d("toastHideLiveData observe $it")
                    nativeCashierLayout.cashierToastView.visibility = View.GONE
                }
                // This observer and the ones after it relay view model results to the
                // activity-scoped container, so the host acts on success, the pay result and
                // closing.
                nativeCashierVM.paySuccessFragment.observe(viewLifecycleOwner) {
                    LasionLog.d("paySuccessFragment observe $it")
                    containerVM.paySuccessFragment.postValue(it)
                }
                nativeCashierVM.loadingNetError.observe(viewLifecycleOwner) { tip ->
                    LasionLog.d("loadingNetError observe $tip")
                    // Shows one dialog, for the first map entry only. show returns Unit, which is
                    // non-null, so iteration stops there. An empty map makes firstNotNullOf throw
                    // NoSuchElementException, so the map must hold at least one entry.
                    tip.firstNotNullOf { (key, value) ->
                        DialogNetErrorTip(key, value).show(parentFragmentManager, null)
                    }
                }
                nativeCashierVM.payResultFunc.observe(viewLifecycleOwner) {
                    LasionLog.d("payResultFunc observe")
                    containerVM.payResultFunc.postValue(it)
                }
                nativeCashierVM.cashierClose.observe(viewLifecycleOwner) { close ->
                    LasionLog.d("cashierClose observe $close")
                    containerVM.closeActivity.postValue(close)
                }
            }

            private fun initView() {
                LasionLog.d("initView")
                //原生收银台立即支付
                nativeCashierLayout.payImmediately.setOnClickListener(object : OnSingleClickListener() {
                    override fun onSingleClick(v: View) {
                        LasionLog.d("payImmediately onSingleClick")
                        nativeCashierVM.createOrderAndPay()
                        KibanaTrack.kibanaRecord(
                            mutableMapOf(
                                "pay_platform_stage" to "start_pay_click"
                            )
                        )
                    }

                })
                //关闭收银台
                nativeCashierLayout.closeCashierButton.setOnClickListener(object : OnSingleClickListener() {
                    override fun onSingleClick(v: View) {
                        LasionLog.d("closeCashierButton onSingleClick")
                        // The dialog is one lazily created instance, and showing an already added
                        // fragment again makes the fragment manager throw IllegalStateException,
                        // so isAdded is checked first.
                        if (!cancelPayDialog.isAdded) {
                            cancelPayDialog.show(parentFragmentManager, cancelPayDialogTag)

                        }
                    }
                })
            }


            override fun onResume() {
                super.onResume()
                LasionLog.d("onResume")
                // Lifecycle changes are forwarded to the view model in matching pairs; onPause
                // below is the counterpart.
                nativeCashierVM.fragmentOnResume()
            }

            override fun onPause() {
                super.onPause()
                LasionLog.d("onPause")
                nativeCashierVM.fragmentOnPause()
            }

            /**
             * The tag names the cancel dialog in parentFragmentManager when it is shown.
             */
            private val cancelPayDialogTag = "CANCEL_PAY_FRAGMENT"

            /**
             * Created on the first close tap and reused afterward, which is what the isAdded check
             * relies on.
             */
            private val cancelPayDialog by lazy { DialogCancelPay() }


        }
