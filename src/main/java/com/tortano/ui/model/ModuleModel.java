/*
 * Loads all modules and saves a user-chosen module order for an IModuleContract view. getAllModule
 * shows the AllModuleBean cached in Hawk under DATA_ALL_MODULE, then refreshes it from the server.
 * updateModuleSort sends the new order. On success it writes that order into the same cached bean
 * and shows it, so the view updates without fetching all modules again.
 */
package com.tortano.ui.model;

import com.orhanobut.hawk.Hawk;
import com.tortano.app.AbsModel;
import com.tortano.app.AbsObserver;
import com.tortano.http.HttpUtil;
import com.tortano.http.RequestEncryptBean;
import com.tortano.http.RequestHeaderEncryptBean;
import com.tortano.http.pojo.EmptyBean;
import com.tortano.ui.bean.ModuleBean;
import com.tortano.ui.controller.IModuleContract;
import com.tortano.ui.view.business.module.AllModuleBean;

import java.util.List;

/**
 * ModuleModel
 */
public class ModuleModel extends AbsModel {
	public void getAllModule(final IModuleContract.IView iView) {
		AllModuleBean defaultBean=Hawk.get("DATA_ALL_MODULE",new AllModuleBean());
		iView.getAllModuleSuccess(defaultBean);
		RequestEncryptBean bean = new RequestEncryptBean();
		requestData(mApiBusinessServer.getAllModule(RequestHeaderEncryptBean.getHeaders(), HttpUtil.requestEncrypt(bean.toString())))
				.subscribe(new AbsObserver<AllModuleBean>(iView) {
					@Override
					protected void onSuccess(AllModuleBean result) {
						super.onSuccess(result);
						Hawk.put("DATA_ALL_MODULE", result);
						iView.getAllModuleSuccess(result);
					}
				});
	}

	public void updateModuleSort(final List<ModuleBean> moduleList, final IModuleContract.IView iView) {
		RequestEncryptBean bean = new RequestEncryptBean();
		// "id-position" pairs separated by commas
		StringBuffer buffer = new StringBuffer();
		// Each module's id is paired with its index in moduleList: ids 7, 3 and 12 give
		// "7-0,3-1,12-2". An empty list sends an empty string.
		for (int i = 0; i < moduleList.size(); i++) {
			buffer.append(moduleList.get(i).getId());
			buffer.append("-");
			buffer.append(String.valueOf(i));
			// A comma follows every pair except the last, so the string has no trailing separator.
			if ((i != moduleList.size() - 1)) {
				buffer.append(",");
			}
		}
		bean.setModuleId(buffer.toString());
		requestData(mApiBusinessServer.updateModuleSort(RequestHeaderEncryptBean.getHeaders(), HttpUtil.requestEncrypt(bean.toString())))
				.subscribe(new AbsObserver<EmptyBean>(iView, true) {
					@Override
					protected void onSuccess() {
						super.onSuccess();
						// The cached bean is updated instead of refetched; if nothing was cached,
						// a new AllModuleBean is stored holding only this module list.
						AllModuleBean defaultBean=Hawk.get("DATA_ALL_MODULE",new AllModuleBean());
						defaultBean.setModuleList(moduleList);
						Hawk.put("DATA_ALL_MODULE", defaultBean);
						iView.getAllModuleSuccess(defaultBean);
					}
				});
	}

}
