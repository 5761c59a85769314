/*
 * Shows a paged list of articles fetched from NmgApiService.getArticleList and fills a
 * FragmentDashAdapter inside a pull-to-refresh layout. Every fetch goes through loadData(), which
 * reads the shared pageNum, pageSize and refreshMode fields. Its successful result lands in
 * renderResult(), where refreshMode decides whether rows replace the list or are appended. A
 * refresh resets pageNum to 0 after a handler delay, while load-more increments it; a failed
 * load-more page decrements it again so that the same page is retried. A loading dialog is shown
 * only until the first response, success or failure, arrives.
 */
package com.caldanor.nmg.ui.activity

import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.caldanor.core.base.ApiSubscriber
import com.caldanor.core.data.remote.ServiceManager
import com.caldanor.core.event.EventMessage
import com.caldanor.core.network.retrofit.exeception.ApiException
import com.caldanor.core.util.CaldanorNetUtil
import com.caldanor.core.util.ToastUtil
import com.caldanor.nmg.MyApplication
import com.caldanor.nmg.R
import com.caldanor.nmg.adapter.FragmentDashAdapter
import com.caldanor.nmg.api.NmgApiService
import com.caldanor.nmg.base.BaseActivity
import com.caldanor.nmg.bean.BaseResult
import com.caldanor.nmg.bean.HealthyInfoListBean
import com.caldanor.nmg.util.LoadingUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_dashboard.*

import org.greenrobot.eventbus.EventBus

/**
 * Screen listing announcement articles page by page, with pull-to-refresh, load-more and
 * tap-to-open; onLoadMoreRequested(), onRefresh() and onItemClick() below are the callbacks it registers.
 */
class ActivityInform: BaseActivity(),BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener,OnRefreshListener  {

   override fun getLayoutId(): Int = R.layout.fragment_dashboard

    /**
     * Assigned in initAdapter(), which initData() calls before loadData(), so it is set before any
     * response reaches renderResult().
     */
    private lateinit var dashAdapter: FragmentDashAdapter

    private var loadTask: AsyncTask<*, *, *>? = null
    /**
     * Milliseconds; used both as the delay before a pull-to-refresh reload and as the
     * finishRefresh() animation delay.
     */
    private val refreshDelay = 1000
    /**
     * Runs the delayed refresh reload on the thread that created the activity; onDestroy() clears
     * its queue.
     */
    private val handler = Handler()

    /**
     * True only until the first response, because both callbacks set it false, so later loads show
     * no loading dialog.
     */
    private var loadingShown = true

    /**
     * Page index sent to the server, starting at 0 after initData() or a refresh.
     */
    private var pageNum = 0

    private var pageSize = 10

    /**
     * True for a first load or refresh, where rows are replaced; false for a load-more, where rows
     * are appended. Both response paths read it.
     */
    private var refreshMode = true

    override fun initData(savedInstanceState: Bundle?) {
        initViews()
        initAdapter()
        setTitle("重要信息-公告通知")
        // Resetting here makes the first request behave like a refresh: page 0, replacing rows.
        pageNum = 0
        refreshMode = true
        loadData()
    }

    private fun initAdapter() {
        dashAdapter = FragmentDashAdapter(false)

        dashAdapter.setOnLoadMoreListener(this, rv_dashView)
        dashAdapter.setOnItemClickListener(this)
        // Load-more stays off until a successful, non-empty refresh reports isEnd false.
        dashAdapter.setEnableLoadMore(false)
        rv_dashView?.adapter = dashAdapter
        dashAdapter.disableLoadMoreIfNotFullPage()
    }

    private fun initViews() {
        dashRefresh?.setEnableRefresh(true)
        // The layout's own load-more stays off; paging is driven by the adapter's load-more
        // listener.
        dashRefresh?.setEnableLoadMore(false)
        dashRefresh?.setOnRefreshListener(this)
        rv_dashView?.layoutManager = LinearLayoutManager(mContext)
    }

    /**
     * Load-more requests only when connected. Offline, pageNum is left unchanged and loadMoreFail() is
     * called, as for a failed page load.
     */
    override fun onLoadMoreRequested() {
        // For example, with page 0 shown and a connection, pageNum becomes 1 before loadData()
        // reads it.
        if (CaldanorNetUtil.isNetworkConnected(mContext)) {
            refreshMode = false
            pageNum++
            loadData()
        } else {
            dashAdapter.loadMoreFail()
        }

    }

    override fun onDestroy() {
        loadTask?.cancel(true)
        loadTask = null
        // Drops a pending refresh Runnable, so loadData() is not called after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Posts EventMessage 9 on the default EventBus at once; only the reload waits refreshDelay
        // milliseconds.
        EventBus.getDefault().post(EventMessage<Any>(9))
        handler.postDelayed(object : Runnable {
            override fun run() {
                pageNum = 0
                refreshMode = true
                loadData()
            }

        }, refreshDelay.toLong())
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Rows are HealthyInfoListBean.ItemBean; only the id is passed to InformWebViewActivity,
        // under the key "id".
        val bean = adapter?.data?.get(position) as HealthyInfoListBean.ItemBean
        val intent = Intent(mContext, InformWebViewActivity::class.java)
        intent.putExtra("id", bean.id)
        mContext.startActivity(intent)
    }


    private fun loadData() {
        if (loadingShown) {
            LoadingUtil.show(mContext)
        }
        // ServiceManager gets the application context; results are observed on the main thread, so
        // both callbacks can touch views.
        ServiceManager.getInstance().create(
                MyApplication.getInstance().applicationContext,
                NmgApiService::class.java).getArticleList("HET_APP", pageNum, pageSize, "150100")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<BaseResult<HealthyInfoListBean>>() {
                    override fun onFailure(exception: ApiException) {
                        // A response that arrives after the activity has started finishing is
                        // ignored, in both callbacks.
                        if (mContext == null || isFinishing) {
                            return
                        }
                        if (loadingShown) {
                            loadingShown = false
                            LoadingUtil.dismiss()
                        }
                        // In refresh mode a failure ends the refresh animation after 1000 ms; in
                        // load-more mode the page number goes back and loadMoreFail() is called.
                        if (refreshMode) {
                            // loadingShown has just been set false above, so this check passes on
                            // every refresh failure.
                            if (!loadingShown) {
                                ToastUtil.show("加载失败")
                            }
                            dashRefresh?.finishRefresh(refreshDelay)
                        } else {
                            // For example, a failed request for page 3 sets pageNum back to 2, so
                            // the next load-more asks for page 3 again.
                            pageNum--
                            dashAdapter.loadMoreFail()
                        }
                    }

                    override fun onSuccess(baseResult: BaseResult<HealthyInfoListBean>) {
                        if (mContext == null || isFinishing) {
                            return
                        }
                        if (loadingShown) {
                            loadingShown = false
                            LoadingUtil.dismiss()
                        }
                        renderResult(baseResult)
                    }

                })
    }

    private fun renderResult(result: BaseResult<HealthyInfoListBean>) {
        // Only code 0 with an item shows rows; any other result ends a running refresh, or fails
        // the load-more so that the same page is asked for again.
        if (refreshMode) dashRefresh?.finishRefresh(refreshDelay)
        // In refresh mode, a code other than 0 or a missing item leaves the current rows in place;
        // only the refresh animation is ended.
        when {
            result.code == 0 && result.item != null -> {
                result.item?.let {
                    it.items?.let { items ->
                        if (refreshMode) {
                            // An empty first page still replaces the list, clearing any old rows,
                            // and calls setEnableLoadMore(false).
                            if (items.size == 0) {
                                dashAdapter.setNewData(items)
                                dashAdapter.setEnableLoadMore(false)
                            } else {
                                dashAdapter.setNewData(items)
                                dashRefresh?.finishRefresh(refreshDelay)
                                // isEnd from the server decides whether setEnableLoadMore gets true or false
                                // after a refresh.
                                if (it.isEnd) {
                                    dashAdapter.setEnableLoadMore(false)
                                } else {
                                    dashAdapter.setEnableLoadMore(true)
                                }
                                // Runs after load-more has been enabled or disabled for the new
                                // first page.
                                dashAdapter.notifyLoadMoreToLoading()
                            }


                        } else {
                            // Page results are always appended with addData(items); only the call that
                            // follows depends on isEnd.
                            if (it.isEnd) {
                                dashAdapter.addData(items)
                                dashAdapter.loadMoreEnd()
                            } else {
                                dashAdapter.addData(items)
                                dashAdapter.loadMoreComplete()
                            }
                        }
                    } ?: let {
                        // A null items list in refresh mode keeps the old rows as well; only a
                        // load-more rolls back pageNum.
                        if (!refreshMode) {
                            pageNum--
                            dashAdapter.loadMoreFail()
                        }
                    }
                }
            }
            else -> if (!refreshMode) {
                pageNum--
                dashAdapter.loadMoreFail()
            }
        }
    }

}
