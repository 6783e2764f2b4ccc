package com.example.viewmodel

import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.ToastUtils
import com.example.utils.Constant
import com.zalmevik.connect_life.hismart.core.HiSmart
import com.zalmevik.connect_life.hismart.utils.log
import com.zalmevik.connect_life.hismart.utils.logE
import kotlinx.coroutines.launch

fun AskoViewModel.getMsgAndChannelsWork() {
        viewModelScope.launch {
            //加载长连接配置
            HiSmart.getInstance().getLongMessageService().getMsgAndChannels({
              // The logout code is checked before success, so an expired token goes to login and
              // the rest of the callback is skipped.
              if (it.resultCode == Constant.LOG_OUT) {
                  //token失效,跳转登录页面重新登录
                  gotoLogin()
                  return@getMsgAndChannels
              }
              if (it.resultCode == 0) {
                  //获取长链接配置成功
                  log("获取长链接配置成功")
                  // The connection starts only when resultCode is exactly 0. Any other code is
                  // treated as a failure.
                  startLongConnect(it)
              } else {
                  //获取长链接配置失败
                  logE("获取长链接配置失败")
                  ToastUtils.showShort("Get long connection message failed!")
              }
          }, {
              //请求失败
              logE("获取长链接配置失败")
              ToastUtils.showShort("Get long connection message failed!")
          })
        }
    }
