/*
 * Stand-in for the iFlytek recognition dialog (com.iflytek.cloud.ui), which can't be had here: the
 * app only declares a field of this type and never creates one.
 */
package com.iflytek.cloud.ui;

public class RecognizerDialog {
}
