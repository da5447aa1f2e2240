package com.quarotec.androidp2pclientwithlt.new_module.net_set;

import com.framework.common_lib.base.BaseViewModel;

/**
 * desc   : 网络设置
 */

public class NetSetViewModel extends BaseViewModel {
}
