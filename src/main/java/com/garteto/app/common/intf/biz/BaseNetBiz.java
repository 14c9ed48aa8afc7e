/*
 * Base for network business classes: keeps the Context passed in, an HttpClientComponent slot and
 * overridable execute and cancel hooks. Subclasses do the work.
 */
package com.garteto.app.common.intf.biz;

import android.content.Context;

import com.garteto.app.common.entity.InvokeResult;
import com.garteto.app.network.HttpClientComponent;

public abstract class BaseNetBiz {

    /**
     * 日志tag
     */
    private static final String TAG = BaseNetBiz.class.getSimpleName();

    /**
     * 应用上下文
     */
    protected Context context = null;

    /**
     * HTTP处理组件
     */
    protected HttpClientComponent httpClient = null;

    /**
     * 采用应用上下文初始化基础业务类
     * 
     * @param context {@link Context}
     */
    public BaseNetBiz(Context context) {
        // httpClient is not set here and stays null until a subclass assigns it.
        this.context = context;
    }

    /**
     * 业务调用，所有的业务调用都在这里运行
     * 
     * @param param 业务参数
     * @return 业务返回对象
     */
    public InvokeResult execute(Object... param)
    {
    	
    	
        // The base returns null, so a caller of a subclass that does not override execute gets
        // null.
        return null;
    }

    /**
     * 取消操作
     */
    public void cancel()
    {
    }
}
