/*
 * Stand-in for the XG push SDK operation callback (com.tencent.android.tpush), which can't be had
 * here: the callbacks the app implements. The stand-in only ever calls onFail.
 */
package com.tencent.android.tpush;

public interface XGIOperateCallback {

	void onSuccess(Object data, int flag);

	void onFail(Object data, int errCode, String msg);
}
