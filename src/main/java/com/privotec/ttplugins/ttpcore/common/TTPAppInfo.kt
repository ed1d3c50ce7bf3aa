/*
 * Carries the host Activity, which the test host registers as a service.
 */
package com.privotec.ttplugins.ttpcore.common

import android.app.Activity

class TTPAppInfo(val activity: Activity)
