/*
 * Empty view model with no state; all behavior comes from BaseViewModel.
 */
package com.quarotec.androidp2pclientwithlt.new_module.pyrotechnic_set;

import com.framework.common_lib.base.BaseViewModel;

public class PyrotechnicSetViewModel extends BaseViewModel {



}
