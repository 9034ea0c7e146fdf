/*
 * Presenter for modules: loads the full module set and sends a new module order, both through one
 * ModuleModel that is created in init.
 */
package com.tortano.ui.controller.impl;

import com.tortano.app.AppPresenter;
import com.tortano.ui.bean.ModuleBean;
import com.tortano.ui.controller.IModuleContract;
import com.tortano.ui.model.ModuleModel;

import java.util.List;

/**
 * 模块
 */
public class ModuleContractImpl extends AppPresenter<IModuleContract.IView> implements IModuleContract.Presenter {
    private ModuleModel mModuleModel;

    @Override
    protected void init() {
        mModuleModel = new ModuleModel();
    }

    @Override
    public void getAllModule() {
        mModuleModel.getAllModule(getView());
    }

    @Override
    public void updateModuleSort(List<ModuleBean> modules) {
        // The list is passed to the model as given; nothing here checks its order, duplicates or
        // emptiness.
        mModuleModel.updateModuleSort(modules, getView());
    }
}
