/*
 * Hosts the app's two-page main screen, a ViewPager holding a home fragment and a user-center
 * fragment that stays in step with a bottom navigation bar, and runs its start-up work from
 * initData. That work is a version check that may start a download or clear web caches, a push
 * alias and token validation for a stored login, and a one-shot location fix. Incoming intents and
 * deep links are parsed by handleIntent into the webUrl, webTitle and showTopTitle fields, which
 * openWebBrowser then reads, so those fields must be filled before it runs. Results of network
 * calls, location and login events are written to SpUtil or posted on EventBus rather than
 * returned, and most network callbacks return early once the activity is finishing.
 */
package com.caldanor.nmg

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.MenuItem
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import cn.jpush.android.api.JPushInterface

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.gyf.immersionbar.ImmersionBar
import com.caldanor.core.base.ApiSubscriber
import com.caldanor.core.event.EventMessage
import com.caldanor.core.data.remote.ServiceManager
import com.caldanor.core.network.retrofit.exeception.ApiException
import com.caldanor.core.util.AdCodeUtil
import com.caldanor.core.util.AppUtil
import com.caldanor.core.util.LogUtil
import com.caldanor.core.util.SpUtil
import com.caldanor.core.util.StringUtil
import com.caldanor.core.util.ToastUtil
import com.caldanor.nmg.adapter.MainTabViewPager
import com.caldanor.nmg.api.NmgApiService
import com.caldanor.nmg.base.BaseActivity
import com.caldanor.nmg.bean.BaseResult
import com.caldanor.nmg.bean.LocationBean
import com.caldanor.nmg.bean.LoginBean
import com.caldanor.nmg.bean.VersionBean
import com.caldanor.nmg.ui.activity.FacePhoneLoginActivity
import com.caldanor.nmg.ui.activity.WebBrowserActivity
import com.caldanor.nmg.ui.fragment.FragmentHomeV2
import com.caldanor.nmg.ui.fragment.FragmentUserCenter
import com.caldanor.nmg.util.AccountUtil
import com.caldanor.nmg.util.AppDownloader
import com.caldanor.nmg.util.AppInstallChecker
import com.caldanor.nmg.util.LoadingUtil
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMManager
import com.tencent.qcloud.uikit.TUIKit

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_main.*

import org.greenrobot.eventbus.EventBus

class MainActivity : BaseActivity() {
    private var tabAdapter: MainTabViewPager? = null
    private var locationOption: AMapLocationClientOption? = null
    private var locationClient: AMapLocationClient? = null
    private var dataUri: Uri? = null
    /**
     * Assigned only in checkVersion's success path when the server returns a Version;
     * onPermissionsGranted reads it for the storage request, so that path relies on checkVersion
     * having assigned it first.
     */
    lateinit var version: VersionBean.Version
    /**
     * Filled at the start of checkVersion and passed as the download name, both there and after
     * storage permission is granted.
     */
    lateinit var appName: String

    /**
     * Index 0 is the home fragment and index 1 the user center; refreshLoginState and the pager
     * pages depend on this order.
     */
    private val fragments = ArrayList<Fragment>()
    /**
     * Written by handleIntent from a deep link and read by openWebBrowser; they keep the last
     * link's values until another link arrives.
     */
    private var webUrl = ""
    private var webTitle = ""
    private var showTopTitle = ""

    /**
     * Compares the server's current version with two local numbers: the installed version code and
     * the last applied cache code in "webviewVersion" (0 if never stored). An app update takes
     * priority, and only when no update is offered does a newer cacheCode clear the account and
     * the web cache. Example: installed 5 and server versionCode 6 with a packagePath starts the
     * download; installed 6, stored cache 2 and server cacheCode 3 clears data and stores 3, so a
     * later check against cacheCode 3 does nothing.
     */
    private fun checkVersion() {
        val cacheCode = SpUtil.get("webviewVersion", 0) as Int
        val installedCode = AppInstallChecker.getInstalledVersionCode(this)
        appName = AppDownloader.getAppName(this)
        ServiceManager.getInstance()
            .create(this, NmgApiService::class.java)
            .getVersion("api/v2/channel/version/current?name=iHealth", "Android")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiSubscriber<VersionBean>() {
                // A failed check leaves every stored value unchanged.
                override fun onFailure(exception: ApiException?) {
                    if(isFinishing) return
                }

                override fun onSuccess(result: VersionBean?) {
                    if (isFinishing) return
                    if (result != null && result.code == 0) {
                        if(result.item is VersionBean.Version) {
                            version = result.item
                            if (installedCode < version.versionCode && !StringUtil.isEmpty(version.packagePath)) {
                                SpUtil.put("isUptate", true)
                                AppDownloader.download(this@MainActivity, version.description, version.packagePath, appName,"", version.isNecessary)
                                MyApplication.getInstance().latestVersion = version
                            } else if (cacheCode < version.cacheCode) {
                                // If clearing throws, the trace is printed and the new cache code
                                // is not stored, so a later check with the same server cacheCode
                                // tries the clear again.
                                try {
                                    AccountUtil.clear(this@MainActivity)
                                    AppUtil.clearWebCache { }
                                    SpUtil.put("webviewVersion",version.cacheCode)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                }
            })
    }

    /**
     * Stores the hashCode of the returned item under "useridHashcode", or null if the item is
     * null. initData calls this only when that key is empty, and each login event calls it again.
     */
    private fun fetchUserInfo() {
        ServiceManager.getInstance()
            .create(this, NmgApiService::class.java)
            .authToken()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiSubscriber<LoginBean>() {
                override fun onFailure(exception: ApiException?) {
                    if(isFinishing) return
                }

                override fun onSuccess(result: LoginBean?) {
                    if(isFinishing) return
                    if (result != null && result.code == 0) {
                        SpUtil.put("useridHashcode", result.item?.hashCode)
                    }
                }
            })
    }

    /**
     * Saves the server's Boolean item as "isHealthPwd" and runs after each login event; unlike the
     * other calls, its callbacks check context instead of isFinishing.
     */
    private fun queryAuthCodeStatus() {
        ServiceManager.getInstance()
            .create(context, NmgApiService::class.java)
            .checkStatus("api/v2/user/auth/code/have")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiSubscriber<BaseResult<Boolean>>() {
                override fun onFailure(exception: ApiException) {
                    if (context == null) return
                }

                override fun onSuccess(baseResult: BaseResult<Boolean>) {
                    if (context == null) return
                    if (baseResult.code == 0) {
                        SpUtil.put(
                            "isHealthPwd",
                            baseResult.item
                        )
                    }
                }
            })
    }

    // Resets the double-back flag once the exit window has passed
    private val backPressHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            safeWarningSuppressed = false
        }
    }

    /**
     * The first press sets the flag, shows a toast and schedules message 0 after 2000 ms, whose
     * handler clears the flag; a second press inside that window calls finish. Example: presses at
     * 0 ms and 1500 ms exit, while presses at 0 ms and 2500 ms show the toast twice.
     */
    private fun exitOnDoubleBack() {
        if (!safeWarningSuppressed) {
            safeWarningSuppressed = true
            Toast.makeText(this, "再按一次后退键退出程序", Toast.LENGTH_SHORT).show()
            backPressHandler.sendEmptyMessageDelayed(0, 2000)
        } else {
            finish()
        }
    }

    override fun getLayoutId(): Int
        = R.layout.activity_main

    /**
     * Configures a one-time, high-accuracy fix and hands the results to the LocationListener
     * object; the client is kept in locationClient so onDestroy can release it.
     */
    private fun startLocation() {
        locationOption = AMapLocationClientOption()
        locationOption?.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        locationOption?.interval = 2000
        locationOption?.isOnceLocation = true

        locationOption?.setOnceLocationLatest(true)
        locationClient = AMapLocationClient(this)
        // Because it is an object, the listener holds no reference to this activity and writes its
        // results only to SpUtil and EventBus.
        locationClient?.setLocationListener(LocationListener)
        locationClient?.setLocationOption(locationOption)
        locationClient?.startLocation()
    }

    /**
     * Event code 1 is handled as a completed login: the user-center tab refreshes, then the
     * auth-code status and the user info are fetched again; other codes reach only the base class.
     */
    override fun onEventComing(message: EventMessage<*>?) {
        super.onEventComing(message)
        if (message != null) {
            if (message.code == 1) {
                refreshLoginState(this)
                queryAuthCodeStatus()
                fetchUserInfo()
            }
        }
    }

    // A login happened: the user-center tab shows the saved user instead of the login entry.
    private fun refreshLoginState(context: Context) {
        (fragments.getOrNull(1) as? FragmentUserCenter)?.showLoginState(context)
    }

    /**
     * Each tab also reconfigures ImmersionBar, with dark status bar text on home and light text on
     * the user center. Returning true lets the bar mark the item as selected; any other id falls
     * through to false and leaves the selection unchanged.
     */
    private val navigationListener =
        BottomNavigationView.OnNavigationItemSelectedListener { item: MenuItem ->
            when (item.itemId) {
                R.id.navigation_home -> {
                    viewPager.currentItem = 0
                    ImmersionBar.with(this)
                        .keyboardEnable(false)
                        .statusBarDarkFont(true)
                        .autoNavigationBarDarkModeEnable(true)
                        .navigationBarColor(R.color.white)
                        .init()
                    return@OnNavigationItemSelectedListener true
                }

                R.id.navigation_center -> {
                    viewPager.currentItem = 3
                    ImmersionBar.with(this)
                        .keyboardEnable(false)
                        .statusBarDarkFont(false)
                        .autoNavigationBarDarkModeEnable(true)
                        .navigationBarColor(R.color.white)
                        .init()
                    return@OnNavigationItemSelectedListener true
                }
            }
            false
        }

    override fun initData(savedInstanceState: Bundle?) {
        fragments.add(FragmentHomeV2.getInstance())
        fragments.add(FragmentUserCenter.getInstance())

        tabAdapter = MainTabViewPager(supportFragmentManager, fragments)
        // With the limit equal to the page count, the pager keeps both fragments created while the
        // user switches tabs, so their views and state survive.
        viewPager.offscreenPageLimit = fragments.size
        viewPager.adapter = tabAdapter
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Keeps the bottom bar in step when the page changes by swiping, using the page
                // position as the menu index.
                navigation.menu.getItem(position).isChecked = true
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        navigation.setOnNavigationItemSelectedListener(navigationListener)
        navigation.itemIconTintList = null
        // After the pager and the navigation listener, so an "index" extra switches the page too.
        handleIntent(intent)

        checkVersion()
        // Runs only for a stored real login. It sets the push alias from "ownuserid", falling back
        // to "userid" when that is empty, and revalidates the saved "h_token".
        val isrealogin = SpUtil.get("isrealogin", false) as Boolean
        if (isrealogin) {
            var alias = SpUtil.get("ownuserid", "") as String
            if (StringUtil.isEmpty(alias)) {
                alias = SpUtil.get("userid", "") as String
            }
            JPushInterface.setAlias(applicationContext, 0, alias)
            validateToken(SpUtil.get("h_token", "") as String)

            if (StringUtil.isEmpty(SpUtil.get("useridHashcode", "").toString())) {
                fetchUserInfo()
            }
        }
        // Runs on every initData, whether or not a login is stored.
        startLocation()
    }

    /**
     * Repeats the download that checkVersion started, once storage permission arrives, reusing the
     * version and appName set by that call.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        super.onPermissionsGranted(requestCode, perms)
        when (requestCode) {
            AppDownloader.REQUEST_CODE_STORAGE -> {
                AppDownloader.download(
                    this,
                    version.description,
                    version.packagePath,
                    appName,
                    "",
                    version.isNecessary
                )
                MyApplication.getInstance().latestVersion = version
            }
        }
    }

    /**
     * Without the permission the download is not retried; only a toast is shown.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        super.onPermissionsDenied(requestCode, perms)
        if (requestCode == AppDownloader.REQUEST_CODE_STORAGE) {
            ToastUtil.show("请手动开启存储卡权限，否则将不能更新应用")
        }
    }

    override fun onBackPressed() {
        exitOnDoubleBack()
    }

    /**
     * initData passes the launching intent through the same handleIntent, so links are parsed the
     * same way whether the activity is new or already running.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    /**
     * Handles three independent inputs in turn: a deep-link URI, an "index" extra that selects a
     * tab, and an "isShowLogin" flag. Any exception ends the method silently and skips the steps
     * after the one that threw.
     */
    private fun handleIntent(intent: Intent?) {
        if (intent == null) return
        try {
            dataUri = intent.data
            var action: String? = null
            if (dataUri != null) {
                action = dataUri?.getQueryParameter("action")
                webTitle = dataUri?.getQueryParameter("title") ?: ""
                // A missing parameter yields the string "null" here, because toString on a null
                // String? returns "null".
                showTopTitle = dataUri?.getQueryParameter("isShowTopTitle").toString()
                // "#fragment" only when the link has one (else the page got "#null").
                webUrl = (dataUri?.getQueryParameter("url") ?: "") +
                    (dataUri?.getFragment()?.let { "#$it" } ?: "")

                // Example: a link with url=a, action=1 and fragment sec opens the browser with
                // webUrl "a#sec"; any other action, or one that is not a number, opens nothing but
                // still updates the fields.
                if (action != null) {
                    if (action.toIntOrNull() == 1) {
                        openWebBrowser()
                    } else if (action.toIntOrNull() == 2) {
                        openWebBrowser()
                    }
                }
            }
            val index = intent.getIntExtra("index", -1)
            // -1 is the default for a missing extra, and an index at or past the menu size is
            // ignored. Setting selectedItemId runs navigationListener, which moves the pager.
            if (index != -1 && index < navigation.menu.size()) {
                if (navigation != null) {
                    navigation.selectedItemId = navigation.menu.getItem(index).itemId
                }
            }
            // Opens FacePhoneLoginActivity on top of this screen and shows a toast; this activity
            // stays underneath, and the flag stays set in the intent.
            val isShowLogin = intent.getBooleanExtra("isShowLogin", false)
            if (isShowLogin) {
                val intentLogin = Intent(this, FacePhoneLoginActivity::class.java)
                startActivity(intentLogin)
                ToastUtil.show("您的账号已在另一台设备登陆")
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Reads the fields last written by handleIntent. With CLEAR_TOP, if a WebBrowserActivity is
     * already in the task, the activities above it are closed.
     */
    private fun openWebBrowser() {
        val intent = Intent(this, WebBrowserActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("url", webUrl)
        intent.putExtra("title", webTitle)
        intent.putExtra("appCode", "jktj")
        intent.putExtra("isShowTopTitle", showTopTitle)
        startActivity(intent)
    }

    /**
     * Only a result code of -1 triggers any action, and it wipes the local login; other results
     * change nothing, and a network failure only shows a toast.
     */
    private fun validateToken(token: String) {
        ServiceManager.getInstance().create(this, NmgApiService::class.java)
            .authByToken(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiSubscriber<LoginBean>() {
                override fun onFailure(exception: ApiException?) {
                    if(isFinishing) return
                    ToastUtil.show("获取token失败")
                }

                override fun onSuccess(result: LoginBean?) {
                    if(isFinishing) return
                    if (result != null && result.code == -1) {
                        // The loading view stays up until the IM logout reports back; both
                        // callbacks dismiss it, but TUIKit is uninitialised only on success.
                        LoadingUtil.show(this@MainActivity)
                        SpUtil.clear()
                        AccountUtil.clear(this@MainActivity)
                        // Posted after the local data is cleared; code 1, handled in
                        // onEventComing, is the login counterpart.
                        EventBus.getDefault().post(EventMessage(2, null))
                        JPushInterface.deleteAlias(applicationContext, 0)
                        JPushInterface.setAlias(applicationContext, 0, null)
                        TIMManager.getInstance().logout(object : TIMCallBack {
                            override fun onError(code: Int, desc: String) {
                                if(isFinishing) return
                                LoadingUtil.dismiss()
                            }

                            override fun onSuccess() {
                                if(isFinishing) return
                                LoadingUtil.dismiss()
                                TUIKit.unInit()
                            }
                        })
                    }
                }
            })
    }

    override fun onStart() {
        super.onStart()
        LogUtil.debug("life activity -->", "onStart")
    }

    override fun onResume() {
        super.onResume()
        // Removed rather than set to "", so readers fall back to their default city code.
        SpUtil.put("selectedAdressCode", null)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        // Released before super.onDestroy so the location client stops before the activity is torn
        // down.
        locationClient?.onDestroy()
        super.onDestroy()
    }

    private object LocationListener : AMapLocationListener {
        override fun onLocationChanged(location: AMapLocation?) {
            // Any exception in the callback is caught and discarded, which leaves the previously
            // stored location values in place.
            try {
                if (location != null && location.errorCode == 0) {
                    LogUtil.debug(
                        BaseActivity.logTag, "location"
                                + location.province + "," + location.city + ","
                                + location.district
                    )
                    // Latitude and longitude are stored as soon as the fix succeeds (errorCode 0),
                    // so they update even when the city fields below are empty and the method
                    // returns early.
                    SpUtil.put("Latitude", location.latitude.toString())
                    SpUtil.put("Longitude", location.longitude.toString())
                    if (StringUtil.isEmpty(location.city) || StringUtil.isEmpty(location.cityCode) || StringUtil.isEmpty(
                            location.adCode
                        )
                    ) {
                        return
                    }
                    // The city name loses every "市" character, both in storage and in the event,
                    // and event 12 carries only cityCode, cityName and adressCode to its
                    // subscribers.
                    val code = AdCodeUtil.toAddressCode(location.adCode)
                    SpUtil.put("cityCode", location.cityCode)
                    SpUtil.put("cityName", location.city.replace("市", ""))
                    SpUtil.put("addressCode", code)
                    SpUtil.put("districtAddressCode", location.adCode)
                    SpUtil.put("provinceName", location.province)
                    SpUtil.put("districtName", location.district)
                    var bean = LocationBean()
                    bean.cityCode = location.cityCode
                    bean.cityName = location.city.replace("市", "")
                    bean.adressCode = code
                    EventBus.getDefault().post(EventMessage(12, bean))
                } else {
                    LogUtil.debug(
                        "amapError",
                        location!!.errorCode
                            .toString() + location.errorInfo
                    )
                }
            } catch (e: Exception) {
            }
        }
    }
}
