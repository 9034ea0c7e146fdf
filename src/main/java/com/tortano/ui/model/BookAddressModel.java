/*
 * Loads the address book for an IBookAddressContract view: bookAddressGroup fetches the groups,
 * and bookAddressUsers fetches the users of one group, filtered by a keyword. Both encrypt a
 * RequestEncryptBean's toString(), send it with encrypted headers through mApiBusinessServer, and
 * hand the typed result to the view; nothing is cached.
 */
package com.tortano.ui.model;

import com.tortano.app.AbsModel;
import com.tortano.app.AbsObserver;
import com.tortano.http.HttpUtil;
import com.tortano.http.RequestEncryptBean;
import com.tortano.http.RequestHeaderEncryptBean;
import com.tortano.ui.controller.IBookAddressContract;
import com.tortano.ui.view.business.bookaddress.BookAddressGroupBean;
import com.tortano.ui.view.business.bookaddress.BookAddressUserListBean;

import timber.log.Timber;

/**
 * BookAddressModel
 */
public class BookAddressModel extends AbsModel {
    public void bookAddressGroup(final IBookAddressContract.IView iView) {
        RequestEncryptBean bean = new RequestEncryptBean();
        requestData(mApiBusinessServer.bookAddressGroup(RequestHeaderEncryptBean.getHeaders(), HttpUtil.requestEncrypt(bean.toString())))
                .subscribe(new AbsObserver<BookAddressGroupBean>(iView) {
                    @Override
                    protected void onSuccess(BookAddressGroupBean result) {
                        super.onSuccess(result);
                        // iView is dereferenced without a null check, so callers pass a non-null
                        // view that stays valid until the response arrives.
                        iView.getBookAddressGroupSuccess(result);
                    }
                });
    }

    public void bookAddressUsers(String cId, String keyword, final IBookAddressContract.IView iView) {
        RequestEncryptBean bean = new RequestEncryptBean();
        // cId is sent in the bean's id field and keyword is sent as given; the code treats a null
        // or empty keyword no differently.
        bean.setId(cId);
        bean.setKeyword(keyword);
        requestData(mApiBusinessServer.bookAddressUsers(RequestHeaderEncryptBean.getHeaders(), HttpUtil.requestEncrypt(bean.toString())))
                .subscribe(new AbsObserver<BookAddressUserListBean>(iView) {
                    @Override
                    protected void onSuccess(BookAddressUserListBean result) {
                        super.onSuccess(result);
                        // Writes the whole result's toString() to the log at error level through
                        // Timber before handing it to the view.
                        Timber.e(result.toString());
                        iView.getBookAddressUserSuccess(result);
                    }
                });
    }
}
