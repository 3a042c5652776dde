/*
 * Stand-in for the XG push SDK clicked-notification result (com.tencent.android.tpush), which
 * can't be had here: a type only; never delivered.
 */
package com.tencent.android.tpush;

public class XGPushClickedResult {
}
