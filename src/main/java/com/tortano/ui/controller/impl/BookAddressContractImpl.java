/*
 * Presenter for the address book: it forwards the group-tree request and the per-group user lookup
 * to one BookAddressModel, each time along with the current view.
 */
package com.tortano.ui.controller.impl;

import com.tortano.app.AppPresenter;
import com.tortano.ui.controller.IBookAddressContract;
import com.tortano.ui.model.BookAddressModel;

/**
 * 通讯录接口
 */
public class BookAddressContractImpl extends AppPresenter<IBookAddressContract.IView> implements IBookAddressContract.Presenter {
    private BookAddressModel mBookAddressModel;

    @Override
    protected void init() {
        mBookAddressModel = new BookAddressModel();
    }

    @Override
    public void bookAddressGroup() {
        mBookAddressModel.bookAddressGroup(getView());
    }

    @Override
    public void bookAddressUser(String id, String keyword) {
        // The interface method bookAddressUser maps to the model's bookAddressUsers; the id and
        // keyword pass through unchecked.
        mBookAddressModel.bookAddressUsers(id, keyword, getView());
    }
}
