/*
 * Fetches MutualProvinceData once from NmgApiService.mutualProvinces when initData() runs and
 * shows its items in a RecyclerView. The adapter is built over the provinces list, which the
 * success callback clears and refills in place before notifyDataSetChanged(), so the adapter and
 * the activity share one list. A loading dialog is shown before the request and dismissed in both
 * callbacks.
 */
package com.caldanor.nmg.ui.activity

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.caldanor.core.base.ApiSubscriber
import com.caldanor.core.data.remote.ServiceManager
import com.caldanor.core.network.retrofit.exeception.ApiException
import com.caldanor.core.util.ToastUtil
import com.caldanor.nmg.R
import com.caldanor.nmg.adapter.MutualProvinceAdapter
import com.caldanor.nmg.api.NmgApiService
import com.caldanor.nmg.base.BaseActivity
import com.caldanor.nmg.bean.MutualProvinceData
import com.caldanor.nmg.util.LoadingUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_mutual_province.*

/**
 *@ClassName MutualProvinceActivity
 *@Description //已互认省份（区、市）
 */
class MutualProvinceActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_mutual_province

    // The same list object is given to the adapter; it is only cleared and refilled, never
    // reassigned.
    private val provinces = arrayListOf<MutualProvinceData.MutualProvince>()

    private lateinit var adapter: MutualProvinceAdapter

    override fun initData(saveInstanceState: Bundle?) {
        setTitle("已互认省（区、市）")
        rv_mutual_province.layoutManager = LinearLayoutManager(this)
        adapter = MutualProvinceAdapter(R.layout.activity_mutual_province_item, provinces)
        rv_mutual_province.adapter = adapter
        // The dialog is dismissed in onSuccess or onFailure, unless mContext is null there.
        LoadingUtil.show(this)
        loadProvinces()

    }

    private fun loadProvinces() {
        ServiceManager.getInstance().create(mContext, NmgApiService::class.java).mutualProvinces
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<MutualProvinceData>() {

                    override fun onFailure(exception: ApiException) {
                        if (mContext == null) return
                        LoadingUtil.dismiss()
                        ToastUtil.show(R.string.network_error)
                    }

                    override fun onSuccess(result: MutualProvinceData) {
                        if (mContext == null) return
                        LoadingUtil.dismiss()
                        // A null or empty item list also clears the rows, so entries from an
                        // earlier load are removed, and a toast is shown instead.
                        if (result.item != null && result.item!!.size > 0) {
                            provinces.clear()
                            result.item!!.forEach {
                                provinces.add(it)
                            }
                            rv_mutual_province.adapter?.notifyDataSetChanged()
                        } else {
                            provinces.clear()
                            rv_mutual_province.adapter?.notifyDataSetChanged()
                            ToastUtil.show("暂无数据")
                        }

                    }
                })
    }
}
