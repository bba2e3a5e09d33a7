/*
 * Screen for binding a phone number to an account named by the "uid" and "loginType" intent
 * extras. Tapping the action button passes the phone and SMS code fields, with uid and loginType,
 * to BindPresenter.bind. Tapping the code button checks the phone, then starts a countdown whose
 * subscriber asks the presenter for an SMS code and keeps the button unclickable until the count
 * ends. showDialog and hideDialog, from BindContract.View, open and close a loading dialog that is
 * created once.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.mine.login

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import com.annimon.stream.Optional
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.ixraria.zhuchengjiaoyu.R
import com.ixraria.zhuchengjiaoyu.statuslayout.BaseActivity
import com.ixraria.zhuchengjiaoyu.statuslayout.StatusLayoutManager
import com.ixraria.zhuchengjiaoyu.ui.activity.mine.login.contract.BindContract
import com.ixraria.zhuchengjiaoyu.ui.activity.mine.login.presenter.BindPresenter
import com.ixraria.zhuchengjiaoyu.util.LoadDialog
import com.ixraria.zhuchengjiaoyu.util.Util
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ThreeBindActivity : BaseActivity(), BindContract.View {

    private var bindPresenter: BindPresenter? = null
    private var loadDialog: LoadDialog? = null
    private var loginType = 0
    private var uid = ""

    override fun showDialog() {
        if (loadDialog == null) {
            // The dialog is built only on the first call; later calls reuse it.
            // Optional.ofNullable(this).orElseThrow() just yields this, since this is never null.
            loadDialog = LoadDialog.getInstance(Optional.ofNullable(this).orElseThrow())
            loadDialog?.newDialog(this)
        }
        loadDialog?.loadDialog("执行中")?.show()
    }

    override fun hideDialog() {
        // hideDialog expects showDialog to have run first; while loadDialog is still null, the !!
        // throws.
        Util.closeLoadingDialog(loadDialog!!.loadDialog(""))
    }

    override fun getContext(): Context {
        return this
    }

    override fun titleLayoutId(): Int {
        return R.layout.layout_actionbar
    }

    override fun titleString(): String {
        return "绑定手机"
    }

    override fun initStatusLayout() {
        statusLayoutManager = StatusLayoutManager.newBuilder(this)
            .contentView(R.layout.activity_three_bind)
            .build()
        statusLayoutManager.showContent()
    }

    override fun initView() {
        super.initView()
        loginType = intent.getIntExtra("loginType", 0)
        // getStringExtra returns null when "uid" is absent, and then this cast throws, so the
        // intent must carry it.
        uid = intent.getStringExtra("uid") as String
        // bindPresenter stays null until here, and the ?. calls in the listeners do nothing while
        // it is null.
        bindPresenter = BindPresenter(this)
    }

    override fun setListener() {
        super.setListener()
        findViewById<TextView>(R.id.tv_action).setOnClickListener {
            // The raw Editable contents go to the presenter unchecked on this path.
            bindPresenter?.bind(
                findViewById<EditText>(R.id.my_new_phone_edit).text,
                findViewById<EditText>(R.id.sms_code_edit).text,
                uid,
                loginType
            )
        }
        findViewById<TextView>(R.id.tv_code).setOnClickListener {
            // isEmpty is true for null and for zero-length text.
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.my_new_phone_edit).text)) {
                ToastUtils.showLong("手机号为空")
            } else if (!RegexUtils.isMobileSimple(findViewById<EditText>(R.id.my_new_phone_edit).text)) {
                ToastUtils.showLong("手机号不合法")
            } else {
                // Emits a 60-second countdown, one value per second
                val observable = Observable.create(Observable.OnSubscribe<Int> { t ->
                    var time = 60
                    // Emits 60, 59, …, 1, which is 60 values about 999 ms apart, then completes; 0
                    // is never emitted.
                    while (time > 0) {
                        t.onNext(time)
                        Thread.sleep(999)
                        time--
                    }
                    t.onCompleted()
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                val subscriber: Subscriber<Int> = object : Subscriber<Int>() {
                    // onStart runs on the subscribing (click) thread before any value, so each
                    // countdown sends exactly one SMS request.
                    override fun onStart() {
                        super.onStart()

                        /*****************获取短信验证码 */
                        bindPresenter?.getHttpCode(
                            findViewById<EditText>(R.id.my_new_phone_edit)!!.text.toString(),
                            "SMALLPROGRAM_BIND"
                        )
                        // Blocking clicks stops a second countdown and request from starting while
                        // this one runs.
                        findViewById<TextView>(R.id.tv_code).isClickable = false
                    }

                    @SuppressLint("SetTextI18n")
                    override fun onNext(t: Int?) {
                        // For example, 60 shows "重新获取60", counting down to "重新获取1".
                        findViewById<TextView>(R.id.tv_code).text = "重新获取$t"
                    }

                    override fun onCompleted() {
                        // After the last value, the label is reset and the button can be clicked
                        // again.
                        findViewById<TextView>(R.id.tv_code).text = "短信验证码"
                        findViewById<TextView>(R.id.tv_code).isClickable = true
                    }

                    override fun onError(e: Throwable?) {

                    }
                }
                // Subscribing is what starts the countdown and fires onStart.
                observable.subscribe(subscriber)
            }
        }
    }
}
