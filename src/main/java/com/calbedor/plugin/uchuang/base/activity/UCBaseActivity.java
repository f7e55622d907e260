/*
 * Abstract base activity that fixes the order of onCreate for its subclasses. It first reports the
 * creation to the visit-path tracer, then inflates the shared base layout. If the launching URI
 * has both a scheme and a host, it passes that URI to an overridable handler. Last, it calls the
 * data, view and UI-ready hooks in that order. The default version of every hook is empty, so
 * subclasses override only the steps they need.
 */
package com.calbedor.plugin.uchuang.base.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.plugin.uchuang.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 基类activity
 */

public abstract class UCBaseActivity extends BaseFragmentActivity {
    /**
     * Built once in the static initializer and reused by every onCreate call as the template for
     * that call's join point.
     */
    private static JoinPoint.StaticPart onCreateJoinPoint = null;
    protected static final String TAG;

    static {
        initJoinPoints();
        TAG = UCBaseActivity.class.getSimpleName();
    }

    /**
     * 构建onCreate的切点，供访问路径追踪使用
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("UCBaseActivity.java", UCBaseActivity.class);
        onCreateJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.calbedor.plugin.uchuang.base.activity.UCBaseActivity",
                "android.os.Bundle", "savedInstanceState", "", "void"), 23);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Wraps this activity and the saved state in a join point so the tracer can record which
        // activity is being created, before any lifecycle work runs.
        JoinPoint point = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
        VisitPathTracer.aspectOf().onActivityCreateBefore(point);
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so a subclass can apply settings such as requested
        // orientation before the layout is inflated.
        beforeSetContentView();
        setContentView(R.layout.activity_base);
        // URI handling comes after the layout is set but before initData, so values a subclass
        // takes from the URI are already stored when initData and initView run.
        handleScheme();
        initData();
        initView();
        onUIReady();
    }

    /**
     * Calls the two-argument handleScheme only when the intent carries a data URI whose scheme and
     * host are both non-empty. A URI with a scheme but no host is ignored without a log, while a
     * missing intent or URI is logged at debug level.
     */
    private void handleScheme() {
        Intent intent = getIntent();
        if (null != intent && null != intent.getData()) {
            Uri uri = intent.getData();
            String scheme = uri.getScheme();
            if (!TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(uri.getHost())) {
                handleScheme(intent, intent.getData());
            }
        } else {
            LogUtil.d(TAG, "intent or intent.getData() is null");
        }
    }

    @Override
    public void onSkinChangedFragmentActivity() {

    }

    /**
     * 在{@link Activity#onCreate(Bundle)}中，setContentView之前调用，一般用于setRequestedOrientation的初始化操作
     */
    protected void beforeSetContentView() {

    }

    /**
     * 处理启动时带有参数的intent
     *
     * @param intent
     * @param uri
     */
    protected void handleScheme(Intent intent, Uri uri) {

    }

    /**
     * 数据的初始化
     */
    protected void initData() {

    }

    /**
     * 控件的初始化，其子类可以重新定制化自己的业务
     */
    protected void initView() {

    }

    /**
     * 该Activity所有UI布局初始化完成后调用
     */
    protected void onUIReady() {

    }

}
